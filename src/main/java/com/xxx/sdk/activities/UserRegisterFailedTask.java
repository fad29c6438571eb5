/*
 * Runs on the UI thread after a failed user-name registration, hiding the progress and showing the
 * tip resource named by message.
 */
package com.xxx.sdk.activities;

import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.service.SdkManager;

class UserRegisterFailedTask implements Runnable {
	final UserRegisterListener outer;
	final String message;

	UserRegisterFailedTask(UserRegisterListener outer, String message) {
		this.outer = outer;
		this.message = message;
	}

	@Override
	public void run() {
		SdkManager.getInstance().hideProgress();
		ResourceUtils.showTip(outer.activity, message);
	}
}
