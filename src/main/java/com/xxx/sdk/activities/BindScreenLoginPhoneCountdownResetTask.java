package com.xxx.sdk.activities;

import com.xxx.sdk.core.utils.ResourceUtils;

class BindScreenLoginPhoneCountdownResetTask implements Runnable
{
    final BindScreenLoginPhoneCountdownTimer outter;

    BindScreenLoginPhoneCountdownResetTask(BindScreenLoginPhoneCountdownTimer l1)
    {
        super();
        outter = l1;
    }

    @Override
    public void run()
    {
        outter.this$1.sendView.setEnabled(true);
        outter.this$1.sendView.setText(ResourceUtils.getString(outter.this$1.activity, "R.string.x_login_phone_send"));
    }
}
