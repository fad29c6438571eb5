/*
 * A Runnable shared by loginChannel, loginWithToken, loginWithPhoneCode and login through
 * LoginManager.loginHttp. It resolves the relative url with Constants.getURL, posts the map, and
 * hands the reply to LoginHttpResponseListener, which reads the caller's listener back from here.
 */
package com.xxx.sdk.service;

import com.xxx.sdk.constants.Constants;
import com.xxx.sdk.core.http.HttpClient;
import com.xxx.sdk.listener.ILoginListener;

import java.util.Map;

class LoginHttpRequest implements Runnable {
    /**
     * The url is a relative path such as "/user/login". It is resolved only when run executes.
     */
    final String url;
    final Map params;
    final ILoginListener listener;

    LoginHttpRequest(LoginManager manager, String url, Map params, ILoginListener listener) {

        this.url = url;
        this.params = params;
        this.listener = listener;
    }


    @Override
    public void run() {
            HttpClient.getInstance().post(Constants.getURL(url),
                    params, new LoginHttpResponseListener(this));
    }
}
