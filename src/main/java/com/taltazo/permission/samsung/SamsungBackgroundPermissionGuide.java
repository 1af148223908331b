/*
 * Guide for samsung_background_permission backed by a single cached PermissionStyleView subclass.
 * The guide builds it on the first createView call, and its createView() override provides the
 * samsung_background_permission layout.
 */
package com.taltazo.permission.samsung;

import android.content.Context;
import android.view.View;

import com.taltazo.permission.AppResources;
import com.taltazo.permission.tutorial.item.GuideItem;
import com.taltazo.permission.app.style.icon.PermissionStyleView;

public class SamsungBackgroundPermissionGuide implements GuideItem {

    /**
     * Holds the view after first use, tying it to the context from that first call; transient
     * keeps it out of serialization.
     */
    private transient SamsungBackgroundPermissionView cachedView;

    @Override
    public int getId() {
        return AppResources.Drawables.samsung_background_permission;
    }

    @Override
    public View createView(Context context) {
        if (cachedView == null) {
            cachedView = new SamsungBackgroundPermissionView(context);
        }
        return cachedView;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    public class SamsungBackgroundPermissionView extends PermissionStyleView {
        public SamsungBackgroundPermissionView(Context context) {
            super(context);
        }

        @Override
        public View createView() {
            return inflate(getContext(), AppResources.Layouts.samsung_background_permission, this);
        }
    }
}
