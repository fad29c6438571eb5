/*
 * Reports a login result: a token on success, else a failure code.
 */
package com.xxx.sdk.listener;

public interface IChannelLoginListener {
    void onSuccess(String token);

    void onFailed(int code);
}
