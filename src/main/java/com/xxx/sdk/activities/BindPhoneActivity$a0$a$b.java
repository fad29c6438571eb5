package com.xxx.sdk.activities;

import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.utils.GlobalTimer;

class BindPhoneActivity$a0$a$b implements Runnable
{
    final BindPhoneActivity$a0$a outter;

    final GlobalTimer.TDelayTask task;

    BindPhoneActivity$a0$a$b(BindPhoneActivity$a0$a a0a0, GlobalTimer.TDelayTask tdt)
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
