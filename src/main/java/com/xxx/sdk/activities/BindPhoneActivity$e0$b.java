package com.xxx.sdk.activities;

import com.xxx.sdk.service.SdkManager;
import com.xxx.sdk.utils.GlobalTimer;

class BindPhoneActivity$e0$b implements Runnable
{
    final BindPhoneActivity$e0 this$1;

    BindPhoneActivity$e0$b(BindPhoneActivity$e0 listener)
    {
        this$1 = listener;
    }

    @Override
    public void run()
    {
        SdkManager.getInstance().hideProgress();
        this$1.this$0.handler.sendEmptyMessage(8);
        GlobalTimer.getInstance().delayRun("reg_find_pwd", 60, new BindPhoneActivity$e0$b$a(this));
    }
}
