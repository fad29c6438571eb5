/*
 * Reads and writes strings in one private SharedPreferences file, x_sdk_store. Missing keys read
 * as an empty string; apply writes to disk later, but reads see the new value at once.
 */
package com.xxx.sdk.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class StoreUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("x_sdk_store", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
