package com.xxx.sdk.activities;

import com.xxx.sdk.utils.GlobalTimer;

class BindScreenRegisterPhoneCountdownTimer implements GlobalTimer.IRepeatTimer
{
    final BindScreenRegisterPhoneSendCodeListener this$1;

    BindScreenRegisterPhoneCountdownTimer(BindScreenRegisterPhoneSendCodeListener listener)
    {
        this$1 = listener;
    }

    @Override
    public void remove(String key)
    {
        this$1.activity.runOnUiThread(new BindScreenRegisterPhoneCountdownResetTask(this));
    }

    @Override
    public void onRepeat(GlobalTimer.TDelayTask task)
    {
        this$1.activity.runOnUiThread(new BindScreenRegisterPhoneCountdownTickTask(this, task));
    }
}
