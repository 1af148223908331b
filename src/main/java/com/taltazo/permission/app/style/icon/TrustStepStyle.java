/*
 * Guide item with a fixed drawable id and an isAvailable that is always false. createView lazily
 * builds one TrustStepView and keeps returning it, ignoring later Contexts. The view inflates its
 * step layout into itself and fills in the app name and the icon background from AppConfig.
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

public class TrustStepStyle implements GuideItem {

    /**
     * Transient, so the cached view is not written during serialization and is recreated on
     * demand.
     */
    private transient TrustStepView cachedView;

    @Override
    public int getId() {
        return AppResources.Drawables.permission_oppo_trust_step2;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public View createView(Context context) {
        if (cachedView == null)
            cachedView = new TrustStepView(context);

        return cachedView;
    }

    public class TrustStepView extends RelativeLayout {

        public TrustStepView(Context context) {
            super(context);
            inflateContent();
        }

        private void inflateContent() {
            // mainView is this view, since View.inflate with a non-null root attaches and returns
            // the root.
            View mainView = inflate(getContext(), AppResources.Layouts.trust_permission_step_2, this);

            // The layout must provide txt_name and img_icon, or these lookups yield null and the
            // setters throw.
            TextView txtName = (TextView) mainView.findViewById(AppResources.Ids.txt_name);
            txtName.setText(AppConfig.getInstance().getAppName());

            ImageView img = (ImageView) mainView.findViewById(AppResources.Ids.img_icon);
            img.setBackgroundResource(AppConfig.getInstance().getSdkVersion());
        }
    }

}
