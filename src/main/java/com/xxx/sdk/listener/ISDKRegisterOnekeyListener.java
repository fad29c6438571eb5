/*
 * Reports one-key registration with the new login name and password, or a failure code.
 */
package com.xxx.sdk.listener;

public interface ISDKRegisterOnekeyListener {
    void onSuccess(String userId, String userName, String token, String loginName, String password,
                   long tokenValidSecs);

    void onFailed(int code);
}
