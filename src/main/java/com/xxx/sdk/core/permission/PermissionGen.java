/*
 * A request is built through with(activity), addRequestCode and permissions, then request(). If
 * every listed permission is already granted, the success methods run at once. Otherwise the
 * system dialog is shown for the missing permissions, and the activity must forward its result to
 * the static onRequestPermissionsResult, which decides the outcome and dispatches it.
 */
package com.xxx.sdk.core.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.xxx.sdk.core.log.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Asks for runtime permissions, then calls the target's @PermissionSuccess or @PermissionFail method for the request code. */
public class PermissionGen {

    private final Activity activity;
    /**
     * Stays 0 if addRequestCode is never called.
     */
    private int requestCode;
    /**
     * Empty by default, so request() with no permissions finds none missing and goes straight to
     * success.
     */
    private String[] permissions = new String[0];

    private PermissionGen(Activity activity) {
        this.activity = activity;
    }

    public static PermissionGen with(Activity activity) {
        return new PermissionGen(activity);
    }

    public PermissionGen addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionGen permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request() {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            // checkSelfPermission and requestPermissions on Activity exist only from API level 23.
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        if (missing.isEmpty()) {
            invoke(activity, true, requestCode);
        } else {
            // Only the missing permissions are requested, so the later result arrays cover those
            // alone.
            activity.requestPermissions(missing.toArray(new String[0]), requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array counts as failure; otherwise every entry must be granted, so
        // {GRANTED, DENIED} gives false.
        boolean granted = grantResults.length > 0;
        for (int r : grantResults) granted &= r == PackageManager.PERMISSION_GRANTED;
        // The permissions argument is not used; only the request code selects the callback.
        invoke(activity, granted, requestCode);
    }

    private static void invoke(Object target, boolean success, int requestCode) {
        // getDeclaredMethods sees only methods declared on the activity's own class, not inherited
        // ones; private ones are included and made callable by setAccessible.
        for (Method m : target.getClass().getDeclaredMethods()) {
            PermissionSuccess s = m.getAnnotation(PermissionSuccess.class);
            PermissionFail f = m.getAnnotation(PermissionFail.class);
            // Every method whose matching annotation has this request code is called, in no set
            // order. They are invoked with no arguments, so a callback that takes parameters
            // throws, and the error is logged.
            if (success ? s != null && s.requestCode() == requestCode : f != null && f.requestCode() == requestCode) {
                try {
                    m.setAccessible(true);
                    m.invoke(target);
                } catch (Exception e) {
                    Log.e("XSDK", "permission callback failed", e);
                }
            }
        }
    }
}
