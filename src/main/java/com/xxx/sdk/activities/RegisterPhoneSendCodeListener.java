/*
 * Handles the register-panel send button. A number that fails LoginActivity.isPhoneLegal gets the
 * wrong-number tip and nothing else. A valid number starts a 60-second countdown under TKEY_REG,
 * shared with the login send button, and requests the SMS code. The button stays disabled until
 * the countdown's removal.
 */
package com.xxx.sdk.activities;

import android.view.View;
import android.widget.TextView;

import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.service.SdkManager;
import com.xxx.sdk.utils.GlobalTimer;

class RegisterPhoneSendCodeListener implements View.OnClickListener {
	final LoginActivity activity;
	final TextView sendButton;

	RegisterPhoneSendCodeListener(LoginActivity activity, TextView view) {
		this.activity = activity;
		this.sendButton = view;
	}

	@Override
	public void onClick(View v) {
		if (!LoginActivity.isPhoneLegal(activity.x_register_phone_number.getText().toString())) {
			ResourceUtils.showTip(activity, "R.string.x_phone_number_wrong");
			return;
		}
		GlobalTimer.getInstance().delayRun(LoginActivity.TKEY_REG, LoginActivity.SMS_DELAY_SECS, new RegisterPhoneCountdownTimer(this));
		SdkManager.getInstance().reqSmsCode(activity.x_register_phone_number.getText().toString());
		sendButton.setEnabled(false);
	}
}
