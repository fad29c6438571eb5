/*
 * Runs on the UI thread after a password login succeeds. It hides the progress view, saves the
 * login with the password the listener kept, then closes the bind-phone activity.
 */
package com.xxx.sdk.activities;

import com.xxx.sdk.core.log.Log;
import com.xxx.sdk.service.SdkManager;

class BindScreenPasswordLoginSucceededTask implements Runnable
{
    final BindScreenPasswordLoginListener outer;

    final String loginId;

    final long tokenInvalidTimeSecs;

    final String loginToken;

    final String loginName;

    BindScreenPasswordLoginSucceededTask(BindScreenPasswordLoginListener listener, String id, String name, String token, long invalidTime)
    {
        super();
        outer = listener;
        loginId = id;
        loginName = name;
        loginToken = token;
        tokenInvalidTimeSecs = invalidTime;
    }

    @Override
    public void run()
    {
        Log.d("XSDK", "login success");
        SdkManager.getInstance().hideProgress();
        // Type "1" is also what user registration saves, while phone login and phone registration
        // save "2"; closing comes after saving.
        outer.activity.saveLoginInfo(loginId, "1", loginName, outer.password, loginToken, tokenInvalidTimeSecs);
        outer.activity.closeBindPhoneActivity();
    }
}
