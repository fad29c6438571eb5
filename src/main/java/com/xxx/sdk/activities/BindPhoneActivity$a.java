package com.xxx.sdk.activities;

import com.xxx.sdk.core.log.Log;
import com.xxx.sdk.listener.ISDKRegisterListener;

class BindPhoneActivity$a implements ISDKRegisterListener
{
    final BindPhoneActivity this$0;

    final String val$a;

    BindPhoneActivity$a(BindPhoneActivity activity, String sucTip)
    {
        this$0 = activity;
        val$a = sucTip;
    }

    @Override
    public void onFailed(int errcode)
    {
        Log.d("XSDK", "phone register fail:code=" + errcode);
        this$0.runOnUiThread(new BindPhoneActivity$a$a(this, "R.string.x_register_fail"));
    }

    @Override
    public void onSuccess(String loginId, String loginName, String token, String registerMethod, long tokenInvalidTimeSecs)
    {
        Log.d("XSDK", "phone register success");
        this$0.runOnUiThread(new BindPhoneActivity$a$b(this, loginId, loginName, token, tokenInvalidTimeSecs));
    }
}
