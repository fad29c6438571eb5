/*
 * Looks up resources and views by an "R.type.name" string instead of a compiled id, and shows
 * toasts. Every lookup goes through getResourceID, which resolves the name in the context's own
 * package.
 */
package com.xxx.sdk.core.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

public class ResourceUtils {

    /** "R.type.name" -> resource id in the app's package (0 when absent). */
    public static int getResourceID(Context context, String res) {
        // "R.string.ok" splits to [R, string, ok]; a string with fewer than three dot-separated
        // parts throws ArrayIndexOutOfBoundsException.
        String[] parts = res.split("\\.");
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }

    public static String getString(Context context, String res) {
        // An unknown name gives id 0, and getString then throws Resources.NotFoundException.
        return context.getString(getResourceID(context, res));
    }

    public static View getView(Activity activity, String res) {
        return activity.findViewById(getResourceID(activity, res));
    }

    public static View getViewByParent(View parent, String res) {
        return parent.findViewById(getResourceID(parent.getContext(), res));
    }

    public static View getViewByWindow(Window window, String res) {
        return window.findViewById(getResourceID(window.getContext(), res));
    }

    public static void showTip(Context context, String res) {
        showTipStr(context, getString(context, res));
    }

    public static void showTipStr(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
