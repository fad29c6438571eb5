package com.xxx.sdk.activities;

import com.xxx.sdk.core.log.Log;
import com.xxx.sdk.service.SdkManager;

class BindScreenPasswordLoginSucceededTask implements Runnable
{
    final BindScreenPasswordLoginListener outter;

    final String loginId;

    final long tokenInvalidTimeSecs;

    final String loginToken;

    final String loginName;

    BindScreenPasswordLoginSucceededTask(BindScreenPasswordLoginListener pmf1, String s, String s1, String s2, long l)
    {
        super();
        outter = pmf1;
        loginId = s;
        loginName = s1;
        loginToken = s2;
        tokenInvalidTimeSecs = l;
    }

    @Override
    public void run()
    {
        Log.d("XSDK", "login success");
        SdkManager.getInstance().hideProgress();
        outter.this$0.saveLoginInfo(loginId, "1", loginName, outter.val$a, loginToken, tokenInvalidTimeSecs);
        outter.this$0.closeBindPhoneActivity();
    }
}
