/*
 * Runs on the UI thread after a successful password login. It hides the progress and stores the
 * login as type "1" with the password kept by the listener. It then calls closeLoginActivity,
 * which reads those stored fields, reports the login and may open the real-name panel.
 */
package com.xxx.sdk.activities;

import com.xxx.sdk.core.log.Log;
import com.xxx.sdk.service.SdkManager;

class PasswordLoginSucceededTask implements Runnable {
	final PasswordLoginListener outer;
	final String loginId;
	final String loginName;
	final String token;
	final long expiresSecs;

	PasswordLoginSucceededTask(PasswordLoginListener outer, String loginId,
							   String loginName, String token,
							   long expiresSecs) {
		this.outer = outer;
		this.loginId = loginId;
		this.loginName = loginName;
		this.token = token;
		this.expiresSecs = expiresSecs;
	}

	@Override
	public void run() {
		Log.d("XSDK", "login success");
		SdkManager.getInstance().hideProgress();
		outer.activity.saveLoginInfo(loginId, "1", loginName,
				outer.password, token, expiresSecs);
		outer.activity.closeLoginActivity();
	}
}
