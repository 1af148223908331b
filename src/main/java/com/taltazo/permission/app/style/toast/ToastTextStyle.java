/*
 * Guide item that holds an id and a second resource id and always reports itself not available.
 * createView builds one ToastTextView on the first call and returns that cached instance
 * afterwards. The view inflates a layout into itself, sets a background and writes the configured
 * app name into its text view.
 */
package com.taltazo.permission.app.style.toast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltazo.permission.AppResources;
import com.taltazo.permission.config2.AppConfig;
import com.taltazo.permission.tutorial.item.GuideItem;

public class ToastTextStyle implements GuideItem {

    private int resId;
    private int backgroundResId;
    /**
     * Transient, so a serialized item has no view and creates one on its first createView.
     */
    private transient View cachedView = null;

    /**
     * Always throws, which forces callers onto the two-argument constructor.
     */
    public ToastTextStyle() {
        throw new RuntimeException("unSupport constructor.");
    }

    public ToastTextStyle(int resId, int backgroundResId) {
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
        // The first call's Context builds the view; later calls reuse it whatever Context they
        // pass.
        if (cachedView == null) {
            r = new ToastTextView(context, backgroundResId, resId);
            cachedView = r;
        }else{
            r = cachedView;
        }

        return r;
    }

    /**
     * Static nested class, so it holds no reference to the guide item.
     */
    static class ToastTextView extends LinearLayout{

        public ToastTextView(Context context, int layoutId, int backgroundId) {
            super(context);
            init(context, layoutId, backgroundId);
        }

        private void init(Context context, int layoutId, int backgroundId) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // inflate with attachToRoot true returns this layout, so rootView is this view and
            // gets the background.
            View rootView = inflater.inflate(layoutId, this, true);
            rootView.setBackgroundResource(backgroundId);

            // tv_app_name must exist in the inflated layout, or the next line throws
            // NullPointerException.
            TextView tvAppName = (TextView) rootView.findViewById(AppResources.Ids.tv_app_name);

            tvAppName.setText(AppConfig.getInstance().getAppName());
        }
    }

}
