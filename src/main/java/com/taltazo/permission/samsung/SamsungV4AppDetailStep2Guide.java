/*
 * Guide for permission_samsung_v4_app_detail_step_2 that creates a single view on the first
 * createView call and reuses it. The view, a PermissionStyleView subclass, inflates
 * samsung_app_detail_step through its createView() override.
 */
package com.taltazo.permission.samsung;

import android.content.Context;
import android.view.View;

import com.taltazo.permission.AppResources;
import com.taltazo.permission.tutorial.item.GuideItem;
import com.taltazo.permission.app.style.icon.PermissionStyleView;

public class SamsungV4AppDetailStep2Guide implements GuideItem {

    /**
     * Set lazily and never reset here, so the view lives as long as this guide; transient, so
     * serialization skips it.
     */
    private transient SamsungV4AppDetailStep2View cachedView;

    @Override
    public int getId() {
        return AppResources.Drawables.permission_samsung_v4_app_detail_step_2;
    }

    @Override
    public View createView(Context context) {
        if (cachedView == null) {
            cachedView = new SamsungV4AppDetailStep2View(context);
        }
        return cachedView;
    }

    @Override
    public boolean isAvailable() {
        // Constant false.
        return false;
    }

    public class SamsungV4AppDetailStep2View extends PermissionStyleView {
        public SamsungV4AppDetailStep2View(Context context) {
            super(context);
        }

        @Override
        public View createView() {
            return inflate(getContext(), AppResources.Layouts.samsung_app_detail_step, this);
        }
    }
}
