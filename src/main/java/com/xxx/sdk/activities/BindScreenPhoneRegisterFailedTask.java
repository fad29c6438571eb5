package com.xxx.sdk.activities;

import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.service.SdkManager;

class BindScreenPhoneRegisterFailedTask implements Runnable
{
    final BindScreenPhoneRegisterListener outter;

    final String tip;

    BindScreenPhoneRegisterFailedTask(BindScreenPhoneRegisterListener listener, String tipRes)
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
