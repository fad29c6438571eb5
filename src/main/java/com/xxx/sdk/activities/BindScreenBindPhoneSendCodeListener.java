/*
 * Click handler for the bind-phone send-code view. It starts a countdown under REG_BIND, asks the
 * SDK for an SMS code for the number typed in the bind-phone field, and disables the view until
 * the countdown's reset task enables it again.
 */
package com.xxx.sdk.activities;

import android.view.View;
import android.widget.TextView;

import com.xxx.sdk.service.SdkManager;
import com.xxx.sdk.utils.GlobalTimer;

class BindScreenBindPhoneSendCodeListener implements View.OnClickListener
{
    final BindPhoneActivity activity;

    final TextView sendView;

    BindScreenBindPhoneSendCodeListener(BindPhoneActivity activity, TextView sendView)
    {
        this.activity = activity;
        this.sendView = sendView;
    }

    @Override
    public void onClick(View v)
    {
        // No result from reqSmsCode is checked here, so the countdown and the disabling happen
        // either way.
        GlobalTimer.getInstance().delayRun(BindPhoneActivity.REG_BIND, BindPhoneActivity.SMS_DELAY_SECS, new BindScreenBindPhoneCountdownTimer(this));
        SdkManager.getInstance().reqSmsCode(activity.x_bindphone_phonenum.getText().toString());
        sendView.setEnabled(false);
    }
}
