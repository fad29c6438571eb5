/*
 * Sets an ImageView's image alpha by calling ImageView.setImageAlpha directly.
 */
package com.xxx.sdk.core.utils;

import android.widget.ImageView;

public class ApkHelper {

    public static void setImageAlpha(ImageView view, int alpha) {
        view.setImageAlpha(alpha);
    }
}
