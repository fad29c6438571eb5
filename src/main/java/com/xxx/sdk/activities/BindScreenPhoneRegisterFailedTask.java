/*
 * Runs on the UI thread after a phone registration fails. It hides the progress view, shows the
 * given tip, and empties the register-phone code and password fields so they can be typed again.
 */
package com.xxx.sdk.activities;

import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.service.SdkManager;

class BindScreenPhoneRegisterFailedTask implements Runnable
{
    final BindScreenPhoneRegisterListener outer;

    final String tip;

    BindScreenPhoneRegisterFailedTask(BindScreenPhoneRegisterListener listener, String tipRes)
    {
        outer = listener;
        tip = tipRes;
    }

    @Override
    public void run()
    {
        SdkManager.getInstance().hideProgress();
        ResourceUtils.showTip(this.outer.activity, this.tip);
        this.outer.activity.x_register_phone_code.setText("");
        this.outer.activity.x_register_phone_pwd.setText("");
    }
}
