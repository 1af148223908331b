/*
 * A web view that, in every constructor, applies WebViewSettings and registers a JsInterface
 * object under the JavaScript name JsInterface, so pages loaded in any instance can reach it.
 */
package com.privevia.assemble.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.selladex.assemble.webview.ProgressWebView2;

/**
 * Extends the selladex web view type, so the one layout activity_webview serves both web page
 * activities.
 */
public class BaseWebView extends ProgressWebView2 {

    public BaseWebView(Context context) {
        super(context);
        initBridge();
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBridge();
    }

    public BaseWebView(Context context, AttributeSet attrs, int defstyle) {
        super(context, attrs, defstyle);
        initBridge();
    }

    /**
     * Private, so a subclass method with the same name does not replace it; it runs inside each
     * constructor before any subclass code.
     */
    private void initBridge() {
        WebViewSettings.apply(this);
        addBridge(new JsInterface());
    }

    public void addBridge(JsInterface jsInterface) {
        addJavascriptInterface(jsInterface, "JsInterface");
    }
}
