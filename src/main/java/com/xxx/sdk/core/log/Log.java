/*
 * Thin wrapper over android.util.Log. e(tag, msg) and e(tr) pass the message through
 * String.valueOf, so a null message logs as "null". The Throwable-only form always uses the XSDK
 * tag.
 */
package com.xxx.sdk.core.log;

public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, msg, tr);
    }

    public static void e(Throwable tr) {
        android.util.Log.e("XSDK", String.valueOf(tr.getMessage()), tr);
    }
}
