/*
 * Login callback for a phone login from the bind screen. On failure it logs the code and posts a
 * failed task with the login-fail tip; the server message is not shown. On success, on the UI
 * thread, it hides the progress view, saves the login with type "2", shows the success tip given
 * at construction and closes the bind-phone activity.
 */
package com.xxx.sdk.activities;

import com.xxx.sdk.core.log.Log;
import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.listener.ILoginListener;
import com.xxx.sdk.service.DataManager;
import com.xxx.sdk.service.SdkManager;

class BindScreenPhoneLoginListener implements ILoginListener
{
    final BindPhoneActivity activity;

    final String successTip;

    BindScreenPhoneLoginListener(BindPhoneActivity activity, String successTip)
    {
        this.activity = activity;
        this.successTip = successTip;
    }

    @Override
    public void onFailed(int errcode, String msg)
    {
        Log.d("XSDK", "phone login fail:code=" + errcode);
        activity.runOnUiThread(new BindScreenPhoneLoginFailedTask(this, "R.string.x_login_fail"));
    }

    @Override
    public void onSuccess(final String loginId, final String loginName, final String token, final long tokenInvalidTimeSecs)
    {
        Log.d("XSDK", "phone login success");
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                SdkManager.getInstance().hideProgress();
                // The saved password is read from DataManager's current logined user when this
                // runs, because the phone login result carries none.
                activity.saveLoginInfo(loginId, "2", loginName, DataManager.getInstance().getCurrLoginedUser().getPassword(), token, tokenInvalidTimeSecs);
                ResourceUtils.showTip(activity, successTip);
                activity.closeBindPhoneActivity();
            }
        });
    }
}
