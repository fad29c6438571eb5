/*
 * Runs on the UI thread after a successful user-name registration. It stores the login, shows the
 * success tip, and records the account both as current and in the saved-account list. It then
 * posts message 9 to slide to the bind-phone panel, where binding or closing completes the login
 * through closeLoginActivity.
 */
package com.xxx.sdk.activities;

import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.service.DataManager;
import com.xxx.sdk.service.SdkManager;

class UserRegisterSucceededTask implements Runnable {
	final UserRegisterListener outer;
	final String loginId;
	final String username;
	final String token;
	final long expiresSecs;

	UserRegisterSucceededTask(UserRegisterListener outer, String loginId, String username,
							  String token, long expiresSecs) {
		this.outer = outer;
		this.loginId = loginId;
		this.username = username;
		this.token = token;
		this.expiresSecs = expiresSecs;
	}

	@Override
	public void run() {
		SdkManager.getInstance().hideProgress();
		outer.activity.saveLoginInfo(loginId, "1", username, outer.password, token, expiresSecs);
		ResourceUtils.showTip(outer.activity, "R.string.x_register_suc");
		// loginTypeName is read here after saveLoginInfo has set it to "1"; reversing the two
		// steps would record the previous type.
		DataManager.getInstance().setCurrLoginedUser(loginId, outer.activity.loginTypeName,
				username, outer.password, token);
		DataManager.getInstance().addLoginedUser(outer.activity, loginId, outer.activity.loginTypeName,
				username, outer.password, token, true);
		outer.activity.handler.sendEmptyMessage(9);
	}
}
