/*
 * Guide item for the oppo_permission_mask_background step. The first createView call inflates the
 * mask background layout into a ContentView, with the app name and icon filled from AppConfig, and
 * keeps it. Later calls return the same view, and isAvailable reports false.
 */
package com.taltazo.permission.oppo;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltazo.permission.AppResources;
import com.taltazo.permission.config2.AppConfig;
import com.taltazo.permission.tutorial.item.GuideItem;

public class OppoMaskBackgroundProvider implements GuideItem {
    /**
     * Starts as null and holds the first built view; transient leaves it out of Java
     * serialization.
     */
    private transient ContentView view;

    public OppoMaskBackgroundProvider() {
        view = null;
    }

    @Override
    public int getId() {
        return AppResources.Drawables.oppo_permission_mask_background;
    }

    @Override
    public View createView(Context context) {
        if (view == null) {
            // Uses the first call's context only. The same view comes back afterwards, so it needs
            // removal from its old parent before it is added to a new one.
            view = new ContentView(context);
        }
        return view;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    public class ContentView extends RelativeLayout {

        public ContentView(Context context) {
            super(context);
            bindViews();
        }

        private void bindViews() {
            View view = inflate(getContext(), AppResources.Layouts.oppo_mask_background_permission, this);
            TextView txt_name = (TextView) view.findViewById(AppResources.Ids.txt_name);
            txt_name.setText(AppConfig.getInstance().getAppName());
            ImageView img_icon = (ImageView) view.findViewById(AppResources.Ids.img_icon);
            img_icon.setBackgroundResource(AppConfig.getInstance().getAppIcon());
        }
    }
}
