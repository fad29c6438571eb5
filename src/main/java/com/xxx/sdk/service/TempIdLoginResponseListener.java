/*
 * Handles the reply to a device-id registration. On code 0 it resets coins to 0 and sets the
 * real-name flag using the same rule as login, then reports id, name, token, login name, password
 * and lifetime. The age is not touched here. A nonzero code or a network failure reports 1, and a
 * malformed reply reports 2.
 */
package com.xxx.sdk.service;

import com.xxx.sdk.core.http.IHttpClientListener;
import com.xxx.sdk.core.log.Log;

import org.json.JSONObject;

class TempIdLoginResponseListener implements IHttpClientListener {
    final TempIdLoginRequest request;

    TempIdLoginResponseListener(TempIdLoginRequest request) {
        this.request = request;
    }

    @Override
    public void onSuccess(String data) {
        try {
            JSONObject json = new JSONObject(data);
            Log.d("XSDK", "login with temp uid result code:" + json.optInt("code"));
            if (json.getInt("code") == 0) {
                DataManager.getInstance().setCoinNum(0);
                // The flag is true only when "realName" is present, is not the text "null", and is
                // non-empty. For example, "" gives false and "A" gives true.
                if(json.has("realName")){
                    String realName = json.getString("realName");
                    if(!realName.equals("null")){
                        if(realName.length()>0){
                            SdkManager.getInstance().setRealnameAuth(true);
                        }else {
                            SdkManager.getInstance().setRealnameAuth(false);
                        }
                    }else {
                        SdkManager.getInstance().setRealnameAuth(false);
                    }
                }else {
                    SdkManager.getInstance().setRealnameAuth(false);
                }
                // id, name and accessToken are required, and a missing one sends the reply into
                // the catch with 2.
                String uid = json.getString("id");
                String name = json.getString("name");
                String token = json.getString("accessToken");
                // optString with an empty default means a reply without login name or password
                // still succeeds, passing "" for both.
                String loginName = json.optString("loginName", "");
                String password = json.optString("password", "");
                // Defaults to 3600 seconds' worth of the server's unit when "tokenInvalidTimes" is
                // absent.
                long tokenInvalidTime = json.optLong("tokenInvalidTimes", 3600);
                request.listener.onSuccess(uid, name, token, loginName, password, tokenInvalidTime);
            } else {
                request.listener.onFailed(1);
            }
        } catch (Exception e) {
            Log.e("XSDK", "login with temp id:", e);
            request.listener.onFailed(2);
        }
    }

    @Override
    public void onFail() {
        request.listener.onFailed(1);
    }
}
