/*
 * Reports a bind result: success, or a failure code and message.
 */
package com.xxx.sdk.listener;

public interface IChannelBindListener {
    void onSuccess();

    void onFailed(int code, String msg);
}
