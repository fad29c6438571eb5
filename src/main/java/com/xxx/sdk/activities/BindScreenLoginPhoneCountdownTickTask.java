package com.xxx.sdk.activities;

import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.utils.GlobalTimer;

class BindScreenLoginPhoneCountdownTickTask implements Runnable
{
    final BindScreenLoginPhoneCountdownTimer outter;

    final GlobalTimer.TDelayTask task;

    BindScreenLoginPhoneCountdownTickTask(BindScreenLoginPhoneCountdownTimer l1, GlobalTimer.TDelayTask tdt)
    {
        super();
        outter = l1;
        task = tdt;
    }

    @Override
    public void run()
    {
        outter.this$1.sendView.setText(String.format(ResourceUtils.getString(outter.this$1.activity, "R.string.x_left_secs"), task.leftSecs));
    }
}
