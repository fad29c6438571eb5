/*
 * Posts a phone-binding request on whichever thread runs it. It hands the already signed parameter
 * map to the HTTP client and sends the reply to a BindPhoneResponseListener, which reads the
 * listener and phone back from these fields.
 */
package com.xxx.sdk.service;

import com.xxx.sdk.constants.Constants;
import com.xxx.sdk.core.http.HttpClient;
import com.xxx.sdk.listener.ISDKListener;

import java.util.Map;

class BindPhoneRequest implements Runnable {
    final Map params;
    final ISDKListener listener;
    /**
     * The phone number is kept so the response listener can record it as the bound number once the
     * server confirms.
     */
    final String phone;

    BindPhoneRequest(LoginManager manager, Map params,
                     ISDKListener listener, String phone) {

        this.params = params;
        this.listener = listener;
        this.phone = phone;
    }

    @Override
    public void run() {
        HttpClient.getInstance().post(Constants.getURL("/user/bind"),
                params, new BindPhoneResponseListener(this));

    }
}
