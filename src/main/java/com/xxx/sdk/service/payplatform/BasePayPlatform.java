package com.xxx.sdk.service.payplatform;

import com.xxx.sdk.listener.ISDKPayListener;

/** A pay platform; PayManager creates each by class name (PayPlatformType). */
public interface BasePayPlatform {

    void init();

    boolean isInited();

    void onActivityResume();

    /** Pays the server's order; orderInfo and orderExtra are what /order/create returned for it. */
    void pay(String orderId, String orderInfo, String orderExtra, ISDKPayListener listener);
}
