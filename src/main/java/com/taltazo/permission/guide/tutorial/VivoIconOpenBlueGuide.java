/*
 * Provides the tutorial step whose id and background are both vivo_permission_icon_open_blue. It
 * inflates the layout of the same name and labels it with the app icon and name from AppConfig;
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

public class VivoIconOpenBlueGuide implements GuideItem {
    @Override
    public int getId() {
        return AppResources.Drawables.vivo_permission_icon_open_blue;
    }

    @Override
    public View createView(Context context) {
        return new VivoIconOpenBlueView(context);
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    /**
     * Non-static inner class, so it can only be created through a guide instance, as createView
     * does.
     */
    public class VivoIconOpenBlueView extends RelativeLayout {
        public VivoIconOpenBlueView(Context context) {
            super(context);
            populate();
        }

        private void populate() {
            View layout = inflate(getContext(), AppResources.Layouts.vivo_permission_icon_open_blue, this);
            // inflate returned this view, so the background applies to the whole step and is drawn
            // behind the icon and name set next.
            layout.setBackgroundResource(AppResources.Drawables.vivo_permission_icon_open_blue);
            ((ImageView) layout.findViewById(AppResources.Ids.img_icon)).setImageResource(AppConfig.getInstance().getSdkVersion());
            ((TextView) layout.findViewById(AppResources.Ids.txt_name)).setText(AppConfig.getInstance().getAppName());
        }
    }
}
