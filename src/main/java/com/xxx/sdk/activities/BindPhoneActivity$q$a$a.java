package com.xxx.sdk.activities;

import com.xxx.sdk.core.utils.ResourceUtils;

class BindPhoneActivity$q$a$a implements Runnable
{
    final BindPhoneActivity$q$a outter;

    BindPhoneActivity$q$a$a(BindPhoneActivity$q$a l1)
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
