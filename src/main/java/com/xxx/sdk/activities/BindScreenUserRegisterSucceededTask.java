/*
 * Runs on the UI thread after a user registration succeeds. It hides the progress view, saves the
 * login with type "1" and the kept password, and shows the register-success tip. It then makes the
 * user DataManager's current logined user, adds it to the logined-user list, and sends message 9
 * to the activity's handler instead of closing the activity.
 */
package com.xxx.sdk.activities;

import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.service.DataManager;
import com.xxx.sdk.service.SdkManager;

class BindScreenUserRegisterSucceededTask implements Runnable
{
    final BindScreenUserRegisterListener outer;

    final String loginId;

    final long tokenInvalidTimeSecs;

    final String loginName;

    final String loginToken;

    BindScreenUserRegisterSucceededTask(BindScreenUserRegisterListener listener, String id, String name, String token, long invalidTime)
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
        outer.activity.saveLoginInfo(loginId, "1", loginName, outer.password, loginToken, tokenInvalidTimeSecs);
        ResourceUtils.showTip(outer.activity, "R.string.x_register_suc");
        // Both DataManager calls use the activity's loginTypeName, not the "1" passed to
        // saveLoginInfo.
        DataManager.getInstance().setCurrLoginedUser(loginId, outer.activity.loginTypeName, loginName, outer.password, loginToken);
        DataManager.getInstance().addLoginedUser(outer.activity, loginId, outer.activity.loginTypeName, loginName, outer.password, loginToken, true);
        outer.activity.handler.sendEmptyMessage(9);
    }
}
