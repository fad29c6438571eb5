package com.xxx.sdk.activities;

import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.service.SdkManager;

class BindScreenPhoneLoginFailedTask implements Runnable
{
    final BindScreenPhoneLoginListener outter;

    final String tip;

    BindScreenPhoneLoginFailedTask(BindScreenPhoneLoginListener pmc1, String tipRes)
    {
        super();
        outter = pmc1;
        tip = tipRes;
    }


    @Override
    public void run()
    {
        SdkManager.getInstance().hideProgress();
        ResourceUtils.showTip(outter.this$0, tip);
        outter.this$0.x_register_phone_code.setText("");
        outter.this$0.x_register_phone_pwd.setText("");
    }
}
