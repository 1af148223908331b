/*
 * Guide item with a fixed drawable id and an isAvailable that is always false. createView lazily
 * builds one SwitchToastView and reuses it, ignoring the Context of later calls. The view inflates
 * its layout into itself and sets the app name and the icon background.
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

public class SwitchToastStyle implements GuideItem {

    /**
     * Transient, so a serialized item carries no view and builds a fresh one on first use.
     */
    private transient SwitchToastView cachedView;

    @Override
    public int getId() {
        return AppResources.Drawables.permission_oppo_toast_step3;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public View createView(Context context) {
        if (cachedView == null)
            cachedView = new SwitchToastView(context);

        return cachedView;
    }

    public class SwitchToastView extends RelativeLayout {

        public SwitchToastView(Context context) {
            super(context);
            inflateContent();
        }

        private void inflateContent() {
            // The returned mainView is this view, because View.inflate attaches to the given root.
            View mainView = inflate(getContext(), AppResources.Layouts.permission_toast_with_switch, this);

            // Both ids must exist in the layout, because a missing one makes the next call throw
            // NullPointerException.
            TextView txtName = (TextView) mainView.findViewById(AppResources.Ids.txt_name);
            txtName.setText(AppConfig.getInstance().getAppName());

            ImageView img = (ImageView) mainView.findViewById(AppResources.Ids.img_icon);
            img.setBackgroundResource(AppConfig.getInstance().getSdkVersion());
        }
    }

}
