/*
 * Builds the tutorial step for vivo_trust_permission_3, using that name for the id, the layout and
 * the background. It fills the inflated views with the app icon and app name from AppConfig.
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

public class VivoTrustPermission3Guide implements GuideItem {
    @Override
    public int getId() {
        return AppResources.Drawables.vivo_trust_permission_3;
    }

    @Override
    public View createView(Context context) {
        // Each call yields a separate view; a caller that wants to reuse one must keep the
        // reference itself.
        return new VivoTrustPermission3View(context);
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    public class VivoTrustPermission3View extends RelativeLayout {
        public VivoTrustPermission3View(Context context) {
            super(context);
            populate();
        }

        private void populate() {
            // Inflating into this attaches the children and returns this view, which populate then
            // styles.
            View layout = inflate(getContext(), AppResources.Layouts.vivo_trust_permission_3, this);
            layout.setBackgroundResource(AppResources.Drawables.vivo_trust_permission_3);
            ((ImageView) layout.findViewById(AppResources.Ids.img_icon)).setImageResource(AppConfig.getInstance().getSdkVersion());
            ((TextView) layout.findViewById(AppResources.Ids.txt_name)).setText(AppConfig.getInstance().getAppName());
        }
    }
}
