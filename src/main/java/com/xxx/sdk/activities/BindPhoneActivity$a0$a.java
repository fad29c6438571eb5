package com.xxx.sdk.activities;

import com.xxx.sdk.utils.GlobalTimer;

class BindPhoneActivity$a0$a implements GlobalTimer.IRepeatTimer
{
    final BindPhoneActivity$a0 this$1;

    BindPhoneActivity$a0$a(BindPhoneActivity$a0 listener)
    {
        this$1 = listener;
    }

    @Override
    public void remove(String key)
    {
        this$1.activity.runOnUiThread(new BindPhoneActivity$a0$a$a(this));
    }

    @Override
    public void onRepeat(GlobalTimer.TDelayTask task)
    {
        this$1.activity.runOnUiThread(new BindPhoneActivity$a0$a$b(this, task));
    }
}
