/*
 * Runs on the UI thread after a user registration fails. It hides the progress view, shows the
 * given tip, and empties the register name and password fields so they can be typed again.
 */
package com.xxx.sdk.activities;

import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.service.SdkManager;

class BindScreenUserRegisterFailedTask implements Runnable
{
    final BindScreenUserRegisterListener outer;

    final String tip;

    BindScreenUserRegisterFailedTask(BindScreenUserRegisterListener listener, String tipRes)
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
        outer.activity.x_register_name.setText("");
        outer.activity.x_register_pwd.setText("");
    }
}
