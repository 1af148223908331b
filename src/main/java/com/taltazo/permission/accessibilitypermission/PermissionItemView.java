/*
 * Renders one PermissionItem as a row with a start glyph, a title, an end state glyph and a reset
 * label, all inflated into this RelativeLayout at construction. setupModel binds an item and then
 * calls refreshState, which asks the item whether it is granted, recolors the row, swaps the end
 * glyph and sets the reset label's visibility. The model is null until setupModel runs, so
 * refreshState, isDone and getPermissionTitle must only be called after it.
 */
package com.taltazo.permission.accessibilitypermission;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltazo.permission.AppResources;
import com.taltazo.permission.accessibilitypermission.model.PermissionItem;
import com.taltazo.permission.config2.AppConfig;
import com.taltazo.permission.utils.ResourceUtil;
import com.taltazo.permission.utils.settings.PermissionHelper;
import com.taltazo.permission.widget.PermissionIconFontTextView;

public class PermissionItemView extends RelativeLayout {
    private PermissionItem model;

    private PermissionIconFontTextView startIcon;
    private TextView titleView;
    private PermissionIconFontTextView endIcon;
    private TextView resetView;
    /**
     * Read once when the view is built, so a later change to AppConfig's notification setting is
     * not seen by rows that already exist.
     */
    private Boolean resetAllowed;

    public PermissionItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), AppResources.Layouts.view_permission_item, this);
        startIcon = (PermissionIconFontTextView) findViewById(AppResources.Ids.iv_item_start);
        titleView = (TextView) findViewById(AppResources.Ids.tv_item_center);
        endIcon = (PermissionIconFontTextView) findViewById(AppResources.Ids.iv_item_end);
        resetView = (TextView) findViewById(AppResources.Ids.iv_item_reset);
        resetAllowed = AppConfig.getInstance().isShowNotification();
    }

    public void setupModel(PermissionItem model) {
        // The row takes the item's id, so a container can find it by the same id the item reports.
        setId(model.getId());
        startIcon.setText(model.getKey());
        titleView.setText(model.getTitle());
        this.model = model;
        refreshState();
    }

    /**
     * 刷新权限显示
     */
    public void refreshState() {
        if (model.isGranted()) {
            titleView.setTextColor(getResources().getColor(AppResources.Colors.permission_icon_done));
            startIcon.setTextColor(ResourceUtil.getColorRes(AppResources.Colors.permission_icon_done));
            endIcon.setText("d");
            endIcon.setTextColor(ResourceUtil.getColorRes(AppResources.Colors.permission_state_done));
            // The reset label is shown only for a granted item when the new strategy is off and
            // resetAllowed is true; every other case leaves it GONE.
            if(PermissionHelper.isUseNewStrategy()) {
                resetView.setVisibility(View.GONE);
            } else {
                if(resetAllowed) {
                    resetView.setVisibility(View.VISIBLE);
                } else {
                    resetView.setVisibility(View.GONE);
                }
            }
        } else {
            titleView.setTextColor(getResources().getColor(AppResources.Colors.permission_icon_normal));
            startIcon.setTextColor(ResourceUtil.getColorRes(AppResources.Colors.permission_icon_normal));
            endIcon.setText("c");
            endIcon.setTextColor(ResourceUtil.getColorRes(AppResources.Colors.permission_state_normal));
            resetView.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the item again instead of reading the row, so the result can differ from what is drawn
     * if refreshState has not run since the permission changed.
     */
    public boolean isDone() {
        return model.isGranted();
    }

    public String getPermissionTitle() {
        return model.getTitle();
    }

    public boolean isResetVisible() {
        return resetView.getVisibility() == View.VISIBLE;
    }
}
