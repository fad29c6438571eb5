/*
 * Runs on the UI thread after a successful phone registration. It hides the progress, stores the
 * login as type "2" with a null password and shows the success tip. It then calls
 * closeLoginActivity to report the login and possibly open the real-name panel.
 */
package com.xxx.sdk.activities;

import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.service.SdkManager;

class PhoneRegisterSucceededTask implements Runnable {
	final PhoneRegisterListener outer;
	final String loginId;
	final String loginName;
	final String token;
	final long expiresSecs;

	PhoneRegisterSucceededTask(PhoneRegisterListener outer, String loginId, String loginName, String token, long expiresSecs) {
		this.outer = outer;
		this.loginId = loginId;
		this.loginName = loginName;
		this.token = token;
		this.expiresSecs = expiresSecs;
	}

	@Override
	public void run() {
		SdkManager.getInstance().hideProgress();
		outer.activity.saveLoginInfo(loginId, "2", loginName, null, token, expiresSecs);
		ResourceUtils.showTip(outer.activity, outer.successTip);
		outer.activity.closeLoginActivity();
	}
}
