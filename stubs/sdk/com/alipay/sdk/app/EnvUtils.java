// Stand-in for the Alipay SDK's EnvUtils: no server is contacted here, so the chosen environment changes nothing.
package com.alipay.sdk.app;

public class EnvUtils {
    public enum EnvEnum { SANDBOX }

    public static void setEnv(EnvEnum env) {
    }
}
