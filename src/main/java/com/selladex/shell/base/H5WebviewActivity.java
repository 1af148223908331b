/*
 * Loads the address in the web_url extra into the layout's ProgressWebView2, closing when it is
 * absent, and titles the toolbar from the optional title extra.
 */
package com.selladex.shell.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.selladex.assemble.webview.ProgressWebView2;
import com.selladex.shell.R;

public class H5WebviewActivity extends BaseActivity {

    private String url;
    private String title;
    private ProgressWebView2 webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webView = findViewById(R.id.progressWebview);
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("web_url");
            title = intent.getStringExtra("title");
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            } else {
                finish();
            }
        } else {
            finish();
        }
        // Still runs after finish(), which does not end onCreate; a missing title leaves the title
        // view empty.
        initToolbar(title);
    }
}
