/*
 * A Runnable that posts the signed password-reset parameters to "/user/forget".
 * ForgetPwdResponseListener reports back through the stored login listener, and
 * LoginManager.forgetPwd schedules the run on a worker thread.
 */
package com.xxx.sdk.service;

import com.xxx.sdk.constants.Constants;
import com.xxx.sdk.core.http.HttpClient;
import com.xxx.sdk.listener.ILoginListener;

import java.util.Map;

class ForgetPwdRequest implements Runnable {
    final Map params;
    final ILoginListener listener;

    ForgetPwdRequest(LoginManager manager, Map params, ILoginListener listener) {
        this.params = params;
        this.listener = listener;
    }

    @Override
    public void run() {
        HttpClient.getInstance().post(Constants.getURL("/user/forget"),
                params, new ForgetPwdResponseListener(this));
    }
}
