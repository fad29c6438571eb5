/*
 * Receives the password-login result from LoginManager and posts it to the UI thread as
 * PasswordLoginFailedTask or PasswordLoginSucceededTask. It keeps the typed password because the
 * success callback returns only the ID, name, token and expiry.
 */
package com.xxx.sdk.activities;

import com.xxx.sdk.listener.ILoginListener;

class PasswordLoginListener implements ILoginListener {
	final LoginActivity activity;
	final String password;

	PasswordLoginListener(LoginActivity activity, String password) {
		this.activity = activity;
		this.password = password;
	}

	@Override
	public void onFailed(final int code, final String message) {
		activity.runOnUiThread(new PasswordLoginFailedTask(this, message, code));
	}

	@Override
	public void onSuccess(final String loginId, final String loginName,
						  final String token, final long expiresSecs) {
		activity.runOnUiThread(new PasswordLoginSucceededTask(this, loginId, loginName, token, expiresSecs));
	}
}
