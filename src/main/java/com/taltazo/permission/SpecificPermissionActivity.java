/*
 * Shows a scrollable guide for a set of permissions, built at runtime from the pages a
 * PermissionGuide strategy returns. The launching intent supplies a list type, a permission array
 * or both. With neither, or with type 2 on a ROM that isn't special, the activity finishes at
 * once. Named pages become accordion sections: tapping a title toggles that section and collapses
 * the others. Tapping a page's settings button runs the guide action, sets that page's bit in
 * grantedMask and opens the next section. Back and the toolbar back button share one exit path,
 * which asks for confirmation only for type 2.
 */
package com.taltazo.permission;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taltazo.base.font.IconFont;
import com.taltazo.base.ui.FuncBarSecondaryView;
import com.taltazo.base.ui.dialog.ConfirmDialog;
import com.taltazo.permission.tutorial.item.GuideItem;
import com.taltazo.permission.utils.LauncherIntents;
import com.taltazo.permission.utils.ResourceUtils;
import com.taltazo.permission.utils.SharedPrefUtil;
import com.taltazo.permission.utils.TPBaseActivity;
import com.taltazo.permission.widget.SquareImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecificPermissionActivity extends TPBaseActivity {

    /**
     * Int extra that reads as -1 when absent. Value 2 selects the special-ROM guide, which
     * confirms before exiting and is recorded as shown.
     */
    private static final String EXTRA_LIST_TYPE = "permission_list_type";

    /**
     * String array extra; when it is absent, the strategy's own getPermissionList is used
     * everywhere instead.
     */
    private static final String EXTRA_LIST = "permission_list";

    /**
     * Boolean extra; when true, every finish() path also starts the launcher activity.
     */
    private static final String EXTRA_START_MAIN_SCREEN = "start_main_screen_when_exit";

    /**
     * A String tag comes from a go-to-settings button and carries the permission to act on. An
     * Integer tag comes from a title container and carries the section index.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof String) {
                permissionGuide.runAction((String) tag);
                clicked = true;
                // Bit currentPage records which section was active when its action ran; for
                // example, acting on section 2 sets bit 4 (1 << 2). With one section or none,
                // currentPage stays 0, so bit 0 is set.
                grantedMask |= 1 << currentPage;
                // Moving to the next section also collapses the current one. On the last section
                // the view stays as it is.
                if (currentPage < pageCount - 1) {
                    showPage(currentPage + 1);
                }
            } else if (tag instanceof Integer) {
                int position = (int) tag;
                showPage(position);
            }
        }
    };

    private int listType;
    private List<String> permissionList;
    /**
     * Bit mask of the sections whose settings action was run, indexed by currentPage at click
     * time.
     */
    private int grantedMask;
    /**
     * Index of the section last passed to showPage. It is only changed when pageCount is above 1.
     */
    private int currentPage;
    /**
     * Number of pages with a non-empty name; it sizes indicators and pageViews.
     */
    private int pageCount;
    /**
     * Set once any settings action has run; onResume uses it to close the activity after the user
     * returns from settings.
     */
    private boolean clicked;
    PermissionGuide permissionGuide;
    private ScrollView scrollView;
    private TextView[] indicators;
    /**
     * For each named section, the detail containers it opens and closes together: its own first,
     * then those of any unnamed pages that follow it.
     */
    private List<List<View>> pageViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // -1 marks a missing type; isLaunchAllowed treats it as no type.
        listType = intent.getIntExtra(EXTRA_LIST_TYPE, -1);
        String[] perArray = intent.getStringArrayExtra(EXTRA_LIST);
        if (perArray != null) {
            permissionList = Arrays.asList(perArray);
        }
        // finish() runs here before permissionGuide is created. It re-checks isLaunchAllowed, gets
        // false, and so never touches the null strategy.
        if (!isLaunchAllowed()) {
            finish();
            return;
        }
        // The strategy must exist before createContentView, which reads title text, colours and
        // pages from it.
        permissionGuide = PermissionStrategyFactory.createStrategy(this);
        View contentView = createContentView();
        setContentView(contentView);

        Map<Object, Object> params = new HashMap<>();
        params.put("permission_guide_permission_type", listType);
        params.put("permission_guide_permission_list", Arrays.toString(
                (permissionList != null ? permissionList : permissionGuide.getPermissionList()).toArray()));
    }

    /**
     * A launch needs either a type or a list. Type 2 is additionally allowed only on a special
     * ROM, whether or not a list was given. For example, type -1 with ["x"] gives true, type -1
     * with no list gives false, and type 2 with a list on a non-special ROM gives false.
     */
    private boolean isLaunchAllowed() {
        if (listType == -1 && permissionList == null) {
            return false;
        }
        if (listType == 2) {
            return PermissionGuideUtil.isSpecialRom();
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On returning from settings, the activity closes automatically for type 2 or for a single
        // given permission. Longer lists stay open so the user can go on to the next section. The
        // && binds tighter than the ||.
        if (clicked && (listType == 2
                || permissionList != null && permissionList.size() == 1)) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // System back goes through the same confirmation path as the toolbar back button.
        showExitConfirm();
    }

    /**
     * Every exit, including the early one in onCreate and the one from the exit dialog, passes
     * through here before super.finish.
     */
    @Override
    public void finish() {
        if (getIntent().getBooleanExtra(EXTRA_START_MAIN_SCREEN, false)) {
            Intent intent = LauncherIntents.getLauncherIntent(SpecificPermissionActivity.this);
            intent.putExtra("fisrt_show_guide", true);
            startActivity(intent);
        }
        // The guide is marked as shown even if the user left without running any action.
        if (listType == 2) {
            // 标记权限引导已展示
            SharedPrefUtil.putBooleanPref("has_shown_permission_guide", true);
        }
        if (isLaunchAllowed()) {
            Map<Object, Object> params = new HashMap<>();
            params.put("permission_guide_click_index", grantedMask);
            params.put("permission_guide_permission_type", listType);
            params.put("permission_guide_permission_list", Arrays.toString(
                    (permissionList != null ? permissionList : permissionGuide.getPermissionList()).toArray()));

        }
        super.finish();
    }

    /**
     * Builds a RelativeLayout with the function bar on top and, below it, a ScrollView holding a
     * vertical LinearLayout with one inflated item per permission. It fills pageCount, pageViews
     * and indicators before calling showPage(0), which reads them.
     */
    private View createContentView() {
        RelativeLayout contentView = new RelativeLayout(this);
        contentView.setBackgroundColor(getResources().getColor(AppResources.Colors.grey_150));
        FuncBarSecondaryView funcBar = new FuncBarSecondaryView(this);
        // The title keyword is the first given permission, or "" when there is no list or it is
        // empty.
        String tip = permissionList != null && permissionList.size() > 0 ? permissionList.get(0) : "";
        funcBar.setTitleString(permissionGuide.getTipText(tip, listType));
        RelativeLayout.LayoutParams lpFuncBar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(AppResources.Dimens.funcbar_height));
        lpFuncBar.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        contentView.addView(funcBar, lpFuncBar);
        // The id is needed because the ScrollView's BELOW rule refers to it.
        funcBar.setId(AppResources.Ids.funcbar_secondary);
        funcBar.findViewById(AppResources.Ids.funcbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitConfirm();
            }
        });
        scrollView = new ScrollView(this);
        RelativeLayout.LayoutParams lpScrollView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lpScrollView.addRule(RelativeLayout.BELOW, AppResources.Ids.funcbar_secondary);
        contentView.addView(scrollView, lpScrollView);

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        scrollView.addView(linearLayout, params);

        List<String> list = permissionList == null ? permissionGuide.getPermissionList() : permissionList;
        int colorHighlight = permissionGuide.getHighlightColor();
        int colorHighlightText = permissionGuide.getHighlightTextColor();
        float density = getResources().getDisplayMetrics().density;
        // createGuideView is called again for each permission below. Both calls must agree on
        // which pages have names, or index would run past pageCount when indicators[index] is
        // filled.
        pageCount = countVisibleItems(list);
        pageViews = new ArrayList<>(pageCount);
        indicators = new TextView[pageCount];
        // Counts the named pages placed so far, which is also the section number of the next named
        // page.
        int index = 0;
        if (list != null) {
            for (String permission : list) {
                final PermissionPage permissionPage = permissionGuide.createGuideView(permission, listType);
                View item = LayoutInflater.from(this).inflate(AppResources.Layouts.specific_permission, null);
                LinearLayout detailContainer = item.findViewById(AppResources.Ids.detail_container);
                // With several sections, details start collapsed and showPage(0) opens the first.
                // With one section they keep the visibility they were inflated with.
                if (pageCount > 1) {
                    detailContainer.setVisibility(View.GONE);
                }
                if (permissionPage != null) {
                    // Steps are visited backwards and each is inserted at position 0, so the final
                    // order matches keywords. For [a, b, c]: c is added, then b goes before it,
                    // then a, giving a, b, c. steps must have at least as many rows as keywords.
                    for (int i = permissionPage.keywords.length - 1; i >= 0; i--) {
                        LinearLayout stepItem = (LinearLayout) LayoutInflater.from(this).inflate(AppResources.Layouts.specific_permission_step_item, null);
                        stepItem.findViewById(AppResources.Ids.indicator).setBackgroundColor(colorHighlight);
                        ((TextView) stepItem.findViewById(AppResources.Ids.step_title)).setText(permissionPage.keywords[i]);
                        GuideItem[] images = permissionPage.steps[i];
                        if (images != null) {
                            for (GuideItem guideItem : images) {
                                // Available items are shown as a square, stretched drawable. Any
                                // other item gets the view
                                // OuterTwoStepPermissionActivity.createItemView builds for it.
                                if (guideItem.isAvailable()) {
                                    SquareImageView imageView = new SquareImageView(this);
                                    imageView.setImageResource(guideItem.getId());
                                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    // Margins are given in dp and converted with the screen
                                    // density; for example, 12 dp at density 3 becomes 36 px.
                                    lp.topMargin = (int)(12 * density);
                                    stepItem.addView(imageView, lp);
                                } else {
                                    View itemView = OuterTwoStepPermissionActivity.createItemView(this, guideItem);
                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    lp.topMargin = (int)(12 * density);
                                    stepItem.addView(itemView, lp);
                                }
                            }
                        }
                        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp1.bottomMargin = (int)(12 * density);
                        detailContainer.addView(stepItem, 0, lp1);
                    }
                }
                View titleContainer = item.findViewById(AppResources.Ids.title_container);
                // An unnamed page gets no title. With several pages, its details join the previous
                // named page and open and close with it; before any named page they stay open.
                if (permissionPage == null || TextUtils.isEmpty(permissionPage.name)) {
                    titleContainer.setVisibility(View.GONE);
                    // With one section or none there is no title bar above the details, so they
                    // get a 16 dp top margin instead.
                    if (pageCount <= 1) {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) detailContainer.getLayoutParams();
                        lp.topMargin = (int)(16 * density);
                    }
                    // For example, with pages [A, unnamed, B], the unnamed page's details go into
                    // pageViews[0] beside A's, and tapping A's title shows or hides both.
                    if (pageCount > 1 && index > 0) {
                        pageViews.get(index - 1).add(detailContainer);
                    } else if (pageCount > 1) {
                        detailContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    TextView iconTajor = item.findViewById(AppResources.Ids.title_icon);
                    iconTajor.setText("D");
                    iconTajor.setTextColor(colorHighlight);
                    iconTajor.setTypeface(IconFont.titleIconTypeface);
                    final TextView indicator = item.findViewById(AppResources.Ids.arrow_icon);
                    indicator.setTypeface(IconFont.arrowTypeface);
                    // index is below pageCount here as long as both createGuideView passes agree.
                    indicators[index] = indicator;
                    TextView title = item.findViewById(AppResources.Ids.title);
                    title.setText(permissionPage.name);
                    RelativeLayout.LayoutParams titleLp =
                            (RelativeLayout.LayoutParams) title.getLayoutParams();
                    // The gap to the arrow is 6 dp when the inflated arrow is visible and 16 dp
                    // otherwise. showPage later makes every arrow visible when there are several
                    // sections.
                    titleLp.rightMargin = (int) ((indicator.getVisibility() == View.VISIBLE ? 6 : 16) * density);
                    List<View> pageItem = new ArrayList<>();
                    pageItem.add(detailContainer);
                    pageViews.add(pageItem);
                    titleContainer.setOnClickListener(itemClickListener);
                    // The Integer tag routes title taps to showPage(index) in itemClickListener.
                    titleContainer.setTag(index);
                    index++;
                }
                View gotoBtn = item.findViewById(AppResources.Ids.go_to_setting);
                // The button appears only for pages whose flag is set. Its String tag, the
                // permission, routes taps to runAction.
                if (permissionPage == null || !permissionPage.flag) {
                    gotoBtn.setVisibility(View.GONE);
                } else {
                    gotoBtn.setBackgroundDrawable(createSelectorBackground(colorHighlight, colorHighlightText));
                    gotoBtn.setTag(permission);
                    gotoBtn.setOnClickListener(itemClickListener);
                }
                linearLayout.addView(item);
                // A divider follows each item while fewer than pageCount named pages have been
                // placed. For example, with pageCount 2, the first named item is followed by a
                // divider (index 1) and the second is not (index 2), nor is anything after it.
                if (pageCount > 1 && index < pageCount) {
                    View divider = new View(this);
                    divider.setBackgroundColor(getResources().getColor(AppResources.Colors.black_transparency_150));
                    linearLayout.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                }
            }
        }
        // With one section or none this does nothing, so currentPage stays 0.
        showPage(0);
        return contentView;
    }

    /**
     * Toggles the requested section and collapses all the others. Whether to open or close is read
     * from the first container's visibility. For example, with section 1 open, tapping title 1
     * closes it and its arrow shows "h" in grey; tapping title 2 then opens section 2, whose arrow
     * shows "g" in the highlight colour, while section 1 stays closed.
     */
    private void showPage(int page) {
        if (pageCount <= 1) {
            return;
        }
        currentPage = page;
        for (int i = 0; i < pageCount; i++) {
            TextView indicator = indicators[i];
            indicator.setVisibility(View.VISIBLE);
            List<View> detailContainers = pageViews.get(i);
            if (i == page) {
                boolean collapse = detailContainers.get(0).getVisibility() == View.VISIBLE;
                for (View container : detailContainers) {
                    container.setVisibility(collapse ? View.GONE : View.VISIBLE);
                }
                indicator.setText(collapse ? "h" : "g");
                indicator.setTextColor(collapse
                        ? getResources().getColor(AppResources.Colors.black_transparency_600)
                        : permissionGuide.getHighlightColor());
            } else {
                for (View container : detailContainers) {
                    container.setVisibility(View.GONE);
                }
                indicator.setText("h");
                indicator.setTextColor(getResources().getColor(AppResources.Colors.black_transparency_600));
            }
        }
        // The scroll is posted so it runs after the visibility changes have been laid out;
        // scrolling straight away would use the old heights.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });

    }

    /**
     * Builds each page once only to count those with a non-empty name; a null list gives 0.
     */
    private int countVisibleItems(List<String> list) {
        int count = 0;
        if (list != null) {
            for (String permission : list) {
                final PermissionPage permissionPage = permissionGuide.createGuideView(permission, listType);
                if (permissionPage != null && !TextUtils.isEmpty(permissionPage.name)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Only type 2 asks for confirmation; every other type finishes at once.
     */
    private void showExitConfirm() {
        if (listType == 2) {
            final ConfirmDialog dialog = new ConfirmDialog(this, 0);
            View deleteconfirm = LayoutInflater.from(this).inflate(AppResources.Layouts.dlg_permission_guide_exit_confirm, null);
            ((TextView) deleteconfirm.findViewById(AppResources.Ids.tv_desc)).setText(ResourceUtils.getString(AppResources.String.permission_guide_exit_confirm_content));
            dialog.setContentView(deleteconfirm);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setTitle(AppResources.String.permission_guide_exit_confirm_title);

            Button cancelBtn = (Button) deleteconfirm.findViewById(AppResources.Ids.cancel);
            Button confirmBtn = (Button) deleteconfirm.findViewById(AppResources.Ids.confirm);

            // The button with id cancel is the one that leaves: it calls onDataPermission and
            // finishes. The one with id confirm only closes the dialog and keeps the guide open.
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    permissionGuide.onDataPermission();
                    finish();
                }
            });
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
            dialog.show();

        } else {
            finish();
        }
    }

    /**
     * The pressed state must be added before the empty state set. StateListDrawable uses the first
     * state that matches, and an empty set matches every state, so the other order would never
     * show the pressed colour.
     */
    private Drawable createSelectorBackground(int normal, int selected) {
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(normal);
        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setColor(selected);
        StateListDrawable listDrawable = new StateListDrawable();
        listDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        listDrawable.addState(new int[]{}, normalDrawable);
        return listDrawable;
    }
}
