/*
 * Runs on the UI thread after a successful number check: hides the progress, posts message 8 to
 * slide to recovery step two, and starts a 60-second TKEY_FIND_PWD countdown shown on the verify
 * button.
 */
package com.xxx.sdk.activities;

import com.xxx.sdk.service.SdkManager;
import com.xxx.sdk.utils.GlobalTimer;

class FindPwdVerifySucceededTask implements Runnable {
	final FindPwdVerifyListener outer;

	FindPwdVerifySucceededTask(FindPwdVerifyListener outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		SdkManager.getInstance().hideProgress();
		outer.activity.handler.sendEmptyMessage(8);
		GlobalTimer.getInstance().delayRun(LoginActivity.TKEY_FIND_PWD, LoginActivity.SMS_DELAY_SECS, new FindPwdCountdownTimer(this));
	}
}
