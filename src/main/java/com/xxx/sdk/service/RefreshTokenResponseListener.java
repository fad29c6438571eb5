/*
 * Passes a refreshed id, name, token and lifetime straight to the login listener without changing
 * any SDK state. A nonzero code reports 3 with the server reason, a network failure reports 3 with
 * a fixed message, and a parse error or missing field reports 2.
 */
package com.xxx.sdk.service;

import com.xxx.sdk.core.http.IHttpClientListener;
import com.xxx.sdk.core.log.Log;

import org.json.JSONObject;

class RefreshTokenResponseListener implements IHttpClientListener {
    final RefreshTokenRequest request;

    RefreshTokenResponseListener(RefreshTokenRequest request) {
        this.request = request;
    }

    @Override
    public void onSuccess(String data) {
        try {
            JSONObject json = new JSONObject(data);
            Log.d("XSDK", "refresh token result code:" + json.optInt("code"));
            // The id, name and accessToken fields are required, and any of them missing sends the
            // reply into the catch.
            if (json.getInt("code") == 0) {
                request.listener.onSuccess(json.getString("id"),
                        json.getString("name"),
                        json.getString("accessToken"),
                        json.optLong("tokenInvalidTimes", 3600));
            } else {
                String msg = json.optString("reason");
                request.listener.onFailed(3, msg);
            }
        } catch (Exception e) {
            Log.e("XSDK", "refreshToken:", e);
            request.listener.onFailed(2, "刷新token异常");
        }
    }

    @Override
    public void onFail() {
        request.listener.onFailed(3, "刷新token失败");
    }
}
