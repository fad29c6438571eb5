package com.xxx.sdk.activities;

import com.xxx.sdk.core.log.Log;
import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.listener.ILoginListener;
import com.xxx.sdk.service.DataManager;
import com.xxx.sdk.service.SdkManager;

class BindScreenPhoneLoginListener implements ILoginListener
{
    final BindPhoneActivity this$0;

    final String val$a;

    BindScreenPhoneLoginListener(BindPhoneActivity activity, String sucTip)
    {
        this$0 = activity;
        val$a = sucTip;
    }

    @Override
    public void onFailed(int errcode, String msg)
    {
        Log.d("XSDK", "phone login fail:code=" + errcode);
        this$0.runOnUiThread(new BindScreenPhoneLoginFailedTask(this, "R.string.x_login_fail"));
    }

    @Override
    public void onSuccess(final String loginId, final String loginName, final String token, final long tokenInvalidTimeSecs)
    {
        Log.d("XSDK", "phone login success");
        this$0.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                SdkManager.getInstance().hideProgress();
                this$0.saveLoginInfo(loginId, "2", loginName, DataManager.getInstance().getCurrLoginedUser().getPassword(), token, tokenInvalidTimeSecs);
                ResourceUtils.showTip(this$0, val$a);
                this$0.closeBindPhoneActivity();
            }
        });
    }
}
