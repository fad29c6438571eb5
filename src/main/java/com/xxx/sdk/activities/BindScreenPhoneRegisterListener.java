/*
 * Registration callback for a phone sign-up from the bind screen. On failure it logs the code and
 * posts a failed task with the register-fail tip. On success it posts a succeeded task with the
 * new login's id, name, token and token expiry; registerMethod is not passed on.
 */
package com.xxx.sdk.activities;

import com.xxx.sdk.core.log.Log;
import com.xxx.sdk.listener.ISDKRegisterListener;

class BindScreenPhoneRegisterListener implements ISDKRegisterListener
{
    final BindPhoneActivity activity;

    final String successTip;

    BindScreenPhoneRegisterListener(BindPhoneActivity activity, String successTip)
    {
        this.activity = activity;
        this.successTip = successTip;
    }

    @Override
    public void onFailed(int errcode)
    {
        Log.d("XSDK", "phone register fail:code=" + errcode);
        activity.runOnUiThread(new BindScreenPhoneRegisterFailedTask(this, "R.string.x_register_fail"));
    }

    @Override
    public void onSuccess(String loginId, String loginName, String token, String registerMethod, long tokenInvalidTimeSecs)
    {
        Log.d("XSDK", "phone register success");
        activity.runOnUiThread(new BindScreenPhoneRegisterSucceededTask(this, loginId, loginName, token, tokenInvalidTimeSecs));
    }
}
