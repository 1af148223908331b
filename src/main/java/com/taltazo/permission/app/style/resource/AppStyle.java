/*
 * Guide item that pairs a background drawable id, which it also reports as its id, with a layout
 * id. A layout id of 0 means no view: isAvailable returns true and createView returns null.
 * Otherwise every createView call inflates a new AppStyleLayout with no caching, and any of the
 * root, logo and name views the layout has are filled in.
 */
package com.taltazo.permission.app.style.resource;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltazo.permission.AppResources;
import com.taltazo.permission.config2.AppConfig;
import com.taltazo.permission.tutorial.item.GuideItem;

public class AppStyle implements GuideItem {

    /**
     * Package-private and read directly by the inner AppStyleLayout through its outer instance.
     */
    int backgroundResId;
    int layoutResId;

    public AppStyle(int background, int layout) {
        backgroundResId = background;
        layoutResId = layout;
    }

    @Override
    public int getId() {
        return backgroundResId;
    }

    @Override
    public boolean isAvailable() {
        // Example: new AppStyle(bg, 0) is available and has no view, while new AppStyle(bg,
        // someLayout) is not available and builds a view.
        return layoutResId == 0;
    }

    @Override
    public View createView(Context context) {
        // This check matches isAvailable, so callers get null exactly when the item reports itself
        // available.
        if (layoutResId == 0) return null;

        return new AppStyleLayout(context);
    }

    class AppStyleLayout extends LinearLayout {

        public AppStyleLayout(Context context) {
            super(context);
            bindViews(context);
        }

        private void bindViews(Context context) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // With attachToRoot true, inflate returns this layout, so the lookups below search the
            // whole inflated tree.
            View rootView = inflater.inflate(layoutResId, this, true);

            RelativeLayout rlRoot = (RelativeLayout) rootView.findViewById(AppResources.Ids.app_root);
            ImageView ivLogo = (ImageView) rootView.findViewById(AppResources.Ids.app_logo);
            TextView txtName = (TextView) rootView.findViewById(AppResources.Ids.app_name);

            // Each view is optional: a layout that lacks one of the three ids is still accepted,
            // and that part is left untouched.
            if (rlRoot != null) rlRoot.setBackgroundResource(backgroundResId);
            if (ivLogo != null) ivLogo.setImageResource(AppConfig.getInstance().getSdkVersion());
            if (txtName != null) txtName.setText(AppConfig.getInstance().getAppName());
        }

    }

}
