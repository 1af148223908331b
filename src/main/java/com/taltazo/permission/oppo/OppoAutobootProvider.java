/*
 * Guide item for the oppo_autoboot_permission step. createView builds a ContentView that inflates
 * the auto-boot layout and fills its name and icon views from AppConfig. isAvailable reports
 * false.
 */
package com.taltazo.permission.oppo;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltazo.permission.AppResources;
import com.taltazo.permission.config2.AppConfig;
import com.taltazo.permission.tutorial.item.GuideItem;

public class OppoAutobootProvider implements GuideItem {

    public OppoAutobootProvider() {
    }

    @Override
    public int getId() {
        return AppResources.Drawables.oppo_autoboot_permission;
    }

    @Override
    public View createView(Context context) {
        // No caching: each call inflates a new view, so every caller gets a view it can attach to
        // its own parent.
        return new ContentView(context);
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    public class ContentView extends RelativeLayout {

        public ContentView(Context context) {
            super(context);
            bindViews();
        }

        private void bindViews() {
            // Inflating with this as root attaches the layout to this view and returns this, so
            // findViewById looks inside it; the layout must hold txt_name and img_icon.
            View view = inflate(getContext(), AppResources.Layouts.oppo_auto_boot_permission, this);
            TextView txt_name = (TextView) view.findViewById(AppResources.Ids.txt_name);
            txt_name.setText(AppConfig.getInstance().getAppName());
            ImageView img_icon = (ImageView) view.findViewById(AppResources.Ids.img_icon);
            img_icon.setBackgroundResource(AppConfig.getInstance().getAppIcon());
        }
    }
}
