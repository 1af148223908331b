/*
 * Shows one web page in a ProgressWebView: start passes the address in the web_url extra, and
 * onCreate loads it or closes when it is missing, then sets up the toolbar.
 */
package com.privevia.shell.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.privevia.assemble.webview.ProgressWebView;
import com.privevia.shell.R;

public class H5WebviewActivity extends BaseActivity {
    /**
     * Puts no title extra, so pages opened this way show an empty toolbar title.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, H5WebviewActivity.class);
        intent.putExtra("web_url", url);
        context.startActivity(intent);
    }

    private String url;
    private String title;
    private ProgressWebView webView;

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
        // Runs even after finish(), which only schedules closing, so the toolbar is still set up.
        initToolbar(title);
    }
}
