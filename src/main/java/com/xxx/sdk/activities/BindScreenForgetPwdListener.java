package com.xxx.sdk.activities;

import com.xxx.sdk.core.log.Log;
import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.listener.IForgetPwdListener;
import com.xxx.sdk.service.SdkManager;

class BindScreenForgetPwdListener implements IForgetPwdListener
{
    final BindPhoneActivity this$0;

    final String val$a;

    final String val$b;

    BindScreenForgetPwdListener(BindPhoneActivity activity, String failTip, String sucTip)
    {
        this$0 = activity;
        val$a = failTip;
        val$b = sucTip;
    }

    @Override
    public void onFailed(int errcode)
    {
        Log.d("XSDK", "forget pwd fail:code=" + errcode);
        showTip(val$a);
    }

    @Override
    public void onSuccess(String loginType, String loginName, String token)
    {
        Log.d("XSDK", "forget pwd success");
        showTip(val$b);
    }

    private void showTip(final String tip)
    {
        this$0.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                SdkManager.getInstance().hideProgress();
                ResourceUtils.showTip(this$0, tip);
            }
        });
    }
}
