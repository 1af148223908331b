/*
 * Checks BannerViewPager's auto-scroll with an endless adapter and a PageDotView. Real wall-clock
 * waits alternate with main-looper idling so the banner's timer callbacks run. The banner is
 * pressed, released, detached and reattached, and the current item must advance by exactly one per
 * wait, but only while it is neither pressed nor detached. The static BannerPagerAdapter.count is
 * set to 3 before the adapter is attached.
 */
package com.privevia.assemble.customviews.viewpager.bannerviewpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BannerViewPagerTest {

    /** Three pages shown endlessly: position p shows page p % 3. */
    static class ColorAdapter extends BannerPagerAdapter<Integer> {
        @Override
        public int getCount() {
            // The huge count lets the pager keep moving forward without ever reaching a last
            // position.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = new View(container.getContext());
            // Page p gets gray level (p % 3) * 0x404040 over opaque black: 0x000000, 0x404040 and
            // 0x808080 for p % 3 = 0, 1 and 2.
            page.setBackgroundColor(0xFF000000 | (position % 3) * 0x404040);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Test
    public void bannerStartsOnAFirstPageAdvancesOnItsTimerAndPausesWhilePressed() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        LinearLayout root = new LinearLayout(activity);
        BannerViewPager banner = new BannerViewPager(activity);
        PageDotView dots = new PageDotView(activity);
        root.addView(banner, new LinearLayout.LayoutParams(300, 150));
        root.addView(dots);
        activity.setContentView(root);

        BannerPagerAdapter.count = 3;
        banner.setAdapter(new ColorAdapter());
        dots.setDotSize(3);
        // start is whatever item setAdapter chose; it only has to be a multiple of 3, which is a
        // first page.
        int start = banner.getCurrentItem();
        assertEquals(0, start % 3);
        assertEquals(3, dots.getChildCount());
        assertNotNull(((ImageView) dots.getChildAt(0)).getDrawable());

        // Each 3.5-second wait is expected to give exactly one step forward.
        waitMillis(3500);
        assertEquals(start + 1, banner.getCurrentItem());

        long now = SystemClock.uptimeMillis();
        // A DOWN passed to onInterceptTouchEvent holds the timer, so a full wait leaves the item
        // unchanged until the UP below.
        banner.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        waitMillis(3500);
        assertEquals(start + 1, banner.getCurrentItem());

        banner.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        waitMillis(3500);
        assertEquals(start + 2, banner.getCurrentItem());

        // off screen the timer stops; back on screen it runs again
        root.removeView(banner);
        waitMillis(3500);
        assertEquals(start + 2, banner.getCurrentItem());
        root.addView(banner, 0, new LinearLayout.LayoutParams(300, 150));
        waitMillis(3500);
        assertEquals(start + 3, banner.getCurrentItem());
        // Stopped here so the timer does not outlive the test.
        banner.stopAutoScroll();
    }

    /**
     * Sleeps in 50 ms steps and idles the main looper after each one, so real time passes for the
     * timer while posted main-thread work still runs; the last step can overshoot the end by up to
     * one sleep.
     */
    private static void waitMillis(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }
}
