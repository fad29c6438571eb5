/*
 * Maps the password-reset reply onto an ILoginListener. Code 0 calls onSuccess with empty id, name
 * and token and a zero lifetime. Other codes pass the server's "reason" with code 1, and parse
 * errors give code 2 with a fixed message. No SDK state is changed.
 */
package com.xxx.sdk.service;

import com.xxx.sdk.core.http.IHttpClientListener;
import com.xxx.sdk.core.log.Log;

import org.json.JSONObject;

class ForgetPwdResponseListener implements IHttpClientListener {
    final ForgetPwdRequest request;

    ForgetPwdResponseListener(ForgetPwdRequest request) {
        this.request = request;
    }

    @Override
    public void onSuccess(String data) {
        try {
            Log.d("XSDK", "find pwd result json:" + data);
            JSONObject json = new JSONObject(data);
            if (json.getInt("code") == 0) {
                request.listener.onSuccess("", "", "",0);
            } else {
                // optString returns an empty string when "reason" is absent, so msg is never null.
                String msg = json.optString("reason");
                request.listener.onFailed(1, msg);
            }
        } catch (Exception e) {
            Log.e("XSDK", "forgetPwd:", e);
            request.listener.onFailed(2, "操作异常");
        }
    }

    @Override
    public void onFail() {
        // A network failure reuses code 1 but carries a fixed message, because there is no server
        // reason to pass on.
        request.listener.onFailed(1, "找回密码失败");
    }
}
