/*
 * Provides the tutorial step for drawable permission_trust_vivo_2_0. Each view is built from the
 * shared vivo_permission_icon_open_blue layout, with that drawable as background and the app icon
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

public class VivoTrustVivo20Guide implements GuideItem {
    @Override
    public int getId() {
        return AppResources.Drawables.permission_trust_vivo_2_0;
    }

    @Override
    public View createView(Context context) {
        // The context passed in becomes the new view's context; no view is kept between calls.
        return new VivoTrustVivo20View(context);
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    public class VivoTrustVivo20View extends RelativeLayout {
        public VivoTrustVivo20View(Context context) {
            super(context);
            populate();
        }

        private void populate() {
            // Reused layout; the background set next is what makes this step differ from the other
            // guides that inflate it.
            View layout = inflate(getContext(), AppResources.Layouts.vivo_permission_icon_open_blue, this);
            layout.setBackgroundResource(AppResources.Drawables.permission_trust_vivo_2_0);
            ((ImageView) layout.findViewById(AppResources.Ids.img_icon)).setImageResource(AppConfig.getInstance().getSdkVersion());
            ((TextView) layout.findViewById(AppResources.Ids.txt_name)).setText(AppConfig.getInstance().getAppName());
        }
    }
}
