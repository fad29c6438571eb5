/*
 * Receives GlobalTimer callbacks for the TKEY_BIND countdown and posts each tick and the final
 * removal to the activity's UI thread, where the matching task updates or resets the send button.
 */
package com.xxx.sdk.activities;

import com.xxx.sdk.utils.GlobalTimer;

class BindPhoneCountdownTimer implements GlobalTimer.IRepeatTimer {
	final BindPhoneSendCodeListener outer;

	BindPhoneCountdownTimer(BindPhoneSendCodeListener outer) {
		this.outer = outer;
	}

	@Override
	public void remove(String aKey) {
		outer.activity.runOnUiThread(new BindPhoneCountdownResetTask(this));
	}

	@Override
	public void onRepeat(GlobalTimer.TDelayTask task) {
		outer.activity.runOnUiThread(new BindPhoneCountdownTickTask(this, task));
	}
}
