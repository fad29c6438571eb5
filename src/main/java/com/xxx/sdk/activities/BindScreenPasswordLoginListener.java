package com.xxx.sdk.activities;

import com.xxx.sdk.listener.ILoginListener;

class BindScreenPasswordLoginListener implements ILoginListener
{
    final BindPhoneActivity this$0;

    final String val$a;

    BindScreenPasswordLoginListener(BindPhoneActivity activity, String pwd)
    {
        this$0 = activity;
        val$a = pwd;
    }

    @Override
    public void onFailed(int errcode, String msg)
    {
        this$0.runOnUiThread(new BindScreenPasswordLoginFailedTask(this, msg, errcode));
    }

    @Override
    public void onSuccess(String loginId, String loginName, String token, long tokenInvalidTimeSecs)
    {
        this$0.runOnUiThread(new BindScreenPasswordLoginSucceededTask(this, loginId, loginName, token, tokenInvalidTimeSecs));
    }
}
