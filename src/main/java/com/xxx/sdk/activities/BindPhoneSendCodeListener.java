/*
 * Starts a 60-second TKEY_BIND countdown, requests an SMS code for the typed bind-phone number and
 * disables the button until the countdown's removal re-enables it; the number is sent as typed.
 */
package com.xxx.sdk.activities;

import android.view.View;
import android.widget.TextView;

import com.xxx.sdk.service.SdkManager;
import com.xxx.sdk.utils.GlobalTimer;

class BindPhoneSendCodeListener implements View.OnClickListener {
	final LoginActivity activity;
	final TextView sendButton;

	BindPhoneSendCodeListener(LoginActivity activity, TextView view) {
		this.activity = activity;
		this.sendButton = view;
	}

	@Override
	public void onClick(View v) {
		GlobalTimer.getInstance().delayRun(LoginActivity.TKEY_BIND, LoginActivity.SMS_DELAY_SECS, new BindPhoneCountdownTimer(this));
		SdkManager.getInstance().reqSmsCode(activity.x_bindphone_phonenum.getText().toString());
		sendButton.setEnabled(false);
	}
}
