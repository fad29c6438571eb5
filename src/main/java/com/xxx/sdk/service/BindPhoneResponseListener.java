/*
 * Turns the server's reply to a phone-binding post into a single listener callback. Code 0 records
 * the request's phone as the bound number and reports success. Any other code reports 1, and a
 * reply that fails to parse reports 2.
 */
package com.xxx.sdk.service;

import com.xxx.sdk.core.http.IHttpClientListener;
import com.xxx.sdk.core.log.Log;

import org.json.JSONObject;

class BindPhoneResponseListener implements IHttpClientListener {
    final BindPhoneRequest request;

    BindPhoneResponseListener(BindPhoneRequest request) {
        this.request = request;
    }

    @Override
    public void onSuccess(String data) {
        try {
            Log.d("XSDK", "bind result json:" + data);
            JSONObject json = new JSONObject(data);
            // getInt throws when "code" is missing or not numeric, so such a reply lands in the
            // catch and reports 2 rather than 1.
            if (json.getInt("code") == 0) {
                // The number is stored before the listener fires, so a caller reacting to success
                // already sees it in SdkManager.
                SdkManager.getInstance().setBindingPhoneNumber(request.phone);
                request.listener.onSuccess();
            } else {
                String error = json.optString("reason");
                Log.e("XSDK", "bindPhone failed. reason:" + error);
                request.listener.onFailed(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("XSDK", "bindPhone:", e);
            request.listener.onFailed(2);
        }
    }

    @Override
    public void onFail() {
        // A transport failure shares code 1 with a server rejection, so the listener cannot tell
        // the two apart.
        request.listener.onFailed(1);
    }
}
