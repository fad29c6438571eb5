package com.xxx.sdk.activities;

import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.utils.GlobalTimer;

class BindScreenFindPwdCountdownTimer implements GlobalTimer.IRepeatTimer
{
    final BindScreenFindPwdVerifySucceededTask this$2;

    BindScreenFindPwdCountdownTimer(BindScreenFindPwdVerifySucceededTask task)
    {
        this$2 = task;
    }

    @Override
    public void remove(String key)
    {
        this$2.this$1.this$0.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                this$2.this$1.val$a.setEnabled(true);
                this$2.this$1.val$a.setText(ResourceUtils.getString(this$2.this$1.this$0, "R.string.x_tips_getcode"));
            }
        });
    }

    @Override
    public void onRepeat(GlobalTimer.TDelayTask task)
    {
        this$2.this$1.this$0.runOnUiThread(new BindScreenFindPwdCountdownTickTask(this, task));
    }
}
