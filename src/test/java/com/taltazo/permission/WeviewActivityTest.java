/*
 * Checks that WeviewActivity.start launches the page with a URL and a title, and that the page
 * built from that launch shows the title and loads the URL in its WebView.
 */
package com.taltazo.permission;

import android.app.Activity;
import android.app.Application;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The agreement page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeviewActivityTest {

    @Test
    public void pageShowsTitleAndLoadsUrl() {
        PermissionTestSupport.initLibrary();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The URL is never fetched; the shadowed WebView only records what was loaded.
        String url = "http://cms.example/index.php/Home/Index/page.html?id=30";
        WeviewActivity.start(caller, url, "权限设置协议");
        // The intent start() fired is replayed into a fresh activity build, so the extras travel
        // as in a real launch.
        WeviewActivity page = Robolectric.buildActivity(WeviewActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        assertEquals("权限设置协议", ((TextView) page.findViewById(AppResources.Ids.tv_title)).getText().toString());
        // Compared by equality, so any change the page made to the URL would fail here.
        assertEquals(url, shadowOf((WebView) page.findViewById(AppResources.Ids.webView)).getLastLoadedUrl());
    }
}
