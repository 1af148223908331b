/*
 * Guide item that just wraps an id given at construction, always reports itself available and
 * supplies no view of its own.
 */
package com.taltazo.permission.guide.fixed;

import android.content.Context;
import android.view.View;

import com.taltazo.permission.tutorial.item.GuideItem;

public class FixedGuidePage implements GuideItem {

    private int resId;

    /**
     * The id is stored exactly as passed, with no check of its value.
     */
    FixedGuidePage(int resId) {
        this.resId = resId;
    }

    @Override
    public int getId() {
        return resId;
    }

    @Override
    public View createView(Context context) {
        // Returns null, so callers get no custom view from this page; only its id carries content.
        return null;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
