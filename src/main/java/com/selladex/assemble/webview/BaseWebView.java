package com.selladex.assemble.webview;

import android.webkit.WebView;

/**
 * Base class for web views here; the constructor is protected, so only subclasses create it.
 */
public class BaseWebView extends WebView {
    protected BaseWebView() {
        super(null);
    }

}
