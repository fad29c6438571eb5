package com.xxx.sdk.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xxx.sdk.service.PayManager;

/**
 * The pay-platform choice page (the "url" extra). Its JS reads the open platforms and calls
 * select(key) through the "platform" bridge; the page closes once one is chosen.
 */
public class PaySelectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WebView webview = new WebView(this);
        setContentView(webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient());
        webview.addJavascriptInterface(new JsCallInterface(), "platform");
        webview.loadUrl(getIntent().getStringExtra("url"));
    }

    public class JsCallInterface {

        /** For example "ALIPAY#WEIXIN". */
        @JavascriptInterface
        public String getOpenPlatformKeysString() {
            return PayManager.getInstance().getOpenPlatformKeysString();
        }

        @JavascriptInterface
        public void select(String platformKey) {
            PayManager.getInstance().select(platformKey);
            finish();
        }
    }
}
