/*
 * Receives the phone-registration result from LoginManager and posts it to the UI thread. Any
 * failure, whatever its code, shows the fixed x_register_fail tip. Success passes the ID, name,
 * token and expiry to PhoneRegisterSucceededTask, which shows successTip.
 */
package com.xxx.sdk.activities;

import com.xxx.sdk.core.log.Log;
import com.xxx.sdk.listener.ISDKRegisterListener;

class PhoneRegisterListener implements ISDKRegisterListener {
	final LoginActivity activity;
	final String successTip;

	PhoneRegisterListener(LoginActivity activity, String successTip) {
		this.activity = activity;
		this.successTip = successTip;
	}

	@Override
	public void onFailed(final int code) {
		Log.d("XSDK", "phone register fail:code=" + code);
		activity.runOnUiThread(new PhoneRegisterFailedTask(this, "R.string.x_register_fail"));
	}

	@Override
	public void onSuccess(final String loginId, final String loginName, final String token,
						  final String registerMethod, final long expiresSecs) {
		Log.d("XSDK", "phone register success");
		activity.runOnUiThread(new PhoneRegisterSucceededTask(this, loginId, loginName, token, expiresSecs));
	}
}
