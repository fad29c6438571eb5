/*
 * Payment result: a success message string, or an int failure code.
 */
package com.xxx.sdk.listener;

public interface ISDKPayListener {
    void onSuccess(String msg);

    void onFailed(int code);
}
