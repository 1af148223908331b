/*
 * Second GuideItem for permission_noti_vivo_4_0, matching VivoNotiV40Guide in id, layout,
 * background and filled-in fields. createView returns a new view each time, showing the app icon
 * and name from AppConfig.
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

public class VivoNotiV40SecondGuide implements GuideItem {
    @Override
    public int getId() {
        return AppResources.Drawables.permission_noti_vivo_4_0;
    }

    @Override
    public View createView(Context context) {
        return new VivoNotiV40SecondView(context);
    }

    @Override
    public boolean isAvailable() {
        // Hard-coded false, independent of device or configuration.
        return false;
    }

    public class VivoNotiV40SecondView extends RelativeLayout {
        public VivoNotiV40SecondView(Context context) {
            super(context);
            // Runs after super(context), so getContext() is set when inflating.
            populate();
        }

        private void populate() {
            // Same layout and background as VivoNotiV40View, so the two guides produce views that
            // look the same.
            View layout = inflate(getContext(), AppResources.Layouts.vivo_permission_icon_open_blue, this);
            layout.setBackgroundResource(AppResources.Drawables.permission_noti_vivo_4_0);
            ((ImageView) layout.findViewById(AppResources.Ids.img_icon)).setImageResource(AppConfig.getInstance().getSdkVersion());
            ((TextView) layout.findViewById(AppResources.Ids.txt_name)).setText(AppConfig.getInstance().getAppName());
        }
    }
}
