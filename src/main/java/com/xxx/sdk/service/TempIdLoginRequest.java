/*
 * A Runnable that posts the device-id registration to "/user/register", like RegisterRequest. Its
 * reply goes to TempIdLoginResponseListener and an ISDKRegisterOnekeyListener instead.
 */
package com.xxx.sdk.service;

import com.xxx.sdk.constants.Constants;
import com.xxx.sdk.core.http.HttpClient;
import com.xxx.sdk.listener.ISDKRegisterOnekeyListener;

import java.util.Map;

class TempIdLoginRequest implements Runnable {
    final Map params;
    final ISDKRegisterOnekeyListener listener;

    TempIdLoginRequest(LoginManager manager, Map params, ISDKRegisterOnekeyListener listener) {
        this.params = params;
        this.listener = listener;
    }

    @Override
    public void run() {
        HttpClient.getInstance().post(Constants.getURL("/user/register"),
                params, new TempIdLoginResponseListener(this));
    }
}
