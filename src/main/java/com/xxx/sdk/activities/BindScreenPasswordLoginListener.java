/*
 * Login callback for a password login from the bind screen. It keeps the typed password, which the
 * login result does not carry, and forwards each outcome to the UI thread as a failed or succeeded
 * task.
 */
package com.xxx.sdk.activities;

import com.xxx.sdk.listener.ILoginListener;

class BindScreenPasswordLoginListener implements ILoginListener
{
    final BindPhoneActivity activity;

    final String password;

    BindScreenPasswordLoginListener(BindPhoneActivity activity, String password)
    {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void onFailed(int errcode, String msg)
    {
        activity.runOnUiThread(new BindScreenPasswordLoginFailedTask(this, msg, errcode));
    }

    @Override
    public void onSuccess(String loginId, String loginName, String token, long tokenInvalidTimeSecs)
    {
        activity.runOnUiThread(new BindScreenPasswordLoginSucceededTask(this, loginId, loginName, token, tokenInvalidTimeSecs));
    }
}
