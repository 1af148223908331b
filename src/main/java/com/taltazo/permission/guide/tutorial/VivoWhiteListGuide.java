/*
 * Guide item whose view inflates a layout into a RelativeLayout, takes the drawable returned by
 * getId as its background, and fills an icon and a name from the shared AppConfig instance.
 * isAvailable reports false.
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

public class VivoWhiteListGuide implements GuideItem {
    @Override
    public int getId() {
        return AppResources.Drawables.vivo_white_list_permission_4;
    }

    @Override
    public View createView(final Context context) {
        return new VivoWhiteListView(context);
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    /**
     * Non-static inner class, so each view keeps a reference to its VivoWhiteListGuide.
     */
    public class VivoWhiteListView extends RelativeLayout {
        public VivoWhiteListView(final Context context) {
            super(context);
            createView();
        }

        private void createView() {
            // The layout used here is vivo_white_list_permission_v1_3 while the background and id
            // use vivo_white_list_permission_4; inflate with this as root returns this view.
            final View view = inflate(getContext(), AppResources.Layouts.vivo_white_list_permission_v1_3, this);
            view.setBackgroundResource(AppResources.Drawables.vivo_white_list_permission_4);

            // Relies on the layout holding img_icon and txt_name; otherwise findViewById gives
            // null and the setter throws.
            ImageView imgIcon = view.findViewById(AppResources.Ids.img_icon);
            imgIcon.setImageResource(AppConfig.getInstance().getSdkVersion());

            TextView txtName = view.findViewById(AppResources.Ids.txt_name);
            txtName.setText(AppConfig.getInstance().getAppName());
        }
    }
}
