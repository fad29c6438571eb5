package com.xxx.sdk.activities;

import com.xxx.sdk.core.utils.ResourceUtils;

class BindPhoneActivity$c$a$a implements Runnable
{
    final BindPhoneActivity$c$a outter;

    BindPhoneActivity$c$a$a(BindPhoneActivity$c$a c1)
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
