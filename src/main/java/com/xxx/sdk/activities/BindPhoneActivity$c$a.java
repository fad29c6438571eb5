package com.xxx.sdk.activities;

import com.xxx.sdk.utils.GlobalTimer;

class BindPhoneActivity$c$a implements GlobalTimer.IRepeatTimer
{
    final BindPhoneActivity$c this$1;

    BindPhoneActivity$c$a(BindPhoneActivity$c listener)
    {
        this$1 = listener;
    }

    @Override
    public void remove(String key)
    {
        this$1.activity.runOnUiThread(new BindPhoneActivity$c$a$a(this));
    }

    @Override
    public void onRepeat(GlobalTimer.TDelayTask task)
    {
        this$1.activity.runOnUiThread(new BindPhoneActivity$c$a$b(this, task));
    }
}
