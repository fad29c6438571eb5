package com.xxx.sdk.service;

import com.xxx.sdk.core.http.IHttpClientListener;
import com.xxx.sdk.core.log.Log;

import org.json.JSONObject;

/**
 * Turns the onlineQuery HTTP result into listener calls. Every path checks for a null listener
 * first.
 */
class OnlineQueryCallback implements IHttpClientListener {
    OnlineQueryCallback(OnlineQueryTask task) {
        this.this$0 = task;
    }

    @Override
    public void onFail() {
        if (this.this$0.listener != null) {
            this.this$0.listener.onFailed();
        }
    }

    @Override
    public void onSuccess(String result) {
        try {
            Log.d("XSDK", "onlineQuery result json:" + result);
            JSONObject json = new JSONObject(result);
            // Only code 0 is success. Any other code, a missing code or unparsable text leads to
            // onFailed.
            if (json.getInt("code") == 0) {
                if (this.this$0.listener != null) {
                    // parseOnlineResult may return null, and that null is still passed as a
                    // success.
                    this.this$0.listener.onSuccess(RealNameManager.parseOnlineResult(
                            json.getJSONObject("data")));
                }
            } else if (this.this$0.listener != null) {
                this.this$0.listener.onFailed();
            }
        } catch (Exception e) {
            Log.e("XSDK", "onlineQuery:", e);
            if (this.this$0.listener != null) {
                this.this$0.listener.onFailed();
            }
        }
    }

    final OnlineQueryTask this$0;
}
