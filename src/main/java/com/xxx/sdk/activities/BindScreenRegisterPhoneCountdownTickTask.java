package com.xxx.sdk.activities;

import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.utils.GlobalTimer;

class BindScreenRegisterPhoneCountdownTickTask implements Runnable
{
    final BindScreenRegisterPhoneCountdownTimer outter;

    final GlobalTimer.TDelayTask task;

    BindScreenRegisterPhoneCountdownTickTask(BindScreenRegisterPhoneCountdownTimer a0a0, GlobalTimer.TDelayTask tdt)
    {
        super();
        outter = a0a0;
        task = tdt;
    }

    @Override
    public void run()
    {
        outter.this$1.sendView.setText(String.format(ResourceUtils.getString(outter.this$1.activity, "R.string.x_left_secs"), task.leftSecs));
    }
}
