/*
 * On code 0 it resets coins to 0, clears the real-name flag, sets the age to 0, and reports the
 * new account's id, name, token and lifetime (3600 by default). Unlike one-key registration, it
 * leaves the register-login flag untouched and returns no password. A nonzero code gives 1 with
 * the server reason, a network failure gives 1 with a fixed message, and a parse error gives 2.
 */
package com.xxx.sdk.service;

import com.xxx.sdk.core.http.IHttpClientListener;
import com.xxx.sdk.core.log.Log;

import org.json.JSONObject;

class RegisterResponseListener implements IHttpClientListener {
    final RegisterRequest request;

    RegisterResponseListener(RegisterRequest request) {
        this.request = request;
    }

    @Override
    public void onSuccess(String data) {
        try {
            JSONObject json = new JSONObject(data);
            Log.d("XSDK", "register result code:" + json.optInt("code"));
            if (json.getInt("code") == 0) {
                DataManager.getInstance().setCoinNum(0);
                SdkManager.getInstance().setRealnameAuth(false);
                SdkManager.getInstance().setRealnameAge(0);
                // A missing id, name or accessToken throws into the catch after the state resets
                // above have already happened.
                String uid = json.getString("id");
                String name = json.getString("name");
                String token = json.getString("accessToken");
                long tokenInvalidTime = json.optLong("tokenInvalidTimes", 3600);
                request.listener.onSuccess(uid, name, token, tokenInvalidTime);
            } else {
                String msg = json.optString("reason");
                request.listener.onFailed(1, msg);
            }
        } catch (Exception e) {
            Log.e("XSDK", "register:", e);
            request.listener.onFailed(2, "注册异常");
        }
    }

    @Override
    public void onFail() {
        request.listener.onFailed(1, "注册失败");
    }
}
