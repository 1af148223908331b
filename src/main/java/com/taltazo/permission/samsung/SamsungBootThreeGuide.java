/*
 * Tutorial step keyed by samsung7_boot_three. createView lazily builds and then reuses one view
 * whose createView() override inflates samsung_7_boot_three into itself.
 */
package com.taltazo.permission.samsung;

import android.content.Context;
import android.view.View;

import com.taltazo.permission.AppResources;
import com.taltazo.permission.tutorial.item.GuideItem;
import com.taltazo.permission.app.style.icon.PermissionStyleView;

public class SamsungBootThreeGuide implements GuideItem {

    /**
     * Created once on demand; a later call with another context still gets this instance.
     */
    private transient SamsungBootThreeView cachedView;

    @Override
    public int getId() {
        return AppResources.Drawables.samsung7_boot_three;
    }

    @Override
    public View createView(Context context) {
        if (cachedView == null) {
            cachedView = new SamsungBootThreeView(context);
        }
        return cachedView;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    public class SamsungBootThreeView extends PermissionStyleView {
        public SamsungBootThreeView(Context context) {
            super(context);
        }

        @Override
        public View createView() {
            // Attached to this view, which is also what the call returns.
            return inflate(getContext(), AppResources.Layouts.samsung_7_boot_three, this);
        }
    }
}
