/*
 * Runs on the UI thread after a successful account check. It hides the progress view, sends
 * message 8 to the activity's handler, then starts the find-password countdown under REG_FINDPWD
 * for SMS_DELAY_SECS.
 */
package com.xxx.sdk.activities;

import com.xxx.sdk.service.SdkManager;
import com.xxx.sdk.utils.GlobalTimer;

class BindScreenFindPwdVerifySucceededTask implements Runnable
{
    final BindScreenFindPwdVerifyListener outer;

    BindScreenFindPwdVerifySucceededTask(BindScreenFindPwdVerifyListener listener)
    {
        outer = listener;
    }

    @Override
    public void run()
    {
        SdkManager.getInstance().hideProgress();
        outer.activity.handler.sendEmptyMessage(8);
        GlobalTimer.getInstance().delayRun(BindPhoneActivity.REG_FINDPWD, BindPhoneActivity.SMS_DELAY_SECS, new BindScreenFindPwdCountdownTimer(this));
    }
}
