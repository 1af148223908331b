/*
 * Tutorial step keyed by permission_vivo_v_3_readcalllog_contact_step_3. Unlike the V1 and V2
 * guides, its view inflates vivo_permission_software_point_num, then uses the drawable as
 * background and fills in the app icon and name from AppConfig.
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

public class VivoV3ReadCallLogContactStep3Guide implements GuideItem {
    @Override
    public int getId() {
        // The same drawable is used as the background in populate.
        return AppResources.Drawables.permission_vivo_v_3_readcalllog_contact_step_3;
    }

    @Override
    public View createView(Context context) {
        return new VivoV3ReadCallLogContactStep3View(context);
    }

    @Override
    public boolean isAvailable() {
        // Returns false unconditionally.
        return false;
    }

    public class VivoV3ReadCallLogContactStep3View extends RelativeLayout {
        public VivoV3ReadCallLogContactStep3View(Context context) {
            super(context);
            populate();
        }

        private void populate() {
            // This layout must still contain an ImageView img_icon and a TextView txt_name, since
            // the lookups below cast them without checks.
            View layout = inflate(getContext(), AppResources.Layouts.vivo_permission_software_point_num, this);
            layout.setBackgroundResource(AppResources.Drawables.permission_vivo_v_3_readcalllog_contact_step_3);
            ((ImageView) layout.findViewById(AppResources.Ids.img_icon)).setImageResource(AppConfig.getInstance().getSdkVersion());
            ((TextView) layout.findViewById(AppResources.Ids.txt_name)).setText(AppConfig.getInstance().getAppName());
        }
    }
}
