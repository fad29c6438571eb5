/*
 * Receives GlobalTimer callbacks for the TKEY_FIND_PWD countdown that starts after a successful
 * number check, and posts the UI work for the verify button to the UI thread. Each tick shows the
 * seconds left; removal enables the button and restores the get-code label.
 */
package com.xxx.sdk.activities;

import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.utils.GlobalTimer;

class FindPwdCountdownTimer implements GlobalTimer.IRepeatTimer {
	final FindPwdVerifySucceededTask verifiedTask;

	FindPwdCountdownTimer(FindPwdVerifySucceededTask verifiedTask) {
		this.verifiedTask = verifiedTask;
	}

	@Override
	public void remove(String aKey) {
		verifiedTask.outer.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				verifiedTask.outer.button.setEnabled(true);
				verifiedTask.outer.button.setText(ResourceUtils.getString(verifiedTask.outer.activity, "R.string.x_tips_getcode"));
			}
		});
	}

	@Override
	public void onRepeat(GlobalTimer.TDelayTask task) {
		verifiedTask.outer.activity.runOnUiThread(new FindPwdCountdownTickTask(this, task));
	}
}
