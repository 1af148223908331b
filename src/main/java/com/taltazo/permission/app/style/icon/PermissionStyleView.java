/*
 * Abstract base view that builds its content once, during construction, by asking the subclass for
 * a view in createView. It then fills that view's name text with the configured app name and its
 * icon's background with the configured getSdkVersion resource.
 */
package com.taltazo.permission.app.style.icon;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltazo.permission.AppResources;
import com.taltazo.permission.config2.AppConfig;

public abstract class PermissionStyleView extends RelativeLayout {

    protected View contentView;

    public PermissionStyleView(Context context) {
        super(context);
        init();
    }

    /**
     * Because this runs from the constructor, createView executes before any subclass field
     * initializers, so an override sees those fields at their default values.
     */
    private void init() {
        contentView = createView();
        bindTexts();
    }

    private void bindTexts() {
        // A null content view or a missing id is skipped, so a subclass may supply a layout
        // without a name or an icon.
        if (contentView != null) {
            TextView nameText = (TextView) contentView.findViewById(AppResources.Ids.txt_name);
            if (nameText != null) nameText.setText(AppConfig.getInstance().getAppName());

            ImageView icon = (ImageView) contentView.findViewById(AppResources.Ids.img_icon);
            if (icon != null) icon.setBackgroundResource(AppConfig.getInstance().getSdkVersion());
        }
    }

    public abstract View createView();

}
