/*
 * Provides the samsung_note4_boot_three step through one cached PermissionStyleView subclass,
 * built on the first createView call. Its createView() override inflates samsung_note4_boot_three
 * attached to itself.
 */
package com.taltazo.permission.samsung;

import android.content.Context;
import android.view.View;

import com.taltazo.permission.AppResources;
import com.taltazo.permission.tutorial.item.GuideItem;
import com.taltazo.permission.app.style.icon.PermissionStyleView;

public class SamsungNote4BootThreeGuide implements GuideItem {

    private transient SamsungNote4BootThreeView cachedView;

    @Override
    public int getId() {
        return AppResources.Drawables.samsung_note4_boot_three;
    }

    @Override
    public View createView(Context context) {
        // The null check makes creation happen once; after that the argument is not used.
        if (cachedView == null) {
            cachedView = new SamsungNote4BootThreeView(context);
        }
        return cachedView;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    public class SamsungNote4BootThreeView extends PermissionStyleView {
        public SamsungNote4BootThreeView(Context context) {
            super(context);
        }

        @Override
        public View createView() {
            // Returns this view, since inflate was given this as root.
            return inflate(getContext(), AppResources.Layouts.samsung_note4_boot_three, this);
        }
    }
}
