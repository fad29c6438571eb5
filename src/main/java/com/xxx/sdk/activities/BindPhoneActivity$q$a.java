package com.xxx.sdk.activities;

import com.xxx.sdk.utils.GlobalTimer;

class BindPhoneActivity$q$a implements GlobalTimer.IRepeatTimer
{
    final BindPhoneActivity$q this$1;

    BindPhoneActivity$q$a(BindPhoneActivity$q listener)
    {
        this$1 = listener;
    }

    @Override
    public void remove(String key)
    {
        this$1.activity.runOnUiThread(new BindPhoneActivity$q$a$a(this));
    }

    @Override
    public void onRepeat(GlobalTimer.TDelayTask task)
    {
        this$1.activity.runOnUiThread(new BindPhoneActivity$q$a$b(this, task));
    }
}
