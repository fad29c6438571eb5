/*
 * Once the register-phone countdown is removed, this task runs on the UI thread to re-enable the
 * send view and restore its send label, the same label the bind-phone reset uses.
 */
package com.xxx.sdk.activities;

import com.xxx.sdk.core.utils.ResourceUtils;

class BindScreenRegisterPhoneCountdownResetTask implements Runnable
{
    final BindScreenRegisterPhoneCountdownTimer owner;

    BindScreenRegisterPhoneCountdownResetTask(BindScreenRegisterPhoneCountdownTimer timer)
    {
        super();
        owner = timer;
    }

    @Override
    public void run()
    {
        owner.outer.sendView.setEnabled(true);
        owner.outer.sendView.setText(ResourceUtils.getString(owner.outer.activity, "R.string.x_register_phone_send"));
    }
}
