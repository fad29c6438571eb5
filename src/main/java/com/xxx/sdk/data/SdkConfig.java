/*
 * Holds two layers of settings. The constructor fixes appId, appKey and the Properties that serve
 * local keys such as serverUrl and subChannelId; fromServerJson then overwrites every
 * server-driven flag and string, and parseVersionInfo stores the version object. Until
 * fromServerJson runs, the pay and real-name flags read false, initChannels and findpwdCfg are
 * empty, and the weixin strings are null.
 */
package com.xxx.sdk.data;

import org.json.JSONObject;

import java.util.Properties;

/**
 * The SDK's settings: the local settings file (assets/x_sdk_config.properties) plus the config
 * the server sends back from /user/init.
 */
public class SdkConfig {

    /**
     * Immutable pair, built only inside this package from the local properties.
     */
    public static class GameCfg {
        private final String appId;
        private final String appKey;

        GameCfg(String appId, String appKey) {
            this.appId = appId;
            this.appKey = appKey;
        }

        public String getAppId() {
            return appId;
        }

        public String getAppKey() {
            return appKey;
        }
    }

    private final Properties props;
    private final GameCfg gameCfg;
    private String initChannels = "";
    private boolean alipayOpen, weixinOpen, googleOpen, alipayTestMode, wxH5;
    private boolean realNameCheck, realNameForceOnLogin, realNameForceOnPay;
    private String findpwdCfg = "";
    private String weixinAppID, weixinParterID, weixinApiKey, weixinReferUrl;
    private JSONObject versionInfo;

    public SdkConfig(Properties props) {
        this.props = props;
        // Missing appId or appKey properties become empty strings, not null.
        this.gameCfg = new GameCfg(props.getProperty("appId", ""), props.getProperty("appKey", ""));
    }

    public void fromServerJson(JSONObject json) {
        // Each call replaces every server field: a key absent from json resets its boolean to
        // false, and initChannels and findpwdCfg to empty.
        initChannels = json.optString("initChannels", "");
        alipayOpen = json.optBoolean("alipayOpen");
        weixinOpen = json.optBoolean("weixinOpen");
        googleOpen = json.optBoolean("googleOpen");
        alipayTestMode = json.optBoolean("alipayTestMode");
        wxH5 = json.optBoolean("wxH5");
        realNameCheck = json.optBoolean("realNameCheck");
        realNameForceOnLogin = json.optBoolean("realNameForceOnLogin");
        realNameForceOnPay = json.optBoolean("realNameForceOnPay");
        findpwdCfg = json.optString("findpwdCfg", "");
        // optString without a fallback gives an empty string for an absent key, so after this call
        // the weixin fields are no longer null.
        weixinAppID = json.optString("weixinAppID");
        weixinParterID = json.optString("weixinParterID");
        weixinApiKey = json.optString("weixinApiKey");
        weixinReferUrl = json.optString("weixinReferUrl");
    }

    public void parseVersionInfo(JSONObject json) {
        // Replaced, not merged: a json without a version object sets versionInfo to null.
        versionInfo = json.optJSONObject("version");
    }

    public GameCfg getGameCfg() {
        return gameCfg;
    }

    public long getSubChannelId() {
        // The value is trimmed and then parsed, so " 12 " gives 12; a missing key gives 0, and a
        // non-numeric value throws NumberFormatException.
        return Long.parseLong(props.getProperty("subChannelId", "0").trim());
    }

    public String getServerUrl() {
        return props.getProperty("serverUrl", "");
    }

    public String getXParamsStringByKey(String key) {
        return props.getProperty(key, "");
    }

    public String getInitChannels() {
        return initChannels;
    }

    public boolean isAlipayPayOpenState() {
        return alipayOpen;
    }

    public boolean isWeixinPayOpenState() {
        return weixinOpen;
    }

    public boolean isGooglePayOpenState() {
        return googleOpen;
    }

    public boolean isAlipayTestMode() {
        return alipayTestMode;
    }

    public boolean isWxH5() {
        return wxH5;
    }

    public boolean isRealNameCheckEnabled() {
        return realNameCheck;
    }

    public boolean isRealNameForceOnLogin() {
        return realNameForceOnLogin;
    }

    public boolean isRealNameForceOnPay() {
        return realNameForceOnPay;
    }

    public String getFindpwdCfg() {
        return findpwdCfg;
    }

    public String getWeixinAppID() {
        return weixinAppID;
    }

    public String getWeixinParterID() {
        return weixinParterID;
    }

    public String getWeixinApiKey() {
        return weixinApiKey;
    }

    public String getWeixinReferUrl() {
        return weixinReferUrl;
    }
}
