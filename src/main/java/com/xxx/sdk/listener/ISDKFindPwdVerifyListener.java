package com.xxx.sdk.listener;

/** Passed to LoginManager.registerVerify, which calls it as an ISDKListener. */
public interface ISDKFindPwdVerifyListener extends ISDKListener {
    void onSuccess(String loginTypeName, String nickname);

    default void onSuccess() {
        onSuccess("", "");
    }
}
