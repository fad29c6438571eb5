/*
 * Reports success only when the reply has code 0 and its "exist" field reads "true". Any other
 * server answer or a network failure gives 1, and a reply that cannot be parsed gives 2.
 */
package com.xxx.sdk.service;

import com.xxx.sdk.core.http.IHttpClientListener;
import com.xxx.sdk.core.log.Log;

import org.json.JSONObject;

class PhoneCheckResponseListener implements IHttpClientListener {
    final PhoneCheckRequest request;

    PhoneCheckResponseListener(PhoneCheckRequest request) {
        this.request = request;
    }

    @Override
    public void onSuccess(String data) {
        try {
            Log.d("XSDK", "verify result json:" + data);
            JSONObject json = new JSONObject(data);
            // A missing "code" or "exist" throws into the catch and reports 2, not 1.
            if (json.getInt("code") == 0
                    && json.getString("exist").equals("true")) {
                request.listener.onSuccess();
            } else {
                request.listener.onFailed(1);
            }
        } catch (Exception e) {
            Log.e("XSDK", "registerVerify:", e);
            request.listener.onFailed(2);
        }
    }

    @Override
    public void onFail() {
        request.listener.onFailed(1);
    }
}
