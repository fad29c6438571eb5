/*
 * Runs on the UI thread for one recovery countdown tick, setting the step-one verify button
 * (reached through the succeeded task and its listener) to the x_left_secs text filled with
 * leftSecs.
 */
package com.xxx.sdk.activities;

import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.utils.GlobalTimer;

class FindPwdCountdownTickTask implements Runnable {
	final FindPwdCountdownTimer owner;
	final GlobalTimer.TDelayTask task;

	FindPwdCountdownTickTask(FindPwdCountdownTimer owner, GlobalTimer.TDelayTask task) {
		this.owner = owner;
		this.task = task;
	}

	@Override
	public void run() {
		owner.verifiedTask.outer.button.setText(
				String.format(
						ResourceUtils.getString(owner.verifiedTask.outer.activity, "R.string.x_left_secs"),
						task.leftSecs
				)
		);
	}
}
