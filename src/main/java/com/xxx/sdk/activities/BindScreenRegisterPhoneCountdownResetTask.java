package com.xxx.sdk.activities;

import com.xxx.sdk.core.utils.ResourceUtils;

class BindScreenRegisterPhoneCountdownResetTask implements Runnable
{
    final BindScreenRegisterPhoneCountdownTimer outter;

    BindScreenRegisterPhoneCountdownResetTask(BindScreenRegisterPhoneCountdownTimer a0a0)
    {
        super();
        outter = a0a0;
    }

    @Override
    public void run()
    {
        outter.this$1.sendView.setEnabled(true);
        outter.this$1.sendView.setText(ResourceUtils.getString(outter.this$1.activity, "R.string.x_register_phone_send"));
    }
}
