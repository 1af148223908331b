/*
 * A ViewPager subclass whose two constructors run an empty init hook and whose setAdapter only
 * delegates, so it pages exactly like a plain ViewPager.
 */
package com.privevia.assemble.customviews.photo.photoscan;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PsViewPager extends ViewPager {

    public PsViewPager(Context context) {
        super(context);
        init();
    }

    public PsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public void setAdapter(PagerAdapter adapter){
        super.setAdapter(adapter);
    }

    /**
     * A Handler made with no arguments binds to the looper of the thread that builds the view,
     * normally the main thread.
     */
    Handler handler = new Handler();

    private void init() {

    }
}
