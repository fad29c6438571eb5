/*
 * Handles the login-panel send button. The number must pass LoginActivity.isPhoneLegal and must
 * differ from SdkManager's bound phone number; each failed check shows a tip and returns before
 * anything starts. Then a 60-second countdown starts under TKEY_REG, the same key the register
 * send button uses, and the SMS code is requested. The button stays disabled until the countdown's
 * removal.
 */
package com.xxx.sdk.activities;

import android.view.View;
import android.widget.TextView;

import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.service.SdkManager;
import com.xxx.sdk.utils.GlobalTimer;

class LoginPhoneSendCodeListener implements View.OnClickListener {
	final LoginActivity activity;
	final TextView sendButton;

	LoginPhoneSendCodeListener(LoginActivity activity, TextView view) {
		this.activity = activity;
		this.sendButton = view;
	}

	@Override
	public void onClick(View v) {
		String phone = activity.x_login_phone_number.getText().toString();
		if (!LoginActivity.isPhoneLegal(phone)) {
			ResourceUtils.showTipStr(activity,
					ResourceUtils.getString(activity, "R.string.x_phone_number_wrong"));
			return;
		}
		if (phone.equals(SdkManager.getInstance().getBindingPhoneNumber())) {
			ResourceUtils.showTipStr(activity,
					"输入的手机号当前账号一致，请勿重复登录");
			return;
		}
		GlobalTimer.getInstance().delayRun(LoginActivity.TKEY_REG, LoginActivity.SMS_DELAY_SECS, new LoginPhoneCountdownTimer(this));
		SdkManager.getInstance().reqSmsCode(activity.x_login_phone_number.getText().toString());
		sendButton.setEnabled(false);
	}
}
