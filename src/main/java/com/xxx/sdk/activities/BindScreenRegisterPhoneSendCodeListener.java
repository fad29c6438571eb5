/*
 * Click handler for the register-phone send-code view. It checks the typed number with
 * LoginActivity.isPhoneLegal; if that fails it shows a wrong-number tip and stops. Otherwise it
 * starts the REG_PHONE countdown, requests an SMS code for the number, and disables the view until
 * the reset task enables it.
 */
package com.xxx.sdk.activities;

import android.view.View;
import android.widget.TextView;

import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.service.SdkManager;
import com.xxx.sdk.utils.GlobalTimer;

class BindScreenRegisterPhoneSendCodeListener implements View.OnClickListener
{
    final BindPhoneActivity activity;

    final TextView sendView;

    BindScreenRegisterPhoneSendCodeListener(BindPhoneActivity activity, TextView sendView)
    {
        this.activity = activity;
        this.sendView = sendView;
    }

    @Override
    public void onClick(View v)
    {
        if (!LoginActivity.isPhoneLegal(activity.x_register_phone_number.getText().toString()))
        {
            ResourceUtils.showTip(activity, "R.string.x_phone_number_wrong");
            return;
        }
        // Reached only after the check passes, so a rejected number starts no countdown and leaves
        // the view enabled.
        GlobalTimer.getInstance().delayRun(BindPhoneActivity.REG_PHONE, BindPhoneActivity.SMS_DELAY_SECS, new BindScreenRegisterPhoneCountdownTimer(this));
        SdkManager.getInstance().reqSmsCode(activity.x_register_phone_number.getText().toString());
        sendView.setEnabled(false);
    }
}
