package com.xxx.sdk.activities;

import android.view.View;
import android.widget.TextView;

import com.xxx.sdk.service.SdkManager;
import com.xxx.sdk.utils.GlobalTimer;

class BindPhoneActivity$c implements View.OnClickListener
{
    final BindPhoneActivity activity;

    final TextView sendView;

    BindPhoneActivity$c(BindPhoneActivity pmb, TextView tv)
    {
        activity = pmb;
        sendView = tv;
    }

    @Override
    public void onClick(View v)
    {
        GlobalTimer.getInstance().delayRun("reg_bind", 60, new BindPhoneActivity$c$a(this));
        SdkManager.getInstance().reqSmsCode(activity.x_bindphone_phonenum.getText().toString());
        sendView.setEnabled(false);
    }
}
