/*
 * WebView base whose constructors are all protected, so only subclasses create it; each forwards
 * to the matching WebView constructor, and the no-argument one passes a null context.
 */
package com.selladex.assemble.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class BaseWebView extends WebView {
    protected BaseWebView() {
        super(null);
    }

    protected BaseWebView(Context context) {
        super(context);
    }

    protected BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected BaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
