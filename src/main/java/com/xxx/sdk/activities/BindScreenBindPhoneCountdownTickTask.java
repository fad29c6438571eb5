package com.xxx.sdk.activities;

import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.utils.GlobalTimer;

class BindScreenBindPhoneCountdownTickTask implements Runnable
{
    final BindScreenBindPhoneCountdownTimer outter;

    final GlobalTimer.TDelayTask task;

    BindScreenBindPhoneCountdownTickTask(BindScreenBindPhoneCountdownTimer c1, GlobalTimer.TDelayTask tdt)
    {
        super();
        outter = c1;
        task = tdt;
    }

    @Override
    public void run()
    {
        outter.this$1.sendView.setText(String.format(ResourceUtils.getString(outter.this$1.activity, "R.string.x_left_secs"), task.leftSecs));
    }
}
