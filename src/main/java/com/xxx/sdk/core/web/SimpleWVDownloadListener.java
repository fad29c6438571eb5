/*
 * Passes each download a WebView starts to another app with an ACTION_VIEW intent for its URL,
 * ignoring user agent, MIME type and size.
 */
package com.xxx.sdk.core.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.xxx.sdk.core.log.Log;

/** Hands a page's download link to the system (browser) to fetch. */
public class SimpleWVDownloadListener implements DownloadListener {

    private final Activity activity;

    public SimpleWVDownloadListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            // With no matching app, startActivity throws ActivityNotFoundException; catching and
            // logging it keeps the download callback from crashing the app.
            Log.e("XSDK", "no app to download " + url, e);
        }
    }
}
