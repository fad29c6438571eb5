/*
 * Runs on the UI thread after a failed phone registration: hides the progress, shows the tip named
 * by message, and clears the code and password fields so both are typed again.
 */
package com.xxx.sdk.activities;

import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.service.SdkManager;

class PhoneRegisterFailedTask implements Runnable {
	final PhoneRegisterListener outer;
	final String message;

	PhoneRegisterFailedTask(PhoneRegisterListener outer, String message) {
		this.outer = outer;
		this.message = message;
	}

	@Override
	public void run() {
		SdkManager.getInstance().hideProgress();
		ResourceUtils.showTip(outer.activity, message);
		outer.activity.x_register_phone_code.setText("");
		outer.activity.x_register_phone_pwd.setText("");
	}
}
