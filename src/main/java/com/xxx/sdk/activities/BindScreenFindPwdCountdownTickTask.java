/*
 * Runs on the UI thread on each find-password countdown repeat. It writes the seconds left into
 * the verify listener's button, which it reaches through the succeeded task that started the
 * countdown.
 */
package com.xxx.sdk.activities;

import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.utils.GlobalTimer;

class BindScreenFindPwdCountdownTickTask implements Runnable{
	final GlobalTimer.TDelayTask task;
	final BindScreenFindPwdCountdownTimer owner;

	BindScreenFindPwdCountdownTickTask(BindScreenFindPwdCountdownTimer owner, GlobalTimer.TDelayTask task) {
		super();
		this.task = task;
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.verifiedTask.outer.button.setText(String.format(ResourceUtils.getString(owner.verifiedTask.outer.activity, "R.string.x_left_secs"), task.leftSecs));
	}
	
}
