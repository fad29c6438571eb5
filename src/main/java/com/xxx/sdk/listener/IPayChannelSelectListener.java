/*
 * Receives one selected PayPlatformType; there is no failure callback.
 */
package com.xxx.sdk.listener;

import com.xxx.sdk.constants.PayPlatformType;

public interface IPayChannelSelectListener {
    void onSelected(PayPlatformType type);
}
