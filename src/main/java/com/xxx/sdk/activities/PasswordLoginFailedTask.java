/*
 * Runs on the UI thread after a failed password login: hides the progress, toasts the server
 * message, and reports the code and message to SdkManager's login-failure callback. Silent logins
 * that reach doLogin therefore report their failure too.
 */
package com.xxx.sdk.activities;

import android.widget.Toast;

import com.xxx.sdk.core.log.Log;
import com.xxx.sdk.service.SdkManager;

class PasswordLoginFailedTask implements Runnable {
	final PasswordLoginListener outer;
	final String message;
	final int code;

	PasswordLoginFailedTask(PasswordLoginListener outer, String message, int code) {
		this.outer = outer;
		this.message = message;
		this.code = code;
	}

	@Override
	public void run() {
		Log.d("XSDK", "login failed");
		SdkManager.getInstance().hideProgress();
		Toast.makeText(outer.activity, message, Toast.LENGTH_SHORT).show();
		SdkManager.getInstance().loginFailCallBack(code, message);
	}
}
