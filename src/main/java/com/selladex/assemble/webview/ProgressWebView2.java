package com.selladex.assemble.webview;

/**
 * Adds nothing to BaseWebView; it is the view type the selladex web page activity looks up.
 */
public class ProgressWebView2 extends BaseWebView {
}
