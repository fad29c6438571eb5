package com.xxx.sdk.activities;

import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.service.SdkManager;

class BindScreenPhoneRegisterSucceededTask implements Runnable
{
    final BindScreenPhoneRegisterListener outter;

    final String loginId;

    final long tokenInvalidTimeSecs;

    final String loginName;

    final String loginToken;

    BindScreenPhoneRegisterSucceededTask(BindScreenPhoneRegisterListener listener, String id, String name, String token, long invalidTime)
    {
        super();
        outter = listener;
        loginId = id;
        tokenInvalidTimeSecs = invalidTime;
        loginName = name;
        loginToken = token;
    }

    @Override
    public void run()
    {
        SdkManager.getInstance().hideProgress();
        outter.this$0.saveLoginInfo(loginId, "2", loginName, null, loginToken, tokenInvalidTimeSecs);
        ResourceUtils.showTip(outter.this$0, outter.val$a);
        outter.this$0.closeBindPhoneActivity();
    }
}
