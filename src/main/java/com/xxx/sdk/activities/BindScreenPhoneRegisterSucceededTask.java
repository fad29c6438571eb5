/*
 * Runs on the UI thread after a phone registration succeeds. It hides the progress view, saves the
 * login with type "2", shows the listener's success tip and closes the bind-phone activity.
 */
package com.xxx.sdk.activities;

import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.service.SdkManager;

class BindScreenPhoneRegisterSucceededTask implements Runnable
{
    final BindScreenPhoneRegisterListener outer;

    final String loginId;

    final long tokenInvalidTimeSecs;

    final String loginName;

    final String loginToken;

    BindScreenPhoneRegisterSucceededTask(BindScreenPhoneRegisterListener listener, String id, String name, String token, long invalidTime)
    {
        super();
        outer = listener;
        loginId = id;
        tokenInvalidTimeSecs = invalidTime;
        loginName = name;
        loginToken = token;
    }

    @Override
    public void run()
    {
        SdkManager.getInstance().hideProgress();
        // No password is known on this path, so null is saved; unlike the user-registration task,
        // DataManager's user records are not updated here.
        outer.activity.saveLoginInfo(loginId, "2", loginName, null, loginToken, tokenInvalidTimeSecs);
        ResourceUtils.showTip(outer.activity, outer.successTip);
        outer.activity.closeBindPhoneActivity();
    }
}
