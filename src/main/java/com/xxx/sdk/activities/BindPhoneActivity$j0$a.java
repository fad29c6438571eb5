package com.xxx.sdk.activities;

import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.service.SdkManager;

class BindPhoneActivity$j0$a implements Runnable
{
    final BindPhoneActivity$j0 outter;

    final String tip;

    BindPhoneActivity$j0$a(BindPhoneActivity$j0 pmg1, String s)
    {
        super();
        outter = pmg1;
        tip = s;
    }

    @Override
    public void run()
    {
        SdkManager.getInstance().hideProgress();
        ResourceUtils.showTip(outter.this$0, tip);
        outter.this$0.x_register_name.setText("");
        outter.this$0.x_register_pwd.setText("");
    }
}
