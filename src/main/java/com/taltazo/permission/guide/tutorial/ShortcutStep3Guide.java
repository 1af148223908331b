/*
 * Guide item whose view inflates one layout into a RelativeLayout, sets the same drawable that
 * getId returns as its background, and fills an icon and a name from the shared AppConfig
 * instance. isAvailable reports false.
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

public class ShortcutStep3Guide implements GuideItem {

    @Override
    public int getId() {
        return AppResources.Drawables.permission_short_cut_3_step_3;
    }

    @Override
    public View createView(final Context context) {
        return new ShortcutStep3View(context);
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    /**
     * Non-static inner class, so each view keeps a reference to the guide that created it.
     */
    public class ShortcutStep3View extends RelativeLayout {
        public ShortcutStep3View(final Context context) {
            super(context);
            createView();
        }

        private void createView() {
            // With this as the root, inflate attaches the layout's children to this view and
            // returns this view, so the background below is set on ShortcutStep3View itself.
            final View view = inflate(getContext(), AppResources.Layouts.permission_short_cut_3_step_3, this);
            view.setBackgroundResource(AppResources.Drawables.permission_short_cut_3_step_3);
            // The layout must contain img_icon and txt_name; if either id is absent, findViewById
            // returns null and the next call throws.
            final ImageView imgIcon = view.findViewById(AppResources.Ids.img_icon);
            imgIcon.setImageResource(AppConfig.getInstance().getSdkVersion());

            final TextView txtName = view.findViewById(AppResources.Ids.txt_name);
            txtName.setText(AppConfig.getInstance().getAppName());
        }
    }
}
