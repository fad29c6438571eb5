/*
 * Builds request URLs by appending path directly to the configured server URL.
 */
package com.xxx.sdk.constants;

import com.xxx.sdk.service.SdkManager;

public class Constants {

    public static String getURL(String path) {
        return SdkManager.getInstance().getSdkConfig().getServerUrl() + path;
    }
}
