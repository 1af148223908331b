/*
 * Describes one tutorial step as a GuideItem keyed by a drawable id. createView builds a
 * RelativeLayout that inflates its layout, uses the same drawable as its background, and shows the
 * app icon and name taken from AppConfig.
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

public class VivoAutobootPermissionV12Guide implements GuideItem {
    @Override
    public int getId() {
        return AppResources.Drawables.vivo_autoboot_permission_v1_2;
    }

    @Override
    public View createView(Context context) {
        // Builds a new view on every call; nothing is cached.
        return new VivoAutobootPermissionV12View(context);
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    public class VivoAutobootPermissionV12View extends RelativeLayout {
        public VivoAutobootPermissionV12View(Context context) {
            super(context);
            populate();
        }

        private void populate() {
            // With this as root, inflate attaches the layout's children here and returns this
            // view, so the background is set on the view itself.
            View layout = inflate(getContext(), AppResources.Layouts.vivo_autoboot_permission_v1_2, this);
            layout.setBackgroundResource(AppResources.Drawables.vivo_autoboot_permission_v1_2);
            ((ImageView) layout.findViewById(AppResources.Ids.img_icon)).setImageResource(AppConfig.getInstance().getSdkVersion());
            ((TextView) layout.findViewById(AppResources.Ids.txt_name)).setText(AppConfig.getInstance().getAppName());
        }
    }
}
