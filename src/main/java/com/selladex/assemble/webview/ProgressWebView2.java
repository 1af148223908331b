package com.selladex.assemble.webview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Adds nothing to BaseWebView; it is the view type the selladex web page activity looks up.
 * Both web page activities inflate the one layout activity_webview, whose view is the privevia
 * ProgressWebView, a subclass of this one.
 */
public class ProgressWebView2 extends BaseWebView {

    public ProgressWebView2(Context context) {
        super(context);
    }

    public ProgressWebView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressWebView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
