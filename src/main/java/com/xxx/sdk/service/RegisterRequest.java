/*
 * A Runnable that posts signed registration parameters to "/user/register" and hands the reply to
 * RegisterResponseListener.
 */
package com.xxx.sdk.service;

import com.xxx.sdk.constants.Constants;
import com.xxx.sdk.core.http.HttpClient;
import com.xxx.sdk.listener.ILoginListener;

import java.util.Map;

class RegisterRequest implements Runnable {
    final Map params;
    final ILoginListener listener;

    RegisterRequest(LoginManager manager, Map params, ILoginListener listener) {

        this.params = params;
        this.listener = listener;
    }


    @Override
    public void run() {
        HttpClient.getInstance().post(Constants.getURL("/user/register"),
                params, new RegisterResponseListener(this));
    }
}
