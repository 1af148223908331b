/*
 * Renders one row of a permission list in one of three looks: normal with an enable button, done
 * with a check icon, or waiting with a disabled-looking button. bind turns the permission string
 * into a PermissionItem through AccessibilityPermissionFactory and then draws the requested
 * initial state. showNormal, showDone and showWaiting redraw the row later. Each render method
 * records the state first and returns early while no item is loaded, so the state can change even
 * when nothing is drawn.
 */
package com.taltazo.permission.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.widget.TextView;

import com.taltazo.base.log.Logger;
import com.taltazo.permission.AppResources;
import com.taltazo.permission.accessibilitypermission.model.PermissionItem;
import com.taltazo.permission.config2.AppConfig;
import com.taltazo.permission.factory.AccessibilityPermissionFactory;
import com.taltazo.permission.utils.ResourceUtil;
import com.taltazo.permission.utils.settings.PermissionHelper;

public class HalfAutoListItemLayout extends ConstraintLayout {

    private PermissionItem permissionRes;
    private PermissionIconFontTextView iconView;
    private PermissionIconFontTextView doneIconView;
    private TextView permissionView;
    //开启按钮
    private TextView startButton;
    //重设按钮
    private TextView resetButton;

    /**
     * Written at the start of each render method, even when permissionRes is null and nothing is
     * drawn.
     */
    private int state = 0;//0 normal; 1 done; 2 waiting

    public HalfAutoListItemLayout(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Returns null until bind has run with a non-empty permission, and also when the factory
     * returned null.
     */
    public PermissionItem getmPermissionRes() {
        return permissionRes;
    }

    /**
     * Inflates the row layout into this view itself and caches the child views that the render
     * methods update; runs once, from the constructor.
     */
    private void initView(Context context) {
        inflate(context, AppResources.layout.item_half_auto_list_layout, this);
        iconView = (PermissionIconFontTextView) findViewById(AppResources.id.iv_icon);
        doneIconView = (PermissionIconFontTextView) findViewById(AppResources.id.iv_done);
        permissionView = (TextView) findViewById(AppResources.id.tv_permission);
        startButton = (TextView) findViewById(AppResources.id.btn_open);
        resetButton = (TextView) findViewById(AppResources.id.tv_reset);
    }

    /**
     * Returns this for chaining. For a null or empty permission it logs and returns null without
     * loading an item or drawing anything, so callers must check the result before using it.
     */
    public HalfAutoListItemLayout bind(String permission, int initState) {
        if(!TextUtils.isEmpty(permission)) {
            loadPermission(permission);
            applyState(initState);
            return this;
        }
        Logger.info("HalfAutoListItemLayout", "permission isEmpty");
        return null;
    }

    private void loadPermission(String permission) {
        permissionRes = AccessibilityPermissionFactory.createHandler(permission);
    }

    public void showNormal() {
        renderNormal();
    }

    public void showDone() {
        renderDone();
    }

    public void showWaiting() {
        renderWaiting();
    }

    /**
     * Maps 0 to normal and 1 to done; any other value, such as 3 or -1, falls through to waiting.
     */
    private void applyState(int state) {

        if(state == 0) {
            renderNormal();
        } else if (state == 1) {
            renderDone();
        } else {
            renderWaiting();
        }

    }

    /**
     * Shows the plain icon and title and hides the done icon and reset button. The start button
     * reads 开启 on the active gradient background.
     */
    private void renderNormal() {
        state = 0;
        if (permissionRes == null) {
            return;
        }
        iconView.setText(permissionRes.getKey());
        iconView.setTextColor(getResources().getColor(AppResources.color.permission_icon_normal));
        doneIconView.setVisibility(GONE);
        resetButton.setVisibility(GONE);
        permissionView.setText(permissionRes.getTitle());
        permissionView.setTextColor(getResources().getColor(AppResources.color.permission_icon_normal));
        startButton.setText("开启");
        startButton.setBackground(getResources().getDrawable(AppResources.drawable.gradient_btn_x_bg));
        startButton.setVisibility(VISIBLE);
        startButton.setTextColor(ResourceUtil.getColorRes(AppResources.color.permission_start_btn_text_normal));
    }

    private void renderDone() {
        state = 1;
        if (permissionRes == null) {
            return;
        }
        // Unlike the other renders, this keeps the title text and the start button's text and
        // background from whatever was drawn before; only colors and visibility change here.
        iconView.setText(permissionRes.getKey());
        iconView.setTextColor(getResources().getColor(AppResources.color.permission_icon_done));
        doneIconView.setText("d");
        doneIconView.setTextColor(ResourceUtil.getColorRes(AppResources.color.permission_state_done));
        permissionView.setTextColor(getResources().getColor(AppResources.color.permission_icon_done));
        // With notifications shown, the new strategy shows only the start button and the old one
        // shows the reset button plus the done icon. Without notifications, the reset button's
        // visibility is left as it was.
        if (AppConfig.getInstance().isShowNotification()) {
            //使用新策略
            if (PermissionHelper.isUseNewStrategy()) {
                resetButton.setVisibility(GONE);
                doneIconView.setVisibility(GONE);
                startButton.setVisibility(VISIBLE);
            } else {
                resetButton.setVisibility(VISIBLE);
                doneIconView.setVisibility(VISIBLE);
                startButton.setVisibility(GONE);
            }
        } else {
            //使用新策略
            if (PermissionHelper.isUseNewStrategy()) {
                doneIconView.setVisibility(GONE);
                startButton.setVisibility(VISIBLE);
            } else {
                doneIconView.setVisibility(VISIBLE);
                startButton.setVisibility(GONE);
            }
        }
    }

    /**
     * Same layout as normal, but the start button reads 等待开启 on the disabled gradient with the
     * disabled text color, and stays visible.
     */
    private void renderWaiting() {
        state = 2;
        if (permissionRes == null) {
            return;
        }
        iconView.setText(permissionRes.getKey());
        iconView.setTextColor(ResourceUtil.getColorRes(AppResources.color.permission_icon_normal));
        doneIconView.setVisibility(GONE);
        resetButton.setVisibility(GONE);
        permissionView.setText(permissionRes.getTitle());
        permissionView.setTextColor(getResources().getColor(AppResources.color.permission_icon_normal));
        startButton.setText("等待开启");
        startButton.setBackground(getResources().getDrawable(AppResources.drawable.gradient_btn_disable_x_bg));
        startButton.setVisibility(VISIBLE);
        startButton.setTextColor(getResources().getColor(AppResources.color.permission_start_btn_text_disable));
    }

}
