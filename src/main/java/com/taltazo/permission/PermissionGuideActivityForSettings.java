/*
 * Shows a scrollable, numbered list of permission settings steps supplied by a PermissionGuide
 * strategy. Each row runs that strategy's action for its key, and a dialog tells the user when the
 * launch failed. onCreate picks the strategy and closes the screen if it cannot run; otherwise
 * buildLayout turns the strategy's key list into rows with a title and an optional subtitle. A row
 * click sets two flags that the startActivityForResult override reads and updates, so a launch
 * exception during runAction is recorded and later raises the delayed failure dialog. The shared
 * Handler carries that delayed dialog and is emptied in onDestroy.
 */
package com.taltazo.permission;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taltazo.base.ui.FuncBarSecondaryView;
import com.taltazo.base.ui.dialog.BaseDialog;
import com.taltazo.permission.huawei.HuaweiPermissionTask;
import com.taltazo.permission.utils.DensityUtils;
import com.taltazo.permission.utils.PackageUtil;
import com.taltazo.permission.utils.ResourceUtils;
import com.taltazo.permission.utils.RomChecker;
import com.taltazo.permission.utils.TPBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class PermissionGuideActivityForSettings extends TPBaseActivity
{
    /**
     * Root view built by buildLayout and passed to setContentView; it stays null when onCreate
     * finishes early.
     */
    private View contentView;

    /**
     * Row count cached from permissionKeys, so the loop and the separator test (i < itemCount - 1)
     * use the same number.
     */
    private int itemCount;

    /**
     * Fill color for every row's icon container, taken from the strategy's highlight color.
     */
    private int backgroundColor;

    /**
     * Text of the last exception caught by startActivityForResult while a row click was running;
     * it stays null until such a launch fails.
     */
    private String startFailMessage;

    /**
     * Set true at the start of each row click and cleared only by the override when a launch
     * throws, so false after runAction means that click's launch failed.
     */
    private boolean startingPermission;

    /**
     * True only while permissionManager.runAction runs, so the override tracks launches made by a
     * row click and passes every other launch straight through.
     */
    private boolean clickInProgress = false;

    /**
     * Created with the activity, so it posts to the looper of the thread that constructs it; it is
     * used only for the delayed failure dialog.
     */
    private Handler handler = new Handler();

    private PermissionGuide permissionManager;

    /**
     * Starts as an empty list so it is never null before onCreate replaces it; the order of this
     * list sets the order and numbering of the rows.
     */
    private List<String> permissionKeys = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The factory picks the strategy with this activity as its context, and every row, title
        // and color on the screen comes from it.
        permissionManager = PermissionStrategyFactory.createStrategy(this);
        // When the strategy cannot run, the activity finishes before any view is built, and the
        // fields keep their defaults.
        if (!permissionManager.canRun())
        {
            finish();
            return;
        }
        permissionKeys = permissionManager.getPermissionList();
        itemCount = permissionKeys.size();
        backgroundColor = permissionManager.getHighlightColor();
        contentView = buildLayout();
        setContentView(contentView);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * A failure dialog still waiting for its two seconds is dropped with the screen.
     */
    @Override
    protected void onDestroy()
    {
        // A null token matches every pending callback and message on this handler, including the
        // failure dialog runnable.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Layout example:
     * <p/>
     * +----------------------------------+
     * | RelativeLayout                   |
     * |  +----------------------------+  |
     * |  | Title                      |  |
     * |  |  +---------------------+   |  |
     * |  |  | Icon   Text         |   |  |
     * |  |  +---------------------+   |  |
     * |  |  +---------------------+   |  |
     * |  |  | Icon   Text         |   |  |
     * |  |  +---------------------+   |  |
     * |  |  +---------------------+   |  |
     * |  |  | Icon   Text         |   |  |
     * |  |  +---------------------+   |  |
     * |  |  ： ： ： ：  |  |
     * |  +----------------------------+  |
     * +----------------------------------+
     */
    @SuppressLint("NewApi")
    private View buildLayout()
    {
        RelativeLayout rootLayout = new RelativeLayout(this);
        rootLayout.setBackgroundResource(AppResources.Colors.base_main_background);

        FuncBarSecondaryView title = new FuncBarSecondaryView(this);
        title.setTitleString(getResources().getString(AppResources.String.permission_settings_title));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(AppResources.Dimens.funcbar_height));
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rootLayout.addView(title, params);
        title.setId(AppResources.Ids.funcbar_secondary);
        View back = title.findViewById(AppResources.Ids.funcbar_back);
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                PermissionGuideActivityForSettings.this.finish();
            }
        });

        // 下面的 listItem 外层套一个 scroll view
        ScrollView scrollView = new ScrollView(this);
        // The scroll view fills the space under the title bar, so a long row list scrolls while
        // the title stays in place.
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, AppResources.Ids.funcbar_secondary);
        rootLayout.addView(scrollView, params);

        // scrollView 下只能有一个子 view，用此 layout 承载标题、权限项和说明
        RelativeLayout mainLayout = new RelativeLayout(this);
        mainLayout.setPadding(0, 0, 0, DensityUtils.dpToPx(AppResources.Dimens.explain_margin_bottom));
        scrollView.addView(mainLayout);

        TextView hintOne = new TextView(this);
        hintOne.setId(AppResources.Ids.hint_one);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, AppResources.Ids.funcbar_secondary);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = DensityUtils.dpToPx(AppResources.Dimens.guide_hintone_margin_top);
        params.rightMargin = DensityUtils.dpToPx(AppResources.Dimens.guide_hintone_margin_left_right);
        params.leftMargin = DensityUtils.dpToPx(AppResources.Dimens.guide_hintone_margin_left_right);
        hintOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.spToPx(AppResources.Dimens.permission_top_hint_textsize));
        hintOne.setTextColor(getResources().getColor(AppResources.Colors.black_transparency_600));
        SpannableString spannableString;
        String info = ResourceUtils.getString(AppResources.String.permission_guide_hint_one);
        spannableString = new SpannableString(info);
        // Only for the country codes CN and TW is a highlight-colored span laid over characters 7
        // to 10 of the hint (end offset 11 is exclusive); other locales show the hint unstyled.
        // The offsets are fixed, so in those locales the hint must have at least 11 characters or
        // setSpan throws.
        if (isChinaLocale() || isTaiwanLocale()) {
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(AppResources.Colors.highlight_color)), 7, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        hintOne.setText(spannableString);
        mainLayout.addView(hintOne, params);

        LinearLayout optionLayout = new LinearLayout(this);
        optionLayout.setOrientation(LinearLayout.VERTICAL);
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, AppResources.Ids.hint_one);
        params.leftMargin = DensityUtils.dpToPx(AppResources.Dimens.button_container_margin_left_right);
        params.rightMargin = DensityUtils.dpToPx(AppResources.Dimens.button_container_margin_left_right);
        params.topMargin = DensityUtils.dpToPx(AppResources.Dimens.button_container_margin_top);
        mainLayout.addView(optionLayout, params);
        optionLayout.setId(AppResources.Ids.permission_guide_id);
        // Rows are numbered from 1; with three keys the list becomes row 1, separator, row 2,
        // separator, row 3.
        for (int i = 0; i < itemCount; ++i)
        {
            final String key = permissionKeys.get(i);
            View view = LayoutInflater.from(this)
                    .inflate(AppResources.Layouts.permission_guide_button, null);
            //修改button背景
            view.setBackgroundDrawable(getResources().getDrawable(AppResources.Drawables.permission_guide_button_enabled));

            TextView number = (TextView) view.findViewById(AppResources.Ids.index);
            TextView mainText = (TextView) view.findViewById(AppResources.Ids.icon);
            TextView text = (TextView) view.findViewById(AppResources.Ids.line1);
            number.setText(String.valueOf(i + 1));
            number.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(AppResources.Dimens.permission_btn_left_icon_textsize));
            // For this one key, when RomChecker's check passes and readRomLevel returns 6 or more,
            // a different title string replaces the shared entry from PermissionGuide.mainTitles.
            if(RomChecker.isHuaweiManager() && (HuaweiPermissionTask.readRomLevel(this) >= 6)
                    && "background_protect_permission_lock".equals(key)) {
                text.setText(AppResources.String.background_protect_permission_main_huawei_v7);
            }else{
                text.setText(PermissionGuide.mainTitles.get(key));
            }
            // For the toast key, the title may be swapped for older text, but only when the named
            // package is installed and its reported version starts with "2".
            if("toast_permission".equals(key)){
                if(PackageUtil.isPackageAvailable("com.meizu.safe")){
                    String version = PermissionGuideUtil.getMeizuSecVersion(this);
                    if(version!=null && version.startsWith("2")){
                        String pureVersion = version.replace(".", "");
                        int pure = 0;
                        try{
                            pure = Integer.parseInt(pureVersion);
                        }catch(NumberFormatException e){
                        }
                        if(pure < 220407){//低于 2.2.04.07 的版本使用旧文案
                            text.setText(AppResources.String.meizu_toast_permission_v220204);
                        }
                    }
                }
            }
            // The second line is filled and shown only for keys with a subtitle entry; other rows
            // leave it as the inflated layout has it.
            if (PermissionGuide.subTitles.containsKey(key))
            {
                TextView subText = (TextView) view.findViewById(AppResources.Ids.line2);
                subText.setText(PermissionGuide.subTitles.get(key));
                subText.setVisibility(View.VISIBLE);
            }
            view.setTag(key);
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View item)
                {
                    // Flags are set before runAction so any startActivityForResult call it makes
                    // on this activity takes the tracked branch of the override; clickInProgress
                    // is cleared right after so later launches are not tracked.
                    startingPermission = true;
                    clickInProgress = true;
                    permissionManager.runAction(key);
                    clickInProgress = false;
                    /**
                     * 拉起权限设置页面失败时，两秒钟后弹框提醒用户授权失败
                     */
                    if (!startingPermission) {

                        // Reached when the override caught a launch exception and runAction still
                        // returned normally; the dialog appears 2000 ms later unless onDestroy
                        // removes the runnable first.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showStartFailDialog(PermissionGuideActivityForSettings.this);
                            }
                        }, 2000);
                        Map<String,String> params = new HashMap<>();
                        params.put("event", "event_permission_guide_activity_for_settings");
                        params.put("start_permission_activity_fail", startFailMessage);
                    }
                }
            });

            view.setSelected(false);
            view.setEnabled(true);

            // The casts assume the inflated row gives the icon container and the number view
            // GradientDrawable backgrounds; any other drawable type throws ClassCastException
            // here.
            GradientDrawable sd = (GradientDrawable) ((LinearLayout) view.findViewById(AppResources.Ids.icon_container)).getBackground();
            sd.setColor(backgroundColor);

            number.setTextColor(getResources().getColor(AppResources.Colors.highlight_color));
            GradientDrawable sd_number = (GradientDrawable) number.getBackground();
            sd_number.setStroke((int) getResources().getDimension(AppResources.Dimens.unit_dp), getResources().getColor(AppResources.Colors.highlight_color));
            mainText.setText(getText(AppResources.String.permission_guide_to_open));
            LinearLayout.LayoutParams linear_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(AppResources.Dimens.button_height));
            optionLayout.addView(view, linear_params);
            // The separator test skips the last row, so n rows get n - 1 separators.
            if (i < itemCount - 1)
            {
                View delimiter = new View(this);
                delimiter.setBackgroundColor(getResources().getColor(AppResources.Colors.black_transparency_100));
                linear_params = new LinearLayout.LayoutParams((int) getResources().getDimension(AppResources.Dimens.permission_list_line_width),
                        (int) getResources().getDimension(AppResources.Dimens.permission_list_line_height));
                linear_params.leftMargin = (int) getResources().getDimension(AppResources.Dimens.permission_list_line_margin_left);
                optionLayout.addView(delimiter, linear_params);
            }
        }

        TextView explain = new TextView(this);
        explain.setGravity(Gravity.CENTER);
        // The underline flag is OR'd in so the paint flags already set on the view are kept.
        explain.setPaintFlags(explain.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(AppResources.Dimens.explain_height));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.bottomMargin = DensityUtils.dpToPx(AppResources.Dimens.explain_margin_bottom);
		params.topMargin = DensityUtils.dpToPx(AppResources.Dimens.explain_margin_top);
		// The rule refers to optionLayout by id, which is why optionLayout was given
		// permission_guide_id before this point.
		params.addRule(RelativeLayout.BELOW, optionLayout.getId());

		explain.setTextColor(getResources().getColor(AppResources.Colors.permission_guide_explain_text));
		explain.setText(getResources().getText(AppResources.String.permission_guide_explain));
		explain.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(AppResources.Dimens.basic_text_size_6));
		explain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
        		// The explanation opens in the library's own web page.
        		WeviewActivity.start(PermissionGuideActivityForSettings.this,
        				getString(AppResources.String.about_permissions_url),
        				getString(AppResources.String.about_permissions_title));
			}
		});
		mainLayout.addView(explain, params);

        return rootLayout;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options)
    {
        // Launches made outside a row click go straight to the platform with no flag changes.
        if (!clickInProgress)
        {
            super.startActivityForResult(intent, requestCode, options);
            return;
        }
        // Inside a click, a launch that throws, such as when no activity handles the intent,
        // clears startingPermission and records the exception text before the same exception is
        // rethrown.
        startingPermission = true;
        try {
            super.startActivityForResult(intent, requestCode, options);
        } catch (Exception e) {
            startingPermission = false;
            /**
             * 找不到权限 activity，activity 启动失败
             * */
            startFailMessage = e.toString();
            // Rethrowing hands the exception back to the caller; the click handler learns of the
            // failure only through startingPermission once runAction returns.
            throw e;
        }
    }


    /**
     * The country is read from the resources' configuration locale, so it follows the locale the
     * app's resources are using.
     */
    private boolean isChinaLocale() {
        Configuration config = getResources().getConfiguration();
        return config.locale.getCountry().equals("CN");
    }

    private boolean isTaiwanLocale() {
        Configuration config = getResources().getConfiguration();
        return config.locale.getCountry().equals("TW");
    }
    /**
     * Static and given the activity as context, it builds a new dialog on each call; the confirm
     * button only dismisses it.
     */
    private static void showStartFailDialog(final Context context)
    {
        final BaseDialog dialog = new BaseDialog(context, 0);
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(AppResources.Layouts.dlg_set_permission_fail, null);
        TextView btnConfirm = (TextView) layout.findViewById(AppResources.Ids.btn_ack);
        btnConfirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View item)
            {
                dialog.dismiss();
            }
        });
        // The dialog's own title container is hidden before the inflated failure layout is set as
        // its content.
        dialog.findViewById(AppResources.Ids.title_container).setVisibility(View.GONE);
        dialog.setContentView(layout);
        dialog.show();
    }
}
