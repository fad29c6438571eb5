/*
 * A Runnable that posts its signed parameter map to the "/user/onlineQuery" endpoint. The reply
 * goes to an OnlineQueryCallback, which reads the listener back from this task.
 */
package com.xxx.sdk.service;

import com.xxx.sdk.constants.Constants;
import com.xxx.sdk.core.http.HttpClient;
import com.xxx.sdk.listener.IOnlineResultListener;

import java.util.Map;

class OnlineQueryTask implements Runnable {
    OnlineQueryTask(RealNameManager manager, Map params, IOnlineResultListener listener) {
        this.params = params;
        this.listener = listener;
    }

    @Override
    public void run() {
        HttpClient.getInstance().post(Constants.getURL("/user/onlineQuery"), this.params, new OnlineQueryCallback(this));
    }

    final IOnlineResultListener listener;

    final Map params;
}
