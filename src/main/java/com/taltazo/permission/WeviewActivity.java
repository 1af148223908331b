/*
 * Displays one web page with a title above it and a progress bar. start packs the URL and title
 * into the extras that onCreate reads. configureWebView runs before loadUrl, so its settings and
 * clients apply from the first load. The progress bar shows while a page loads and hides one
 * second after progress reaches 100.
 */
package com.taltazo.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltazo.permission.utils.TPBaseActivity;

public class WeviewActivity extends TPBaseActivity{
    private WebView webView;
    private TextView titleView;
    private ProgressBar progressBar;

    private String url;
    private String title;

    /**
     * Static entry point; the two extras it sets are the only input onCreate reads.
     */
    public static void start(Context context, String url, String title) {
        Intent starter = new Intent(context, WeviewActivity.class);
        starter.putExtra(EXTRA_URL, url);
        starter.putExtra(EXTRA_TITLE, title);
        context.startActivity(starter);
    }

    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_URL = "extra_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.Layouts.activity_weview);

        url = getIntent().getStringExtra(EXTRA_URL);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        titleView = ((TextView) findViewById(AppResources.Ids.tv_title));
        progressBar = (ProgressBar) findViewById(AppResources.Ids.progressBar);
        webView = (WebView) findViewById(AppResources.Ids.webView);
        configureWebView(webView);

        titleView.setText(title);
        webView.loadUrl(url);

    }

    /**
     * WebView配置
     */
    void configureWebView(WebView web) {
        // The wide viewport with overview mode fits the page to the screen width. Zoom support is
        // off, so pages don't zoom even though built-in zoom controls are enabled.
        WebSettings settings = web.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(false);

        // 设置与Js交互的权限
        settings.setJavaScriptEnabled(true);

        // 设置允许JS弹窗
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // DOM storage lets pages use localStorage and sessionStorage.
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        web.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                progressBar.setProgress(progress);

                // Any progress below 100 brings the bar back, so a new page load shows it again
                // after an earlier hide.
                if (progress == 100) {

                    // The Handler binds to the UI thread's looper because WebChromeClient
                    // callbacks arrive on that thread.
                    new Handler().postDelayed(new Runnable() { // 延迟一秒隐藏
                        @Override
                        public void run() {
                            // a page that started loading meanwhile keeps its bar
                            if (progressBar.getProgress() == 100) {
                                progressBar.setVisibility(View.INVISIBLE);
                            }
                        }
                    }, 1000);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }

            }
        });
        web.setWebViewClient(new WebViewClient() { //webView代理
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {  //处理点击链接
                // The default implementation returns false, so the WebView itself loads clicked
                // links instead of passing them to another app.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
    }
}
