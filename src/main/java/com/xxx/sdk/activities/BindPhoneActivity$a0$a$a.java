package com.xxx.sdk.activities;

import com.xxx.sdk.core.utils.ResourceUtils;

class BindPhoneActivity$a0$a$a implements Runnable
{
    final BindPhoneActivity$a0$a outter;

    BindPhoneActivity$a0$a$a(BindPhoneActivity$a0$a a0a0)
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
