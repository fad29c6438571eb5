/*
 * Click handler for the login-phone send-code view. It starts a REG_PHONE countdown, asks for an
 * SMS code for the number typed in the login-phone field, and disables the view until the reset
 * task enables it again.
 */
package com.xxx.sdk.activities;

import android.view.View;
import android.widget.TextView;

import com.xxx.sdk.service.SdkManager;
import com.xxx.sdk.utils.GlobalTimer;

class BindScreenLoginPhoneSendCodeListener implements View.OnClickListener
{
    final BindPhoneActivity activity;

    final TextView sendView;

    BindScreenLoginPhoneSendCodeListener(BindPhoneActivity activity, TextView sendView)
    {
        this.activity = activity;
        this.sendView = sendView;
    }

    @Override
    public void onClick(View v)
    {
        // REG_PHONE is also the key used by the register-phone send listener.
        GlobalTimer.getInstance().delayRun(BindPhoneActivity.REG_PHONE, BindPhoneActivity.SMS_DELAY_SECS, new BindScreenLoginPhoneCountdownTimer(this));
        SdkManager.getInstance().reqSmsCode(activity.x_login_phone_number.getText().toString());
        sendView.setEnabled(false);
    }
}
