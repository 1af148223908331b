/*
 * Abstract base for banner adapters whose static count is read by BannerViewPager as its real page
 * count.
 */
package com.privevia.assemble.customviews.viewpager.bannerviewpager;

import android.support.v4.view.PagerAdapter;

public abstract class BannerPagerAdapter<T> extends PagerAdapter {

    public static int count ;

}
