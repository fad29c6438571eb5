/*
 * Lets a register callback stand in for an ILoginListener: the default methods forward login
 * success with an empty registerMethod and drop the failure message.
 */
package com.xxx.sdk.listener;

/** Passed to LoginManager.register, which calls it as an ILoginListener. */
public interface ISDKRegisterListener extends ILoginListener {
    void onSuccess(String userId, String userName, String token, String registerMethod, long tokenValidSecs);

    void onFailed(int code);

    default void onSuccess(String userId, String userName, String token, long tokenValidSecs) {
        onSuccess(userId, userName, token, "", tokenValidSecs);
    }

    default void onFailed(int code, String msg) {
        onFailed(code);
    }
}
