/*
 * Guide item holding an id and a second resource id, with an isAvailable that is always false.
 * createView builds one SwitchLayoutView on the first call and returns that same instance
 * afterwards. The view inflates a layout into itself, sets a background on it, and fills the logo
 * and app name from AppConfig.
 */
package com.taltazo.permission.app.style.toast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltazo.permission.AppResources;
import com.taltazo.permission.config2.AppConfig;
import com.taltazo.permission.tutorial.item.GuideItem;

public class SwitchLayoutStyle implements GuideItem {

    private int resId;
    private int backgroundResId;
    /**
     * Transient, so serialization skips the view and a deserialized item builds a fresh one on
     * first use.
     */
    private transient View cachedView = null;

    /**
     * The no-argument form always throws, so the two-argument constructor is the only way to get
     * an item.
     */
    public SwitchLayoutStyle() {
        throw new RuntimeException("unSupport constructor.");
    }

    public SwitchLayoutStyle(int resId, int backgroundResId) {
        this.resId = resId;
        this.backgroundResId = backgroundResId;
    }

    @Override
    public int getId() {
        return resId;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public View createView(Context context) {
        View r;
        // Later calls ignore their Context and reuse the view made with the first one.
        if (cachedView == null) {
            r = new SwitchLayoutView(context, backgroundResId, resId);
            cachedView = r;
        }else{
            r = cachedView;
        }

        return r;
    }

    /**
     * Static nested class, so the view keeps no reference to the item that created it.
     */
    static class SwitchLayoutView extends LinearLayout {

        public SwitchLayoutView(Context context, int layoutId, int backgroundId) {
            super(context);
            init(context, layoutId, backgroundId);
        }

        private void init(Context context, int layoutId, int backgroundId) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // With attachToRoot true, inflate returns this layout, so the background below is set
            // on this LinearLayout.
            View rootView = inflater.inflate(layoutId, this, true);
            rootView.setBackgroundResource(backgroundId);

            // Both views must exist in the inflated layout, or the setters below throw
            // NullPointerException.
            ImageView ivLogo = (ImageView) rootView.findViewById(AppResources.Ids.iv_logo);
            TextView tvName = (TextView) rootView.findViewById(AppResources.Ids.tv_app_name);

            ivLogo.setImageResource(AppConfig.getInstance().getSdkVersion());
            tvName.setText(AppConfig.getInstance().getAppName());
        }

    }

}
