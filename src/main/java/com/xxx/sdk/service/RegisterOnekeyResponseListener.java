/*
 * Handles a one-key registration reply. On code 0 it marks the session as created by registration
 * and resets the coins, real-name flag and age. It then passes the new id, name, token, generated
 * login name, password and token lifetime to the listener. A nonzero code or a network failure
 * reports 1, and a malformed reply reports 2.
 */
package com.xxx.sdk.service;

import com.xxx.sdk.core.http.IHttpClientListener;
import com.xxx.sdk.core.log.Log;

import org.json.JSONObject;

class RegisterOnekeyResponseListener implements IHttpClientListener {
    final RegisterOnekeyRequest request;

    RegisterOnekeyResponseListener(RegisterOnekeyRequest request) {
        this.request = request;
    }

    @Override
    public void onSuccess(String data) {
        try {
            JSONObject json = new JSONObject(data);
            Log.d("XSDK", "registerOnekey result code:" + json.optInt("code"));
            if (json.getInt("code") == 0) {
                // State is reset before the required fields are read. A reply missing any of them
                // still leaves these values changed while the listener receives 2.
                SdkManager.getInstance().setLoginByRegisterSign(true);
                DataManager.getInstance().setCoinNum(0);
                SdkManager.getInstance().setRealnameAuth(false);
                SdkManager.getInstance().setRealnameAge(0);
                String uid = json.getString("id");
                String name = json.getString("name");
                String token = json.getString("accessToken");
                // Read with getString, so unlike in TempIdLoginResponseListener the login name and
                // password are mandatory here.
                String loginName = json.getString("loginName");
                String password = json.getString("password");
                // The lifetime defaults to 3600 when the server omits it.
                long tokenInvalidTime = json.optLong("tokenInvalidTimes", 3600);
                request.listener.onSuccess(uid, name, token, loginName, password, tokenInvalidTime);
            } else {
                request.listener.onFailed(1);
            }
        } catch (Exception e) {
            Log.e("XSDK", "registerOnekey:", e);
            request.listener.onFailed(2);
        }
    }

    @Override
    public void onFail() {
        request.listener.onFailed(1);
    }
}
