package com.privevia.shell.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privevia.assemble.webview.ProgressWebView;
import com.privevia.shell.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class H5WebviewActivityTest {

    private static final String URL = "http://oss.example/shell/page.html";

    @Test
    public void startOpensThePageInTheProgressWebViewUnderTheToolbar() {
        Activity caller = Robolectric.setupActivity(Activity.class);
        H5WebviewActivity.start(caller, URL);
        Intent intent = shadowOf(caller).getNextStartedActivity();

        H5WebviewActivity activity = Robolectric.buildActivity(H5WebviewActivity.class, intent).setup().get();

        ProgressWebView webView = activity.findViewById(R.id.progressWebview);
        assertEquals(URL, shadowOf((WebView) webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        ProgressBar bar = (ProgressBar) webView.getChildAt(0);
        assertEquals(100, bar.getMax());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_toolbar_right).getVisibility());
        assertTrue(activity.getSupportActionBar() != null);
    }

    @Test
    public void selladexScreenLoadsThePageAndShowsTheTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.selladex.shell.base.H5WebviewActivity.class)
                .putExtra("web_url", URL).putExtra("title", "帮助");

        com.selladex.shell.base.H5WebviewActivity activity =
                Robolectric.buildActivity(com.selladex.shell.base.H5WebviewActivity.class, intent).setup().get();

        WebView webView = activity.findViewById(com.selladex.shell.R.id.progressWebview);
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        assertEquals("帮助", ((TextView) activity.findViewById(com.selladex.shell.R.id.tv_toolbar_title)).getText().toString());
    }

    @Test
    public void withoutUrlTheScreenCloses() {
        H5WebviewActivity activity = Robolectric.buildActivity(H5WebviewActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
