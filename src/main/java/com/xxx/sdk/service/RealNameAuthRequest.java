/*
 * A Runnable that posts real-name verification parameters to "/user/real" and hands the reply to
 * RealNameAuthResponseListener.
 */
package com.xxx.sdk.service;

import com.xxx.sdk.constants.Constants;
import com.xxx.sdk.core.http.HttpClient;
import com.xxx.sdk.listener.ISDKListener;

import java.util.Map;

class RealNameAuthRequest implements Runnable {
    final Map params;
    final ISDKListener listener;
    /**
     * Kept so the response listener can compute the user's age locally after the server accepts
     * it.
     */
    final String idCardNo;

    RealNameAuthRequest(LoginManager manager, Map params,
                        ISDKListener listener, String idCardNo) {

        this.params = params;
        this.listener = listener;
        this.idCardNo = idCardNo;
    }

    @Override
    public void run() {
        HttpClient.getInstance().post(Constants.getURL("/user/real"),
                params, new RealNameAuthResponseListener(this));
    }
}
