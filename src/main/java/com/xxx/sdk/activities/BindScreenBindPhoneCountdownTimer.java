package com.xxx.sdk.activities;

import com.xxx.sdk.utils.GlobalTimer;

class BindScreenBindPhoneCountdownTimer implements GlobalTimer.IRepeatTimer
{
    final BindScreenBindPhoneSendCodeListener this$1;

    BindScreenBindPhoneCountdownTimer(BindScreenBindPhoneSendCodeListener listener)
    {
        this$1 = listener;
    }

    @Override
    public void remove(String key)
    {
        this$1.activity.runOnUiThread(new BindScreenBindPhoneCountdownResetTask(this));
    }

    @Override
    public void onRepeat(GlobalTimer.TDelayTask task)
    {
        this$1.activity.runOnUiThread(new BindScreenBindPhoneCountdownTickTask(this, task));
    }
}
