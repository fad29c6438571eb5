/*
 * Takes the outcome of the find-password account check on the bind screen. On failure it logs the
 * code, then hides the progress view on the UI thread and shows the reset-password user tip. On
 * success it posts a BindScreenFindPwdVerifySucceededTask, which starts the code countdown on this
 * listener's button.
 */
package com.xxx.sdk.activities;

import android.widget.Button;

import com.xxx.sdk.core.log.Log;
import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.listener.ISDKFindPwdVerifyListener;
import com.xxx.sdk.service.SdkManager;

class BindScreenFindPwdVerifyListener implements ISDKFindPwdVerifyListener
{
    final BindPhoneActivity activity;

    final Button button;

    BindScreenFindPwdVerifyListener(BindPhoneActivity activity, Button button)
    {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onFailed(int errcode)
    {
        Log.d("XSDK", "find pwd verify fail:code=" + errcode);
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                SdkManager.getInstance().hideProgress();
                ResourceUtils.showTip(activity, "R.string.x_resetpwd_user_tips");
            }
        });
    }

    @Override
    public void onSuccess(String loginTypeName, String nickname)
    {
        Log.d("XSDK", "find pwd verify success");
        activity.runOnUiThread(new BindScreenFindPwdVerifySucceededTask(this));
    }
}
