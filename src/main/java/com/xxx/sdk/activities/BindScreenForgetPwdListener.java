/*
 * Turns the result of a forget-password request into a tip. Both outcomes go through showTip,
 * which hides the progress view on the UI thread and shows the fail or success tip given at
 * construction. The failure log includes the error code, and the loginType, loginName and token
 * from a success are not used.
 */
package com.xxx.sdk.activities;

import com.xxx.sdk.core.log.Log;
import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.listener.IForgetPwdListener;
import com.xxx.sdk.service.SdkManager;

class BindScreenForgetPwdListener implements IForgetPwdListener
{
    final BindPhoneActivity activity;

    final String failTip;

    final String successTip;

    BindScreenForgetPwdListener(BindPhoneActivity activity, String failTip, String successTip)
    {
        this.activity = activity;
        this.failTip = failTip;
        this.successTip = successTip;
    }

    @Override
    public void onFailed(int errcode)
    {
        Log.d("XSDK", "forget pwd fail:code=" + errcode);
        showTip(failTip);
    }

    @Override
    public void onSuccess(String loginType, String loginName, String token)
    {
        Log.d("XSDK", "forget pwd success");
        showTip(successTip);
    }

    /**
     * tip is final so the anonymous Runnable can capture it; the tip is shown after the progress
     * view is hidden.
     */
    private void showTip(final String tip)
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                SdkManager.getInstance().hideProgress();
                ResourceUtils.showTip(activity, tip);
            }
        });
    }
}
