/*
 * Receives GlobalTimer callbacks for the register-phone countdown and posts each tick and the
 * final removal to the activity's UI thread, where the matching task updates or resets the send
 * button.
 */
package com.xxx.sdk.activities;

import com.xxx.sdk.utils.GlobalTimer;

class RegisterPhoneCountdownTimer implements GlobalTimer.IRepeatTimer {
	final RegisterPhoneSendCodeListener outer;

	RegisterPhoneCountdownTimer(RegisterPhoneSendCodeListener outer) {
		this.outer = outer;
	}

	@Override
	public void remove(String aKey) {
		outer.activity.runOnUiThread(new RegisterPhoneCountdownResetTask(this));
	}

	@Override
	public void onRepeat(GlobalTimer.TDelayTask task) {
		outer.activity.runOnUiThread(new RegisterPhoneCountdownTickTask(this, task));
	}
}
