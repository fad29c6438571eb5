/*
 * Runs on the UI thread when the bind-phone countdown is removed, re-enabling the send button and
 * putting back its send label from string resources.
 */
package com.xxx.sdk.activities;

import com.xxx.sdk.core.utils.ResourceUtils;

class BindPhoneCountdownResetTask implements Runnable {
	final BindPhoneCountdownTimer owner;

	BindPhoneCountdownResetTask(BindPhoneCountdownTimer owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.outer.sendButton.setEnabled(true);
		owner.outer.sendButton.setText(ResourceUtils.getString(owner.outer.activity, "R.string.x_register_phone_send"));
	}
}
