/*
 * Guide item whose view is a PermissionStyleView subclass that inflates one layout into itself.
 * getId returns the drawable of the same name as that layout, and isAvailable reports false.
 */
package com.taltazo.permission.vendor.zte;

import android.content.Context;
import android.view.View;

import com.taltazo.permission.AppResources;
import com.taltazo.permission.tutorial.item.GuideItem;
import com.taltazo.permission.app.style.icon.PermissionStyleView;

public class DefaultTutorialGuide implements GuideItem {
    @Override
    public int getId() {
        return AppResources.Drawables.default_permission_tutorial_01;
    }

    @Override
    public View createView(final Context context) {
        return new DefaultTutorialView(context);
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    /**
     * Non-static inner class, so each view holds a reference to the DefaultTutorialGuide that made
     * it.
     */
    public class DefaultTutorialView extends PermissionStyleView {
        public DefaultTutorialView(final Context context) {
            super(context);
        }

        @Override
        public View createView() {
            // With this as the root, inflate attaches the layout's children to this view and
            // returns this view itself rather than a separate child.
            return inflate(getContext(), AppResources.Layouts.default_permission_tutorial_01, this);
        }
    }
}
