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

public class ZteTrustV6Guide implements GuideItem {
    @Override
    public int getId() {
        return AppResources.Drawables.zte_trust_permission_v6_2;
    }

    @Override
    public View createView(final Context context) {
        return new ZteTrustV6View(context);
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    /**
     * Non-static inner class, so each view keeps a reference to its ZteTrustV6Guide.
     */
    public class ZteTrustV6View extends PermissionStyleView {
        public ZteTrustV6View(final Context context) {
            super(context);
        }

        @Override
        public View createView() {
            // Passing this as root attaches the layout's children here and returns this view, not
            // a new child view.
            return inflate(getContext(), AppResources.Layouts.zte_trust_permission_v6_2, this);
        }
    }
}
