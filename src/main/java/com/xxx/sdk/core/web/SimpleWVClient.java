/*
 * Forwards WebViewClient events to one IWebPageListener, dropping the WebView, URL and favicon;
 * only the error callback keeps its code, text and URL.
 */
package com.xxx.sdk.core.web;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Passes page start, finish and main-frame load errors to an IWebPageListener. */
public class SimpleWVClient extends WebViewClient {

    private final IWebPageListener listener;

    public SimpleWVClient(IWebPageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        listener.onPageStarted();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        listener.onPageFinished();
    }

    /**
     * The newer WebResourceError overload's default implementation calls this one, but only for
     * main-frame failures.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        listener.onReceivedError(errorCode, description, failingUrl);
    }
}
