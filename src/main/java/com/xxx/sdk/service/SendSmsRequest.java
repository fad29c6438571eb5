/*
 * A Runnable that posts the signed phone and timestamp to "/user/sms" and hands the reply to
 * SendSmsResponseListener.
 */
package com.xxx.sdk.service;

import com.xxx.sdk.constants.Constants;
import com.xxx.sdk.core.http.HttpClient;
import com.xxx.sdk.listener.ISDKListener;

import java.util.Map;

class SendSmsRequest implements Runnable {
    final Map params;
    final ISDKListener listener;

    SendSmsRequest(LoginManager manager, Map params, ISDKListener listener) {
        this.params = params;
        this.listener = listener;
    }

    @Override
    public void run() {
        HttpClient.getInstance().post(Constants.getURL("/user/sms"),
                params, new SendSmsResponseListener(this));
    }
}
