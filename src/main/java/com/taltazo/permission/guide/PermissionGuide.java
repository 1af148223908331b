/*
 * Defines what each vendor guide supplies: for each of four permissions, an intent that opens the
 * settings page and a view to show over it. Callers pair the intent and view getters of the same
 * permission. setupGuideRows is a helper that subclasses use to build those views from hint
 * strings and pictures.
 */
package com.taltazo.permission.guide;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltazo.permission.OuterTwoStepPermissionActivity;
import com.taltazo.permission.tutorial.item.GuideItem;

/**
 * A vendor's settings pages and the guide views laid over them, one pair per permission: power
 * optimisation (doze), auto-start, notifications and floating window (toast).
 */
public abstract class PermissionGuide {
    /**
     * No constructor here sets it, so a subclass must assign it before building views or calling
     * setupGuideRows, which use it to create widgets.
     */
    protected Context context;

    public abstract Intent getDozeIntent();

    public abstract Intent getAutobootIntent();

    public abstract Intent getNotificationIntent();

    public abstract Intent getToastIntent();

    public abstract View getToastView();

    public abstract View getNotificationView();

    public abstract View getAutobootView();

    public abstract View getDozeView();

    /**
     * Adds to root one row per step, a hint above its picture, starting topOffset dp from the top
     * (below the part of the settings page the guide leaves visible).
     */
    protected void setupGuideRows(RelativeLayout root, String[] hints, GuideItem[] pictures, int topOffset) {
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        rows.setBackgroundColor(0xFFFFFFFF);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Turns dp into pixels with the screen density; e.g. 120 dp at density 2.0 gives 240 px.
        params.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topOffset,
                context.getResources().getDisplayMetrics());
        // Hints and pictures are paired by index, so pictures must be at least as long as hints;
        // pictures beyond that are ignored.
        for (int i = 0; i < hints.length; i++) {
            TextView hint = new TextView(context);
            hint.setText(hints[i]);
            hint.setTextColor(0xFF333333);
            rows.addView(hint);
            View picture = OuterTwoStepPermissionActivity.createItemView(context, pictures[i]);
            // When createItemView returns null, the step shows only its hint.
            if (picture != null) {
                rows.addView(picture);
            }
        }
        root.addView(rows, params);
    }
}
