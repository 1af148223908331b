/*
 * Guide item whose view inflates one layout into a RelativeLayout, uses the same drawable that
 * getId returns as its background, and fills an icon and a name from the shared AppConfig
 * instance. isAvailable reports false.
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

public class VivoCpuGuide implements GuideItem {
    @Override
    public int getId() {
        return AppResources.Drawables.permission_back_use_cpu_vivo_4_4_step_2;
    }

    @Override
    public View createView(final Context context) {
        return new VivoCpuView(context);
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    /**
     * Non-static inner class, so each view holds a reference to the VivoCpuGuide that made it.
     */
    public class VivoCpuView extends RelativeLayout {
        public VivoCpuView(final Context context) {
            super(context);
            createView();
        }

        private void createView() {
            // Because this is passed as root, inflate adds the layout's children here and returns
            // this view, so the background is applied to VivoCpuView itself.
            final View view = inflate(getContext(), AppResources.Layouts.permission_back_use_cpu_vivo_4_4_step_2, this);
            view.setBackgroundResource(AppResources.Drawables.permission_back_use_cpu_vivo_4_4_step_2);
            // Both img_icon and txt_name must exist in the inflated layout; a missing id gives
            // null and the following setter throws.
            final ImageView imgIcon = view.findViewById(AppResources.Ids.img_icon);
            imgIcon.setImageResource(AppConfig.getInstance().getSdkVersion());

            final TextView txtName = view.findViewById(AppResources.Ids.txt_name);
            txtName.setText(AppConfig.getInstance().getAppName());
        }
    }
}
