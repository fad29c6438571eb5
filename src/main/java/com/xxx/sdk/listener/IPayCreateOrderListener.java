/*
 * Delivers a created order's id, info and extra strings, or bare failure.
 */
package com.xxx.sdk.listener;

public interface IPayCreateOrderListener {
    void onSuccess(String orderID, String orderInfo, String orderExtra);

    void onFailed();
}
