/*
 * Tutorial step for the drawable permission_autoboot_vivo_2_0_step_3. getId returns that id, and
 * createView builds a fresh view that inflates vivo_permission_2_auto_icon_open_blue, sets the
 * drawable as background, and fills in the app icon and name from AppConfig.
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

public class VivoAutobootStep3Guide implements GuideItem {
    @Override
    public int getId() {
        return AppResources.Drawables.permission_autoboot_vivo_2_0_step_3;
    }

    @Override
    public View createView(Context context) {
        return new VivoAutobootStep3View(context);
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    public class VivoAutobootStep3View extends RelativeLayout {
        public VivoAutobootStep3View(Context context) {
            super(context);
            // populate runs inside the constructor, so the view is fully built once createView
            // returns it.
            populate();
        }

        private void populate() {
            // The layout must contain an ImageView with id img_icon and a TextView with id
            // txt_name, or the casts and lookups that follow fail.
            View layout = inflate(getContext(), AppResources.Layouts.vivo_permission_2_auto_icon_open_blue, this);
            layout.setBackgroundResource(AppResources.Drawables.permission_autoboot_vivo_2_0_step_3);
            ((ImageView) layout.findViewById(AppResources.Ids.img_icon)).setImageResource(AppConfig.getInstance().getSdkVersion());
            ((TextView) layout.findViewById(AppResources.Ids.txt_name)).setText(AppConfig.getInstance().getAppName());
        }
    }
}
