/*
 * Runs on the UI thread on each register-phone countdown repeat and writes the seconds left into
 * the send view.
 */
package com.xxx.sdk.activities;

import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.utils.GlobalTimer;

class BindScreenRegisterPhoneCountdownTickTask implements Runnable
{
    final BindScreenRegisterPhoneCountdownTimer owner;

    final GlobalTimer.TDelayTask task;

    BindScreenRegisterPhoneCountdownTickTask(BindScreenRegisterPhoneCountdownTimer timer, GlobalTimer.TDelayTask delayTask)
    {
        super();
        owner = timer;
        task = delayTask;
    }

    @Override
    public void run()
    {
        // leftSecs is read at run time, so the text shows the count current when the task
        // executes.
        owner.outer.sendView.setText(String.format(ResourceUtils.getString(owner.outer.activity, "R.string.x_left_secs"), task.leftSecs));
    }
}
