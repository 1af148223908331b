/*
 * Guide item that wraps an id passed at construction, always reports itself available and provides
 * no view of its own.
 */
package com.taltazo.permission.vendor.generic;

import android.content.Context;
import android.view.View;

import com.taltazo.permission.tutorial.item.GuideItem;

public class FixedVendorPage implements GuideItem {

    private int resId;

    /**
     * Stores the id as given, without checking its value.
     */
    FixedVendorPage(int resId) {
        this.resId = resId;
    }

    @Override
    public int getId() {
        return resId;
    }

    @Override
    public View createView(Context context) {
        // Returns null, so callers receive no custom view from this page; only its id carries
        // content.
        return null;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
