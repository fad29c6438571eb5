/*
 * Receives GlobalTimer callbacks for the login-phone countdown and posts each tick and the final
 * removal to the activity's UI thread, where the matching task updates or resets the button.
 */
package com.xxx.sdk.activities;

import com.xxx.sdk.utils.GlobalTimer;

class LoginPhoneCountdownTimer implements GlobalTimer.IRepeatTimer {
	final LoginPhoneSendCodeListener outer;

	LoginPhoneCountdownTimer(LoginPhoneSendCodeListener outer) {
		this.outer = outer;
	}

	@Override
	public void remove(String aKey) {
		outer.activity.runOnUiThread(new LoginPhoneCountdownResetTask(this));
	}

	@Override
	public void onRepeat(GlobalTimer.TDelayTask task) {
		outer.activity.runOnUiThread(new LoginPhoneCountdownTickTask(this, task));
	}
}
