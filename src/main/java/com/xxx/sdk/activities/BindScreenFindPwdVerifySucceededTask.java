package com.xxx.sdk.activities;

import com.xxx.sdk.service.SdkManager;
import com.xxx.sdk.utils.GlobalTimer;

class BindScreenFindPwdVerifySucceededTask implements Runnable
{
    final BindScreenFindPwdVerifyListener this$1;

    BindScreenFindPwdVerifySucceededTask(BindScreenFindPwdVerifyListener listener)
    {
        this$1 = listener;
    }

    @Override
    public void run()
    {
        SdkManager.getInstance().hideProgress();
        this$1.this$0.handler.sendEmptyMessage(8);
        GlobalTimer.getInstance().delayRun("reg_find_pwd", 60, new BindScreenFindPwdCountdownTimer(this));
    }
}
