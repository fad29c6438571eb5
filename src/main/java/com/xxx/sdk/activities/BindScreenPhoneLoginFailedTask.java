/*
 * Runs on the UI thread after a phone login fails. It hides the progress view, shows the given
 * tip, and empties the register-phone code and password fields so they can be typed again.
 */
package com.xxx.sdk.activities;

import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.service.SdkManager;

class BindScreenPhoneLoginFailedTask implements Runnable
{
    final BindScreenPhoneLoginListener outer;

    final String tip;

    BindScreenPhoneLoginFailedTask(BindScreenPhoneLoginListener listener, String tipRes)
    {
        super();
        outer = listener;
        tip = tipRes;
    }


    @Override
    public void run()
    {
        SdkManager.getInstance().hideProgress();
        ResourceUtils.showTip(outer.activity, tip);
        outer.activity.x_register_phone_code.setText("");
        outer.activity.x_register_phone_pwd.setText("");
    }
}
