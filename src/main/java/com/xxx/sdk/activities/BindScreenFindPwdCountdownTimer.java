package com.xxx.sdk.activities;

import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.utils.GlobalTimer;

class BindScreenFindPwdCountdownTimer implements GlobalTimer.IRepeatTimer
{
    final BindScreenFindPwdVerifySucceededTask inner;

    BindScreenFindPwdCountdownTimer(BindScreenFindPwdVerifySucceededTask task)
    {
        inner = task;
    }

    @Override
    public void remove(String key)
    {
        inner.outer.activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                inner.outer.button.setEnabled(true);
                inner.outer.button.setText(ResourceUtils.getString(inner.outer.activity, "R.string.x_tips_getcode"));
            }
        });
    }

    @Override
    public void onRepeat(GlobalTimer.TDelayTask task)
    {
        inner.outer.activity.runOnUiThread(new BindScreenFindPwdCountdownTickTask(this, task));
    }
}
