/*
 * Adds a thin progress bar on top of BaseWebView that follows page loading. Each constructor first
 * lets the superclass apply settings and the bridge, then stores the context and builds the bar. A
 * chrome client updates the bar as progress reports arrive and hides it one second after a load
 * reaches 100.
 */
package com.privevia.assemble.webview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.privevia.assemble.R;
import com.privevia.assemble.util.DensityUtil;

public class ProgressWebView extends BaseWebView {

    /**
     * Kept because initBridge runs after super and needs the context to inflate the bar and
     * convert dp to pixels.
     */
    private Context context;
    /**
     * 进度条
     */
    private ProgressBar progressBar;

    public ProgressWebView(Context context) {
        super(context);
        this.context = context;
        initBridge();
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initBridge();
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defstyle) {
        super(context, attrs, defstyle);
        this.context = context;
        initBridge();
    }

    private void initBridge() {
        // Inflated with no parent and attached below with explicit layout params.
        progressBar = (ProgressBar) LayoutInflater.from(context).inflate(R.layout.bm_layout_progress, null);
        // WebView is an AbsoluteLayout, so the bar sits at x 0, y 0, full width, 3 dp high.
        AbsoluteLayout.LayoutParams progressBarParam = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dpToPx(context, 3.0F), 0, 0);
        progressBar.setLayoutParams(progressBarParam);
        addView(progressBar);

        WebChromeClient webChromeClient = new WebChromeClient() {

            /**
             * 更新进度条
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                ProgressWebView.this.progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    // The pending hide is not cancelled if a new load starts within that second,
                    // so the bar can disappear while progress is below 100 until the next report
                    // makes it visible again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ProgressWebView.this.progressBar.setVisibility(View.GONE);
                        }
                    }, 1000);
                } else {
                   ProgressWebView.this.progressBar.setVisibility(View.VISIBLE);
                }
            }
        };
        setWebChromeClient(webChromeClient);

        // Returning the superclass result keeps link navigation inside this view instead of
        // handing it to another app.
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
    }


}
