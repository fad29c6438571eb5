/*
 * Callbacks for a web page's load start, finish and load errors.
 */
package com.xxx.sdk.core.web;

public interface IWebPageListener {

    void onPageStarted();

    void onPageFinished();

    void onReceivedError(int errorCode, String description, String failingUrl);
}
