/*
 * Supplies the Samsung version of the permission guide. Four intent getters build the Intents that
 * open settings screens for doze, auto-boot, notification and overlay (toast) permissions. Four
 * view getters build matching step-by-step screens. Each view getter inflates the same layout,
 * pairs an array of step captions with an array of GuideItem images of the same length taken from
 * the GuideRegistry singleton, and hands both to the inherited setupGuideRows along with a
 * per-screen integer.
 */
package com.taltazo.permission.guide.vendor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.taltazo.permission.AppResources;
import com.taltazo.permission.guide.PermissionGuide;
import com.taltazo.permission.tutorial.GuideRegistry;
import com.taltazo.permission.tutorial.item.GuideItem;
import com.taltazo.permission.utils.PackageUtil;
import com.taltazo.permission.utils.ResourceUtils;

public class SamsungGuide extends PermissionGuide {

    public SamsungGuide(Context context) {
        // Stored in the inherited context field, which getToastIntent and all four view getters
        // read.
        this.context = context;
    }

    @Override
    public Intent getDozeIntent() {
        Intent intent = new Intent();
        // An explicit component rather than an action, so the intent opens only that settings
        // activity, and starting it throws ActivityNotFoundException on a device that lacks it.
        intent.setClassName(
                PackageUtil.settingsPackage,
                PackageUtil.securitySettingsActivity
        );
        return intent;
    }

    @Override
    public Intent getAutobootIntent() {
        Intent intent = new Intent();
        intent.setClassName(
                PackageUtil.smartManagerCnPackage,
                PackageUtil.smartManagerCstyleDashboard
        );
        return intent;
    }

    @Override
    public Intent getNotificationIntent() {
        Intent intent = new Intent();

        intent.setClassName(
                PackageUtil.settingsPackage,
                PackageUtil.blockNotificationActivity
        );
        return intent;
    }

    @Override
    public Intent getToastIntent() {
        Intent intent = new Intent();
        // The overlay-permission action plus a URI made of the scheme constant, a colon and this
        // app's package name; the package part lets the settings screen open on this app instead
        // of the full app list.
        intent.setAction(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.parse(PackageUtil.packageUriScheme + ":" + context.getPackageName()));
        return intent;
    }

    @Override
    public View getToastView() {
        // Inflated with a null parent, so layout_ attributes on the layout root are not applied;
        // the cast expects the root to be a RelativeLayout and throws ClassCastException
        // otherwise.
        RelativeLayout rootView =
                (RelativeLayout) (LayoutInflater.from(context)
                        .inflate(AppResources.Layouts.activity_samsung_guide, null));

        // Captions and images pair up by index, caption i with image i, and every view getter here
        // keeps both arrays the same length.
        String[] pointWordArray = {
                context.getString(AppResources.String.samsung_s7_toast_one),
        };

        GuideItem[] guideItemArray = {
                GuideRegistry.getInstance().getView(AppResources.Drawables.samsung7_toast_two),
        };

        // The last argument differs per screen (167 here, 224, 96 and 81 below) and goes unchanged
        // to the inherited setupGuideRows.
        setupGuideRows(rootView, pointWordArray, guideItemArray, 167);

        return rootView;
    }

    @Override
    public View getNotificationView() {
        RelativeLayout rootView =
                (RelativeLayout) (LayoutInflater.from(context)
                        .inflate(AppResources.Layouts.activity_samsung_guide, null));

        String[] pointWordArray = {
                ResourceUtils.getString(AppResources.String.samsung_s7_notice_one),
        };

        GuideItem[] guideItemArray = {
                GuideRegistry.getInstance().getView(AppResources.Drawables.samsung7_boot_three),
        };

        setupGuideRows(rootView, pointWordArray, guideItemArray, 224);

        return rootView;
    }

    @Override
    public View getAutobootView() {
        RelativeLayout rootView =
                (RelativeLayout) (LayoutInflater.from(context)
                        .inflate(AppResources.Layouts.activity_samsung_guide, null));

        String[] pointWordArray = {
                context.getString(AppResources.String.samsung_s7_boot_one),
                context.getString(AppResources.String.samsung_s7_boot_two),
                ResourceUtils.getString(AppResources.String.samsung_s7_boot_three),
        };

        GuideItem[] guideItemArray = {
                GuideRegistry.getInstance().getView(AppResources.Drawables.samsung7_boot_one),
                GuideRegistry.getInstance().getView(AppResources.Drawables.samsung7_boot_two),
                GuideRegistry.getInstance().getView(AppResources.Drawables.samsung7_boot_three),
        };

        setupGuideRows(rootView, pointWordArray, guideItemArray, 96);

        return rootView;
    }


    @Override
    public View getDozeView() {
        RelativeLayout rootView =
                (RelativeLayout) (LayoutInflater.from(context)
                        .inflate(AppResources.Layouts.activity_samsung_guide, null));

        String[] pointWordArray = {
                context.getString(AppResources.String.samsung_s7_power_one),
                ResourceUtils.getString(AppResources.String.samsung_s7_power_two),
                context.getString(AppResources.String.samsung_s7_power_three),
        };

        GuideItem[] guideItemArray = {
                GuideRegistry.getInstance().getView(AppResources.Drawables.samsung6_power_one),
                GuideRegistry.getInstance().getView(AppResources.Drawables.samsung7_boot_three),
                GuideRegistry.getInstance().getView(AppResources.Drawables.samsung6_power_three),
        };

        setupGuideRows(rootView, pointWordArray, guideItemArray, 81);

        return rootView;
    }
}
