package com.xxx.sdk.activities;

import com.xxx.sdk.listener.ILoginListener;

class BindPhoneActivity$g0 implements ILoginListener
{
    final BindPhoneActivity this$0;

    final String val$a;

    BindPhoneActivity$g0(BindPhoneActivity activity, String pwd)
    {
        this$0 = activity;
        val$a = pwd;
    }

    @Override
    public void onFailed(int errcode, String msg)
    {
        this$0.runOnUiThread(new BindPhoneActivity$g0$a(this, msg, errcode));
    }

    @Override
    public void onSuccess(String loginId, String loginName, String token, long tokenInvalidTimeSecs)
    {
        this$0.runOnUiThread(new BindPhoneActivity$g0$b(this, loginId, loginName, token, tokenInvalidTimeSecs));
    }
}
