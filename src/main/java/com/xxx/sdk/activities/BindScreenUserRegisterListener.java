package com.xxx.sdk.activities;

import com.xxx.sdk.core.log.Log;
import com.xxx.sdk.listener.ISDKRegisterListener;

class BindScreenUserRegisterListener implements ISDKRegisterListener
{
    final BindPhoneActivity this$0;

    final String val$a;

    BindScreenUserRegisterListener(BindPhoneActivity activity, String pwd)
    {
        this$0 = activity;
        val$a = pwd;
    }

    @Override
    public void onFailed(int errcode)
    {
        Log.d("XSDK", "register failed: code=" + errcode);
        this$0.runOnUiThread(new BindScreenUserRegisterFailedTask(this, "R.string.x_register_fail"));
    }

    @Override
    public void onSuccess(String loginId, String loginName, String token, String registerMethod, long tokenInvalidTimeSecs)
    {
        Log.d("XSDK", "register success:" + loginId);
        this$0.runOnUiThread(new BindScreenUserRegisterSucceededTask(this, loginId, loginName, token, tokenInvalidTimeSecs));
    }
}
