package com.privevia.assemble.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class BaseWebView extends WebView {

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

    private void initBridge() {
        // Settings are applied before the bridge is added.
        WebViewSettings.apply(this);
        addBridge(new JsInterface());
    }

    public void addBridge(JsInterface jsInterface) {
        // Pages see this object as window.JsInterface. Adding another object under the same name
        // replaces it.
        addJavascriptInterface(jsInterface, "JsInterface");
    }
}
