package com.xxx.sdk.constants;

/** Keys of extra settings in the settings file, read by SdkConfig.getXParamsStringByKey. */
public class XParamsKeyType {
    public static final String DEFAULT_WEB_CLIENT_ID = "default_web_client_id";
}
