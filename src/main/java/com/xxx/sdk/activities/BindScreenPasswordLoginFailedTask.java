package com.xxx.sdk.activities;

import android.widget.Toast;

import com.xxx.sdk.core.log.Log;
import com.xxx.sdk.service.SdkManager;

class BindScreenPasswordLoginFailedTask implements Runnable
{
    final BindScreenPasswordLoginListener outter;

    final int errCode;

    final String errMsg;

    BindScreenPasswordLoginFailedTask(BindScreenPasswordLoginListener pmf1, String s, int i)
    {
        super();
        outter = pmf1;
        errMsg = s;
        errCode = i;
    }

    @Override
    public void run()
    {
        Log.d("XSDK", "login failed");
        SdkManager.getInstance().hideProgress();
        Toast.makeText(outter.this$0, errMsg, Toast.LENGTH_SHORT).show();
        SdkManager.getInstance().loginFailCallBack(errCode, errMsg);
    }
}
