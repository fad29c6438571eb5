package com.xxx.sdk.activities;

import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.service.SdkManager;

class BindScreenUserRegisterFailedTask implements Runnable
{
    final BindScreenUserRegisterListener outter;

    final String tip;

    BindScreenUserRegisterFailedTask(BindScreenUserRegisterListener pmg1, String s)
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
