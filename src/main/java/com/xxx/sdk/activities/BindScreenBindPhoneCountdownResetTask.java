package com.xxx.sdk.activities;

import com.xxx.sdk.core.utils.ResourceUtils;

class BindScreenBindPhoneCountdownResetTask implements Runnable
{
    final BindScreenBindPhoneCountdownTimer outter;

    BindScreenBindPhoneCountdownResetTask(BindScreenBindPhoneCountdownTimer c1)
    {
        super();
        outter = c1;
    }

    @Override
    public void run()
    {
        outter.this$1.sendView.setEnabled(true);
        outter.this$1.sendView.setText(ResourceUtils.getString(outter.this$1.activity, "R.string.x_register_phone_send"));
    }
}
