/*
 * Reports whether an app package is installed by asking the PackageManager for its info; the two
 * public checks each pass a fixed package name.
 */
package com.xxx.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class ApkCheckUtils {

    private static boolean isInstalled(Context context, String pkg) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is absent, which
            // becomes false.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAlipayInstalled(Context context) {
        return isInstalled(context, "com.eg.android.AlipayGphone");
    }

    public static boolean isWeixinInstalled(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }
}
