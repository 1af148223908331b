/*
 * Supplies the samsung6_power_three step. createView makes a Samsung6PowerThreeView on first use
 * and caches it, and that view's createView() override inflates samsung_power_three attached to
 * itself.
 */
package com.taltazo.permission.samsung;

import android.content.Context;
import android.view.View;

import com.taltazo.permission.AppResources;
import com.taltazo.permission.tutorial.item.GuideItem;
import com.taltazo.permission.app.style.icon.PermissionStyleView;

public class Samsung6PowerThreeGuide implements GuideItem {

    private transient Samsung6PowerThreeView cachedView;

    @Override
    public int getId() {
        return AppResources.Drawables.samsung6_power_three;
    }

    @Override
    public View createView(Context context) {
        if (cachedView == null) {
            cachedView = new Samsung6PowerThreeView(context);
        }
        // Same instance every time after the first call, whatever context is passed.
        return cachedView;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    public class Samsung6PowerThreeView extends PermissionStyleView {
        public Samsung6PowerThreeView(Context context) {
            super(context);
        }

        @Override
        public View createView() {
            // inflate with this as root returns this view, not the layout's top element.
            return inflate(getContext(), AppResources.Layouts.samsung_power_three, this);
        }
    }
}
