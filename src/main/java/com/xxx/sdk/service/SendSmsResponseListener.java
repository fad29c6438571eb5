package com.xxx.sdk.service;

import com.xxx.sdk.core.http.IHttpClientListener;
import com.xxx.sdk.core.log.Log;

import org.json.JSONObject;

/**
 * Code 0 reports success and any other code reports 1, as does a network failure. A malformed
 * reply reports 2. No state is stored.
 */
class SendSmsResponseListener implements IHttpClientListener {
    final SendSmsRequest request;

    SendSmsResponseListener(SendSmsRequest request) {
        this.request = request;
    }

    @Override
    public void onSuccess(String data) {
        try {
            Log.d("XSDK", "sendSMS result json:" + data);
            JSONObject json = new JSONObject(data);
            // getInt throws on a missing "code", so that case reports 2 rather than 1.
            if (json.getInt("code") == 0)
                request.listener.onSuccess();
            else {
                request.listener.onFailed(1);
            }
        } catch (Exception e) {
            Log.e("XSDK", "sendSMS:", e);
            request.listener.onFailed(2);
        }
    }

    @Override
    public void onFail() {
        request.listener.onFailed(1);
    }
}
