/*
 * Receives the result of the recovery number check from LoginManager and moves all UI work to the
 * UI thread. Failure logs the code, hides the progress and shows a reset tip. Success hands over
 * to FindPwdVerifySucceededTask, which opens step two and starts the countdown. The listener keeps
 * the button so that countdown can later update it.
 */
package com.xxx.sdk.activities;

import android.widget.Button;

import com.xxx.sdk.core.log.Log;
import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.listener.ISDKFindPwdVerifyListener;
import com.xxx.sdk.service.SdkManager;

class FindPwdVerifyListener implements ISDKFindPwdVerifyListener {
	final LoginActivity activity;
	final Button button;

	FindPwdVerifyListener(LoginActivity activity, Button button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void onFailed(final int code) {
		Log.d("XSDK", "find pwd verify fail:code=" + code);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkManager.getInstance().hideProgress();
				ResourceUtils.showTip(activity, "R.string.x_resetpwd_user_tips");
			}
		});
	}

	@Override
	public void onSuccess(final String loginTypeName, final String nickname) {
		Log.d("XSDK", "find pwd verify success");
		activity.runOnUiThread(new FindPwdVerifySucceededTask(this));
	}
}
