/*
 * Reports login: user id, name, token and validity in seconds, or failure.
 */
package com.xxx.sdk.listener;

public interface ILoginListener {
    void onSuccess(String userId, String userName, String token, long tokenValidSecs);

    void onFailed(int code, String msg);
}
