package com.xxx.sdk.activities;

import com.xxx.sdk.service.SdkManager;
import com.xxx.sdk.utils.GlobalTimer;

class BindScreenFindPwdVerifySucceededTask implements Runnable
{
    final BindScreenFindPwdVerifyListener outer;

    BindScreenFindPwdVerifySucceededTask(BindScreenFindPwdVerifyListener listener)
    {
        outer = listener;
    }

    @Override
    public void run()
    {
        SdkManager.getInstance().hideProgress();
        outer.activity.handler.sendEmptyMessage(8);
        GlobalTimer.getInstance().delayRun("reg_find_pwd", 60, new BindScreenFindPwdCountdownTimer(this));
    }
}
