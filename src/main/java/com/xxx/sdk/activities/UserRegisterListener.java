/*
 * Receives the user-name registration result from LoginManager and posts it to the UI thread.
 * Failures show x_register_fail whatever the code. Success goes to UserRegisterSucceededTask
 * together with the password typed at registration, which the callback does not return.
 */
package com.xxx.sdk.activities;

import com.xxx.sdk.core.log.Log;
import com.xxx.sdk.listener.ISDKRegisterListener;

class UserRegisterListener implements ISDKRegisterListener {
	final LoginActivity activity;
	final String password;

	UserRegisterListener(LoginActivity activity, String password) {
		this.activity = activity;
		this.password = password;
	}

	@Override
	public void onFailed(final int code) {
		Log.d("XSDK", "register failed: code=" + code);
		activity.runOnUiThread(new UserRegisterFailedTask(this, "R.string.x_register_fail"));
	}

	@Override
	public void onSuccess(final String loginId, final String loginName, final String token,
						  final String registerMethod, final long expiresSecs) {
		Log.d("XSDK", "register success:" + loginId);
		activity.runOnUiThread(new UserRegisterSucceededTask(this, loginId, loginName, token, expiresSecs));
	}
}
