/*
 * Supplies the step for permission_vivo_v_2_readcalllog_contact_step_3. Apart from that drawable
 * id and background, it builds the same view as VivoV1ReadCallLogContactStep3Guide, inflating
 * vivo_permission_icon_open_blue and showing the app icon and name from AppConfig.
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

public class VivoV2ReadCallLogContactStep3Guide implements GuideItem {
    @Override
    public int getId() {
        return AppResources.Drawables.permission_vivo_v_2_readcalllog_contact_step_3;
    }

    @Override
    public View createView(Context context) {
        // New view per call, created against the given context.
        return new VivoV2ReadCallLogContactStep3View(context);
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    public class VivoV2ReadCallLogContactStep3View extends RelativeLayout {
        public VivoV2ReadCallLogContactStep3View(Context context) {
            super(context);
            // populate runs in the constructor, so the view is complete as soon as createView
            // hands it out.
            populate();
        }

        private void populate() {
            // Requires img_icon and txt_name in this layout.
            View layout = inflate(getContext(), AppResources.Layouts.vivo_permission_icon_open_blue, this);
            layout.setBackgroundResource(AppResources.Drawables.permission_vivo_v_2_readcalllog_contact_step_3);
            ((ImageView) layout.findViewById(AppResources.Ids.img_icon)).setImageResource(AppConfig.getInstance().getSdkVersion());
            ((TextView) layout.findViewById(AppResources.Ids.txt_name)).setText(AppConfig.getInstance().getAppName());
        }
    }
}
