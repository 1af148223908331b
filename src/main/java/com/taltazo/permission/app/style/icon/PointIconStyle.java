/*
 * Guide item whose id is a fixed drawable and whose isAvailable is always false. createView builds
 * one PointIconView on the first call and caches it. The view inflates a layout into itself and
 * fills in the configured icon and app name.
 */
package com.taltazo.permission.app.style.icon;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltazo.permission.AppResources;
import com.taltazo.permission.config2.AppConfig;
import com.taltazo.permission.tutorial.item.GuideItem;

public class PointIconStyle implements GuideItem {

    /**
     * Marked transient, so Java serialization of the item leaves the view out and it is rebuilt on
     * the next createView.
     */
    private transient View cachedView;

    @Override
    public int getId() {
        return AppResources.Drawables.permission_icon_with_point;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public View createView(Context context) {
        // Only the first call's Context is used; later calls return the same view, even when
        // passed a different Context.
        if (cachedView == null)
            cachedView = new PointIconView(context);

        return cachedView;
    }

    public class PointIconView extends RelativeLayout {

        public PointIconView(Context context) {
            super(context);
            inflateContent();
        }

        private void inflateContent() {
            // With a non-null root, View.inflate attaches the layout and returns that root, so
            // mainView is this view and the background covers all of it.
            View mainView = inflate(getContext(), AppResources.Layouts.vivo_permission_icon_open_blue, this);
            mainView.setBackgroundResource(AppResources.Drawables.permission_icon_with_point);

            // There is no null check, so the layout must contain img_icon and txt_name or the
            // calls below throw NullPointerException.
            ImageView imgIcon = (ImageView) mainView.findViewById(AppResources.Ids.img_icon);
            imgIcon.setImageResource(AppConfig.getInstance().getSdkVersion());

            TextView txtName = (TextView) mainView.findViewById(AppResources.Ids.txt_name);
            txtName.setText(AppConfig.getInstance().getAppName());
        }
    }

}
