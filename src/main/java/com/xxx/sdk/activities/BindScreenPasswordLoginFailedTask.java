/*
 * Runs on the UI thread after a password login fails. It logs, hides the progress view, shows the
 * server message as a short toast, then passes the code and message on to the SDK's login-failure
 * callback.
 */
package com.xxx.sdk.activities;

import android.widget.Toast;

import com.xxx.sdk.core.log.Log;
import com.xxx.sdk.service.SdkManager;

class BindScreenPasswordLoginFailedTask implements Runnable
{
    final BindScreenPasswordLoginListener outer;

    final int errCode;

    final String errMsg;

    /**
     * The message comes before the code here, the reverse of the order in ILoginListener.onFailed.
     */
    BindScreenPasswordLoginFailedTask(BindScreenPasswordLoginListener listener, String msg, int code)
    {
        super();
        outer = listener;
        errMsg = msg;
        errCode = code;
    }

    @Override
    public void run()
    {
        Log.d("XSDK", "login failed");
        SdkManager.getInstance().hideProgress();
        Toast.makeText(outer.activity, errMsg, Toast.LENGTH_SHORT).show();
        SdkManager.getInstance().loginFailCallBack(errCode, errMsg);
    }
}
