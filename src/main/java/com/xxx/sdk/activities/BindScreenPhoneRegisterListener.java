package com.xxx.sdk.activities;

import com.xxx.sdk.core.log.Log;
import com.xxx.sdk.listener.ISDKRegisterListener;

class BindScreenPhoneRegisterListener implements ISDKRegisterListener
{
    final BindPhoneActivity this$0;

    final String val$a;

    BindScreenPhoneRegisterListener(BindPhoneActivity activity, String sucTip)
    {
        this$0 = activity;
        val$a = sucTip;
    }

    @Override
    public void onFailed(int errcode)
    {
        Log.d("XSDK", "phone register fail:code=" + errcode);
        this$0.runOnUiThread(new BindScreenPhoneRegisterFailedTask(this, "R.string.x_register_fail"));
    }

    @Override
    public void onSuccess(String loginId, String loginName, String token, String registerMethod, long tokenInvalidTimeSecs)
    {
        Log.d("XSDK", "phone register success");
        this$0.runOnUiThread(new BindScreenPhoneRegisterSucceededTask(this, loginId, loginName, token, tokenInvalidTimeSecs));
    }
}
