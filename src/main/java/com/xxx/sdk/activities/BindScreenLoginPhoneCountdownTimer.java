package com.xxx.sdk.activities;

import com.xxx.sdk.utils.GlobalTimer;

class BindScreenLoginPhoneCountdownTimer implements GlobalTimer.IRepeatTimer
{
    final BindScreenLoginPhoneSendCodeListener this$1;

    BindScreenLoginPhoneCountdownTimer(BindScreenLoginPhoneSendCodeListener listener)
    {
        this$1 = listener;
    }

    @Override
    public void remove(String key)
    {
        this$1.activity.runOnUiThread(new BindScreenLoginPhoneCountdownResetTask(this));
    }

    @Override
    public void onRepeat(GlobalTimer.TDelayTask task)
    {
        this$1.activity.runOnUiThread(new BindScreenLoginPhoneCountdownTickTask(this, task));
    }
}
