/*
 * Timer callback for the find-password code countdown, which starts after the account check
 * succeeds. Each repeat posts a tick task to the UI thread. remove posts an inline task that
 * re-enables the button and restores its get-code label.
 */
package com.xxx.sdk.activities;

import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.utils.GlobalTimer;

class BindScreenFindPwdCountdownTimer implements GlobalTimer.IRepeatTimer
{
    final BindScreenFindPwdVerifySucceededTask verifiedTask;

    BindScreenFindPwdCountdownTimer(BindScreenFindPwdVerifySucceededTask task)
    {
        verifiedTask = task;
    }

    @Override
    public void remove(String key)
    {
        // The key argument is not used; the same button is restored whatever key the timer passes.
        verifiedTask.outer.activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                verifiedTask.outer.button.setEnabled(true);
                verifiedTask.outer.button.setText(ResourceUtils.getString(verifiedTask.outer.activity, "R.string.x_tips_getcode"));
            }
        });
    }

    @Override
    public void onRepeat(GlobalTimer.TDelayTask task)
    {
        verifiedTask.outer.activity.runOnUiThread(new BindScreenFindPwdCountdownTickTask(this, task));
    }
}
