/*
 * Turns the HTTP reply to an online-status query into a call on the task's listener. A JSON body
 * whose "code" is 0 has its "data" object parsed by RealNameManager.parseOnlineResult and passed
 * to onSuccess. Any other code, an HTTP failure or a parsing exception ends in onFailed. Every
 * path checks the listener for null first.
 */
package com.xxx.sdk.service;

import com.xxx.sdk.core.http.IHttpClientListener;
import com.xxx.sdk.core.log.Log;

import org.json.JSONObject;

class OnlineQueryCallback implements IHttpClientListener {
    OnlineQueryCallback(OnlineQueryTask task) {
        this.task = task;
    }

    @Override
    public void onFail() {
        if (this.task.listener != null) {
            this.task.listener.onFailed();
        }
    }

    @Override
    public void onSuccess(String result) {
        try {
            Log.d("XSDK", "onlineQuery result json:" + result);
            JSONObject json = new JSONObject(result);
            if (json.getInt("code") == 0) {
                if (this.task.listener != null) {
                    // parseOnlineResult returns null when "data" lacks "userId", so onSuccess can
                    // receive null; a missing "data" object throws instead and ends in onFailed.
                    this.task.listener.onSuccess(RealNameManager.parseOnlineResult(
                            json.getJSONObject("data")));
                }
            } else if (this.task.listener != null) {
                this.task.listener.onFailed();
            }
        } catch (Exception e) {
            Log.e("XSDK", "onlineQuery:", e);
            if (this.task.listener != null) {
                this.task.listener.onFailed();
            }
        }
    }

    final OnlineQueryTask task;
}
