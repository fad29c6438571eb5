/*
 * Once the login-phone countdown is removed, this task runs on the UI thread to re-enable the send
 * view and restore its login send label.
 */
package com.xxx.sdk.activities;

import com.xxx.sdk.core.utils.ResourceUtils;

class BindScreenLoginPhoneCountdownResetTask implements Runnable
{
    final BindScreenLoginPhoneCountdownTimer owner;

    BindScreenLoginPhoneCountdownResetTask(BindScreenLoginPhoneCountdownTimer timer)
    {
        super();
        owner = timer;
    }

    @Override
    public void run()
    {
        owner.outer.sendView.setEnabled(true);
        owner.outer.sendView.setText(ResourceUtils.getString(owner.outer.activity, "R.string.x_login_phone_send"));
    }
}
