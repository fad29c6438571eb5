/*
 * Runs on the UI thread for one countdown tick and sets the login-phone send button to the
 * x_left_secs format string filled with the task's leftSecs, such as 15 with 15 seconds left.
 */
package com.xxx.sdk.activities;

import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.utils.GlobalTimer;

class LoginPhoneCountdownTickTask implements Runnable {
	final LoginPhoneCountdownTimer owner;
	final GlobalTimer.TDelayTask task;

	LoginPhoneCountdownTickTask(LoginPhoneCountdownTimer owner, GlobalTimer.TDelayTask task) {
		this.owner = owner;
		this.task = task;
	}

	@Override
	public void run() {
		owner.outer.sendButton.setText(
				String.format(
						ResourceUtils.getString(owner.outer.activity, "R.string.x_left_secs"),
						task.leftSecs
				)
		);
	}
}
