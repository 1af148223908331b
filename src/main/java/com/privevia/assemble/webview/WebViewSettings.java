/*
 * apply changes the given WebView's own WebSettings in place and returns nothing.
 */
package com.privevia.assemble.webview;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The settings every web view of the shell shares: JavaScript for the JsInterface bridge, DOM
 * storage, and pages fitted to the view's width.
 */
public class WebViewSettings {

    public static void apply(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The wide viewport honours the page's viewport width, and overview mode zooms out until
        // the page fits the view.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
