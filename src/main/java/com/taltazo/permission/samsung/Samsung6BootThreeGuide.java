/*
 * Tutorial step for samsung6_boot_three. The guide lazily creates one PermissionStyleView
 * subclass, whose createView() inflates samsung_boot_three into itself, and then keeps returning
 * that instance.
 */
package com.taltazo.permission.samsung;

import android.content.Context;
import android.view.View;

import com.taltazo.permission.AppResources;
import com.taltazo.permission.tutorial.item.GuideItem;
import com.taltazo.permission.app.style.icon.PermissionStyleView;

public class Samsung6BootThreeGuide implements GuideItem {

    private transient Samsung6BootThreeView cachedView;

    @Override
    public int getId() {
        return AppResources.Drawables.samsung6_boot_three;
    }

    @Override
    public View createView(Context context) {
        // Only the first call's context is used; later calls ignore their argument and return the
        // cached view.
        if (cachedView == null) {
            cachedView = new Samsung6BootThreeView(context);
        }
        return cachedView;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    public class Samsung6BootThreeView extends PermissionStyleView {
        public Samsung6BootThreeView(Context context) {
            super(context);
        }

        @Override
        public View createView() {
            // Using this as root attaches the layout and returns this view.
            return inflate(getContext(), AppResources.Layouts.samsung_boot_three, this);
        }
    }
}
