/*
 * On code 0, marks the user as real-name verified, sets the age derived from the submitted id
 * card, and starts URNRule with that age before reporting success. Rejections and network failures
 * report 4, and parse errors report 2.
 */
package com.xxx.sdk.service;

import com.xxx.sdk.core.http.IHttpClientListener;
import com.xxx.sdk.core.log.Log;
import com.xxx.sdk.core.utils.GUtils;
import com.xxx.sdk.realname.URNRule;

import org.json.JSONObject;

class RealNameAuthResponseListener implements IHttpClientListener {
    final RealNameAuthRequest request;

    RealNameAuthResponseListener(RealNameAuthRequest request) {
        this.request = request;
    }

    @Override
    public void onSuccess(String data) {
        try {
            Log.d("XSDK", "auth result:" + data);
            JSONObject json = new JSONObject(data);
            if (json.getInt("code") == 0) {
                SdkManager.getInstance().setRealnameAuth(true);
                // The age comes from the id card number stored on the request, not from the
                // server's reply.
                SdkManager.getInstance().setRealnameAge(GUtils.getAgeByIdCard(request.idCardNo));
                // The age is read back from SdkManager, so it has to be set on the line above
                // first.
                URNRule.getInstance().startRule(SdkManager.getInstance().getRealnameAge());
                request.listener.onSuccess();
            } else {
                request.listener.onFailed(4);
            }
        } catch (Exception e) {
            Log.e("XSDK", "auth:", e);
            request.listener.onFailed(2);
        }
    }

    @Override
    public void onFail() {
        request.listener.onFailed(4);
    }
}
