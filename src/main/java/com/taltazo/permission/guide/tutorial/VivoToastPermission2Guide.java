/*
 * Tutorial step keyed by vivo_toast_permission_2. createView returns a new RelativeLayout that
 * inflates the vivo_white_list_permission_v1_3 layout, paints vivo_toast_permission_2 as its
 * background, and sets the app icon and name from AppConfig.
 */
package com.taltazo.permission.guide.tutorial;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltazo.permission.AppResources;
import com.taltazo.permission.config2.AppConfig;
import com.taltazo.permission.tutorial.item.GuideItem;

public class VivoToastPermission2Guide implements GuideItem {
    @Override
    public int getId() {
        return AppResources.Drawables.vivo_toast_permission_2;
    }

    @Override
    public View createView(Context context) {
        return new VivoToastPermission2View(context);
    }

    @Override
    public boolean isAvailable() {
        // Always false for this item.
        return false;
    }

    public class VivoToastPermission2View extends RelativeLayout {
        public VivoToastPermission2View(Context context) {
            super(context);
            populate();
        }

        private void populate() {
            // VivoWhiteListPermissionV13Guide inflates this same layout and only the background
            // differs here, so the layout must still hold img_icon and txt_name.
            View layout = inflate(getContext(), AppResources.Layouts.vivo_white_list_permission_v1_3, this);
            layout.setBackgroundResource(AppResources.Drawables.vivo_toast_permission_2);
            ((ImageView) layout.findViewById(AppResources.Ids.img_icon)).setImageResource(AppConfig.getInstance().getSdkVersion());
            ((TextView) layout.findViewById(AppResources.Ids.txt_name)).setText(AppConfig.getInstance().getAppName());
        }
    }
}
