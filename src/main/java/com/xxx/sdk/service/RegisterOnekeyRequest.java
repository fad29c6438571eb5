/*
 * A Runnable that posts one-key registration parameters to "/user/registeronekey" and routes the
 * reply to RegisterOnekeyResponseListener and its ISDKRegisterOnekeyListener.
 */
package com.xxx.sdk.service;

import com.xxx.sdk.constants.Constants;
import com.xxx.sdk.core.http.HttpClient;
import com.xxx.sdk.listener.ISDKRegisterOnekeyListener;

import java.util.Map;

class RegisterOnekeyRequest implements Runnable {
    final Map params;
    final ISDKRegisterOnekeyListener listener;

    RegisterOnekeyRequest(LoginManager manager, Map params, ISDKRegisterOnekeyListener listener) {
        this.params = params;
        this.listener = listener;
    }

    @Override
    public void run() {
        HttpClient.getInstance().post(Constants.getURL("/user/registeronekey"),
                params, new RegisterOnekeyResponseListener(this));
    }
}
