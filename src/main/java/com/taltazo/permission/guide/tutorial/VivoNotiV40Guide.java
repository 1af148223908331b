/*
 * Turns the drawable permission_noti_vivo_4_0 into a tutorial step. getId returns it, and
 * createView builds a view from the shared vivo_permission_icon_open_blue layout, with that
 * drawable as background and the app icon and name from AppConfig.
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

public class VivoNotiV40Guide implements GuideItem {
    @Override
    public int getId() {
        // VivoNotiV40SecondGuide returns the same id, and its view is built identically.
        return AppResources.Drawables.permission_noti_vivo_4_0;
    }

    @Override
    public View createView(Context context) {
        return new VivoNotiV40View(context);
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    public class VivoNotiV40View extends RelativeLayout {
        public VivoNotiV40View(Context context) {
            super(context);
            populate();
        }

        private void populate() {
            // The layout is reused from VivoIconOpenBlueGuide; only the background drawable tells
            // the two views apart.
            View layout = inflate(getContext(), AppResources.Layouts.vivo_permission_icon_open_blue, this);
            layout.setBackgroundResource(AppResources.Drawables.permission_noti_vivo_4_0);
            ((ImageView) layout.findViewById(AppResources.Ids.img_icon)).setImageResource(AppConfig.getInstance().getSdkVersion());
            ((TextView) layout.findViewById(AppResources.Ids.txt_name)).setText(AppConfig.getInstance().getAppName());
        }
    }
}
