package com.xxx.sdk.activities;

import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.service.SdkManager;

class BindPhoneActivity$a$a implements Runnable
{
    final BindPhoneActivity$a outter;

    final String tip;

    BindPhoneActivity$a$a(BindPhoneActivity$a listener, String tipRes)
    {
        outter = listener;
        tip = tipRes;
    }

    @Override
    public void run()
    {
        SdkManager.getInstance().hideProgress();
        ResourceUtils.showTip(this.outter.this$0, this.tip);
        this.outter.this$0.x_register_phone_code.setText("");
        this.outter.this$0.x_register_phone_pwd.setText("");
    }
}
