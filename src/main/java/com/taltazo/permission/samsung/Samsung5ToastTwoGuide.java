/*
 * Tutorial step keyed by samsung5_toast_two whose view comes from PermissionStyleView, with the
 * samsung_toast_two layout supplied through createView(). The guide builds that view once and
 * hands the same instance back on every later createView call.
 */
package com.taltazo.permission.samsung;

import android.content.Context;
import android.view.View;

import com.taltazo.permission.AppResources;
import com.taltazo.permission.tutorial.item.GuideItem;
import com.taltazo.permission.app.style.icon.PermissionStyleView;

public class Samsung5ToastTwoGuide implements GuideItem {

    /**
     * Null until the first createView call; transient, so Java serialization skips it.
     */
    private transient Samsung5ToastTwoView cachedView;

    @Override
    public int getId() {
        return AppResources.Drawables.samsung5_toast_two;
    }

    @Override
    public View createView(Context context) {
        if (cachedView == null) {
            cachedView = new Samsung5ToastTwoView(context);
        }
        return cachedView;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    public class Samsung5ToastTwoView extends PermissionStyleView {
        public Samsung5ToastTwoView(Context context) {
            super(context);
        }

        @Override
        public View createView() {
            return inflate(getContext(), AppResources.Layouts.samsung_toast_two, this);
        }
    }
}
