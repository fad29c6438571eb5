/*
 * Applies a successful login reply to SDK-wide state and then notifies the caller. On code 0 it
 * stores, in order: the coin count, the bound phone, the real-name flag and age, and, when the
 * reply carries a password, the current user and the saved-user list. It then stores channel
 * bindings, clears the register-login flag, and reports id, name, token and token lifetime. A
 * nonzero code reports 3 with the server reason, and parse errors or missing fields report 2 with
 * a localized message. Because state is written step by step, an exception midway leaves the
 * earlier fields updated while the caller receives a failure.
 */
package com.xxx.sdk.service;

import com.xxx.sdk.core.http.IHttpClientListener;
import com.xxx.sdk.core.log.Log;
import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.data.SimpleUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class LoginHttpResponseListener implements IHttpClientListener {
    final LoginHttpRequest request;

    LoginHttpResponseListener(LoginHttpRequest request) {
        this.request = request;
    }

    @Override
    public void onSuccess(String data) {
        try {

            JSONObject json = new JSONObject(data);
            // optInt logs 0 when "code" is absent, whereas the getInt check below throws in that
            // case.
            Log.d("XSDK", "login result code:" + json.optInt("code"));
            if (json.getInt("code") == 0) {
                long coinNum = json.optLong("coinNum", 0);
                DataManager.getInstance().setCoinNum(coinNum);
                // getString throws if "phoneNum" is missing. That sends the whole success path
                // into the catch with code 2, after the coin count has already been stored.
                SdkManager.getInstance().setBindingPhoneNumber(json.getString("phoneNum"));
                // Real-name auth is true only when "realName" is present, is not the literal text
                // "null", and is non-empty. For example, a missing field, "null" and "" all give
                // false, while "A" gives true.
                if (json.has("realName")) {
                    String realName = json.getString("realName");
                    if (!realName.equals("null")) {
                        if (realName.length() > 0)
                            SdkManager.getInstance().setRealnameAuth(true);
                        else
                            SdkManager.getInstance().setRealnameAuth(false);
                    } else {
                        SdkManager.getInstance().setRealnameAuth(false);
                    }
                } else {
                    SdkManager.getInstance().setRealnameAuth(false);
                }
                if (json.has("age")) {
                    // A present but non-numeric "age" falls back to 0 through optInt instead of
                    // throwing.
                    int age = json.optInt("age", 0);
                    SdkManager.getInstance().setRealnameAge(age);
                } else {
                    SdkManager.getInstance().setRealnameAge(0);
                }
                // The token is read before the password branch because both the saved user and the
                // final callback need it. A missing "accessToken" aborts into the catch.
                String token = json.getString("accessToken");
                // The user is stored only when the reply carries a password other than the text
                // "null". Otherwise this method leaves the current-user record untouched.
                if (json.has("password")) {
                    String password = json.getString("password");
                    if (!"null".equals(password)) {
                        String id = json.getString("id");
                        String username = json.getString("name");
                        // The nickname is filled from the same "name" field as the username.
                        String nickname = json.getString("name");
                        DataManager.getInstance().setCurrLoginedUser(id, username, nickname, password, token);
                        //添加用户
                        SimpleUser user = new SimpleUser(id, username, nickname, password, token, true);
                        // The save call receives a list holding only this one user, along with the
                        // activity held by SdkManager.
                        List<SimpleUser> userList = new ArrayList<>();
                        userList.add(user);
                        DataManager.getInstance().saveLoginedUsers(SdkManager.getInstance().getActivity(), userList);
                    }
                }


                if (json.has("bindSDKChannel")) {
                    // optJSONArray returns null when the value is not an array, and that null is
                    // passed on to ChannelManager unchanged.
                    JSONArray jsonAry = json.optJSONArray("bindSDKChannel");
                    ChannelManager.getInstance().setUserId2BindChannelIds(json.getString("id"), jsonAry);
                }
                // This flag is cleared on every successful login here, while
                // RegisterOnekeyResponseListener sets it to true.
                SdkManager.getInstance().setLoginByRegisterSign(false);
                request.listener.onSuccess(json.getString("id"),
                        json.getString("name"),
                        token,
                        json.optLong("tokenInvalidTimes", 3600));
            } else {
                String msg = json.optString("reason");
                request.listener.onFailed(3,msg);
            }
        } catch (Exception e) {

            Log.e("XSDK", "loginHttp:", e);
            request.listener.onFailed(2, ResourceUtils.getString(SdkManager.getInstance().getActivity(), "R.string.x_login_error"));
        }
    }

    @Override
    public void onFail() {
        // A network failure reports 3, the same code as a server rejection, but with its own
        // localized message.
        request.listener.onFailed(3, ResourceUtils.getString(SdkManager.getInstance().getActivity(), "R.string.x_login_fail"));
    }
}
