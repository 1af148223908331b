/*
 * One row of the permission list, showing an icon, a title and one of three status views;
 * showWarning and showHandOpen each leave exactly one of them visible. The row holds a
 * PermissionGuide supplied through setStrategy. Its hand-open button records the permission as
 * done in shared preferences and then asks that strategy to run the permission's action.
 */
package com.taltazo.permission;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltazo.base.font.IconFont;
import com.taltazo.permission.utils.SharedPrefUtil;

import java.util.HashMap;
import java.util.Map;

public class PermissionListItemView extends LinearLayout {
    private TextView iconView;
    private TextView titleView;
    private TextView warningView;
    private TextView textView;
    private TextView handOpenView;

    private PermissionGuide strategy;

    public PermissionListItemView(Context ctx) {
        super(ctx);
        initViews(ctx);
    }


    void initViews(Context context) {
        // Inflates the layout into this LinearLayout, so the views looked up below are its
        // children.
        inflate(context, AppResources.Layouts.permission_list_item, this);

        iconView = (TextView) findViewById(AppResources.Ids.list_icon);
        titleView = (TextView) findViewById(AppResources.Ids.list_title);
        warningView = (TextView) findViewById(AppResources.Ids.list_waring);
        textView = (TextView) findViewById(AppResources.Ids.list_text);
        handOpenView = (TextView) findViewById(AppResources.Ids.list_handopen);

        // The warning view draws a glyph from the icon font, tinted green.
        warningView.setTypeface(IconFont.typeface);
        warningView.setText("n");
        warningView.setTextColor(getResources().getColor(AppResources.Colors.green_500));
    }

    void setStrategy(PermissionGuide strategy) {
        this.strategy = strategy;
    }

    void setIcon(String text, Typeface font) {
        iconView.setText(text);
        iconView.setTypeface(font);
    }

    void setTitle(String title) {
        titleView.setText(title);
    }

    void showWarning() {
        warningView.setVisibility(VISIBLE);
        textView.setVisibility(GONE);
        handOpenView.setVisibility(GONE);
    }

    /**
     * setStrategy must be called before the button is clicked, because the listener calls
     * strategy.runAction without a null check.
     */
    void showHandOpen(final String permission) {
        warningView.setVisibility(GONE);
        textView.setVisibility(GONE);
        handOpenView.setVisibility(VISIBLE);
        handOpenView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the key from "done_setted_" plus the permission name, for example
                // "done_setted_toast_permission", and writes it before the action starts.
                SharedPrefUtil.putBooleanPref("done_setted_" + permission, true);

                Map<String, String> args = new HashMap<String, String>();
                args.put("event", "event_accessiblity_guide_hand_open");
                args.put("permission", permission);

                strategy.runAction(permission);
            }
        });
    }
}
