/*
 * Runs on the UI thread when the login-phone countdown is removed, re-enabling the send button and
 * restoring its send label from string resources.
 */
package com.xxx.sdk.activities;

import com.xxx.sdk.core.utils.ResourceUtils;

class LoginPhoneCountdownResetTask implements Runnable {
	final LoginPhoneCountdownTimer owner;

	LoginPhoneCountdownResetTask(LoginPhoneCountdownTimer owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.outer.sendButton.setEnabled(true);
		owner.outer.sendButton.setText(ResourceUtils.getString(owner.outer.activity, "R.string.x_login_phone_send"));
	}
}
