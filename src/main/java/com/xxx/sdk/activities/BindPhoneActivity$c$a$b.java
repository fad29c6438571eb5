package com.xxx.sdk.activities;

import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.utils.GlobalTimer;

class BindPhoneActivity$c$a$b implements Runnable
{
    final BindPhoneActivity$c$a outter;

    final GlobalTimer.TDelayTask task;

    BindPhoneActivity$c$a$b(BindPhoneActivity$c$a c1, GlobalTimer.TDelayTask tdt)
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
