package com.xxx.sdk.service;

import com.xxx.sdk.core.http.IHttpClientListener;
import com.xxx.sdk.core.log.Log;

import org.json.JSONObject;

/**
 * Reports success only for code 0. Every failure path, whether a server rejection, a malformed
 * reply or a network error, reports the same code 4, so callers cannot tell them apart.
 */
class SubmitGameDataResponseListener implements IHttpClientListener {
    final SubmitGameDataRequest request;

    SubmitGameDataResponseListener(SubmitGameDataRequest request) {
        this.request = request;
    }

    @Override
    public void onSuccess(String data) {
        try {
            Log.d("XSDK", "submitGameData result:" + data);
            JSONObject json = new JSONObject(data);
            if (json.getInt("code") == 0) {
                request.listener.onSuccess();
            } else {
                request.listener.onFailed(4);
            }
        } catch (Exception e) {
            Log.e("XSDK", "submitGameData:", e);
            request.listener.onFailed(4);
        }
    }

    @Override
    public void onFail() {
        request.listener.onFailed(4);
    }
}
