/*
 * Registration callback for a name-and-password sign-up from the bind screen. It keeps the
 * password, which the result does not carry, and logs each outcome. It then posts to the UI thread
 * either a failed task with the register-fail tip or a succeeded task with the new login's
 * details.
 */
package com.xxx.sdk.activities;

import com.xxx.sdk.core.log.Log;
import com.xxx.sdk.listener.ISDKRegisterListener;

class BindScreenUserRegisterListener implements ISDKRegisterListener
{
    final BindPhoneActivity activity;

    final String password;

    BindScreenUserRegisterListener(BindPhoneActivity activity, String password)
    {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void onFailed(int errcode)
    {
        Log.d("XSDK", "register failed: code=" + errcode);
        activity.runOnUiThread(new BindScreenUserRegisterFailedTask(this, "R.string.x_register_fail"));
    }

    @Override
    public void onSuccess(String loginId, String loginName, String token, String registerMethod, long tokenInvalidTimeSecs)
    {
        Log.d("XSDK", "register success:" + loginId);
        activity.runOnUiThread(new BindScreenUserRegisterSucceededTask(this, loginId, loginName, token, tokenInvalidTimeSecs));
    }
}
