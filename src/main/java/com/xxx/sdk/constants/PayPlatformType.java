/*
 * Lists the supported pay platforms, each mapped to the fully qualified implementation class name
 * that getPlatformClassName returns.
 */
package com.xxx.sdk.constants;

public enum PayPlatformType {
    ALIPAY("com.xxx.sdk.service.payplatform.Alipay"),
    WEIXIN("com.xxx.sdk.service.payplatform.WeiXin"),
    GOOGLE("com.xxx.sdk.service.payplatform.GooglePlayBilling");

    private final String platformClassName;

    PayPlatformType(String platformClassName) {
        this.platformClassName = platformClassName;
    }

    public String getPlatformClassName() {
        return platformClassName;
    }
}
