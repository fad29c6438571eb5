package com.xxx.sdk.listener;

/** Passed to LoginManager.forgetPwd, which calls it as an ILoginListener. */
public interface IForgetPwdListener extends ILoginListener {
    void onSuccess(String loginType, String loginName, String token);

    void onFailed(int code);

    default void onSuccess(String userId, String userName, String token, long tokenValidSecs) {
        onSuccess(userId, userName, token);
    }

    default void onFailed(int code, String msg) {
        onFailed(code);
    }
}
