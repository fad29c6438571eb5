package com.xxx.sdk.activities;

import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.service.DataManager;
import com.xxx.sdk.service.SdkManager;

class BindScreenUserRegisterSucceededTask implements Runnable
{
    final BindScreenUserRegisterListener outter;

    final String loginId;

    final long tokenInvalidTimeSecs;

    final String loginName;

    final String loginToken;

    BindScreenUserRegisterSucceededTask(BindScreenUserRegisterListener pmg1, String id, String name, String token, long invalidTime)
    {
        super();
        outter = pmg1;
        loginId = id;
        tokenInvalidTimeSecs = invalidTime;
        loginName = name;
        loginToken = token;
    }

    @Override
    public void run()
    {
        SdkManager.getInstance().hideProgress();
        outter.this$0.saveLoginInfo(loginId, "1", loginName, outter.val$a, loginToken, tokenInvalidTimeSecs);
        ResourceUtils.showTip(outter.this$0, "R.string.x_register_suc");
        DataManager.getInstance().setCurrLoginedUser(loginId, outter.this$0.loginTypeName, loginName, outter.val$a, loginToken);
        DataManager.getInstance().addLoginedUser(outter.this$0, loginId, outter.this$0.loginTypeName, loginName, outter.val$a, loginToken, true);
        outter.this$0.handler.sendEmptyMessage(9);
    }
}
