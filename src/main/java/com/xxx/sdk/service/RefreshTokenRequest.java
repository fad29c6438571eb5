/*
 * A Runnable that posts the signed token-refresh parameters to "/user/refreshToken" and hands the
 * reply to RefreshTokenResponseListener.
 */
package com.xxx.sdk.service;

import com.xxx.sdk.constants.Constants;
import com.xxx.sdk.core.http.HttpClient;
import com.xxx.sdk.listener.ILoginListener;

import java.util.Map;

class RefreshTokenRequest implements Runnable {
    final Map params;
    final ILoginListener listener;

    RefreshTokenRequest(LoginManager manager, Map params, ILoginListener listener) {
        this.params = params;
        this.listener = listener;
    }

    @Override
    public void run() {
        HttpClient.getInstance().post(Constants.getURL("/user/refreshToken"),
                params, new RefreshTokenResponseListener(this));
    }
}
