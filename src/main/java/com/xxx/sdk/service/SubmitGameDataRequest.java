/*
 * A Runnable that posts the signed game-role data to "/user/submit" and hands the reply to
 * SubmitGameDataResponseListener.
 */
package com.xxx.sdk.service;

import com.xxx.sdk.constants.Constants;
import com.xxx.sdk.core.http.HttpClient;
import com.xxx.sdk.listener.ISDKListener;

import java.util.Map;

class SubmitGameDataRequest implements Runnable {
    final Map params;
    final ISDKListener listener;

    SubmitGameDataRequest(LoginManager manager, Map params, ISDKListener listener) {
        this.params = params;
        this.listener = listener;
    }

    @Override
    public void run() {
        HttpClient.getInstance().post(Constants.getURL("/user/submit"),
                params, new SubmitGameDataResponseListener(this));
    }
}
