/*
 * A Runnable that posts the signed parameters to "/user/onlineStop". The reply is handled by an
 * OnlineStopCallback, which reads the listener from this task.
 */
package com.xxx.sdk.service;

import com.xxx.sdk.constants.Constants;
import com.xxx.sdk.core.http.HttpClient;
import com.xxx.sdk.listener.IOnlineResultListener;

import java.util.Map;

class OnlineStopTask implements Runnable {
    OnlineStopTask(RealNameManager manager, Map params, IOnlineResultListener listener) {
        this.params = params;
        this.listener = listener;
    }

    @Override
    public void run() {
        HttpClient.getInstance().post(Constants.getURL("/user/onlineStop"), this.params, new OnlineStopCallback(this));
    }

    final IOnlineResultListener listener;

    final Map params;
}
