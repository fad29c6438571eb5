/*
 * Takes the global timer's callbacks for the login-phone send-code countdown and moves each one to
 * the UI thread. Each repeat posts a tick task that shows the seconds left, and remove posts the
 * reset task.
 */
package com.xxx.sdk.activities;

import com.xxx.sdk.utils.GlobalTimer;

class BindScreenLoginPhoneCountdownTimer implements GlobalTimer.IRepeatTimer
{
    final BindScreenLoginPhoneSendCodeListener outer;

    BindScreenLoginPhoneCountdownTimer(BindScreenLoginPhoneSendCodeListener listener)
    {
        outer = listener;
    }

    @Override
    public void remove(String key)
    {
        outer.activity.runOnUiThread(new BindScreenLoginPhoneCountdownResetTask(this));
    }

    @Override
    public void onRepeat(GlobalTimer.TDelayTask task)
    {
        outer.activity.runOnUiThread(new BindScreenLoginPhoneCountdownTickTask(this, task));
    }
}
