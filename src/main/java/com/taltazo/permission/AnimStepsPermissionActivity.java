package com.taltazo.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.taltazo.permission.config2.AppConfig;
import com.taltazo.permission.utils.TPBaseActivity;
import com.taltazo.permission.utils.ResourceUtil;
import com.taltazo.permission.utils.ResourceUtils;

/**
 * Guide screen telling the user which switch to turn on, either as a single step naming the app or
 * as two steps.
 */
public class AnimStepsPermissionActivity extends TPBaseActivity {
    private TextView oneStepText, twoStepTagA, twoStepA, twoStepTagB, twoStepB, permissionButton;
    private static final String KEY_IS_TWO_STEPS = "key_is_two_steps";
    private boolean isTwoSteps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layouts.anim_steps_permission_layout);
        // A missing extra defaults to the one-step guide.
        isTwoSteps = getIntent().getBooleanExtra(KEY_IS_TWO_STEPS, false);

        oneStepText = (TextView) findViewById(AppResources.Ids.tv_one_step);
        twoStepTagA = (TextView) findViewById(AppResources.Ids.tv_two_step_tag_a);
        twoStepA = (TextView) findViewById(AppResources.Ids.tv_two_step_a);
        twoStepTagB = (TextView) findViewById(AppResources.Ids.tv_two_step_tag_b);
        twoStepB = (TextView) findViewById(AppResources.Ids.tv_two_step_b);
        permissionButton = (TextView) findViewById(AppResources.Ids.permission_two_step_button);

        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setupViews() {
        permissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only closes the guide and sends no result back.
                finish();
            }
        });
        if (isTwoSteps) {
            twoStepTagA.setVisibility(View.VISIBLE);
            twoStepA.setVisibility(View.VISIBLE);
            twoStepTagB.setVisibility(View.VISIBLE);
            twoStepB.setVisibility(View.VISIBLE);
            twoStepA.setText(buildTwoStepASpannable());
            twoStepB.setText(buildTwoStepBSpannable());
        } else {
            oneStepText.setVisibility(View.VISIBLE);
            StringBuilder appName = new StringBuilder();
            appName.append("找到【");
            appName.append(AppConfig.getInstance().getAppName());
            appName.append("】并开启开关");
            SpannableString spannableString = new SpannableString(appName);
            // The last "并" is used so a "并" inside the app name cannot split early; the appended
            // suffix guarantees one exists. For the name "AB", the text is "找到【AB】并开启开关",
            // splitIndex is 6, and the highlight spans 2..6, which is "【AB】".
            int splitIndex = appName.lastIndexOf("并");
            ForegroundColorSpan firstLineTextSpan = new ForegroundColorSpan(ResourceUtil.getColorRes(AppResources.Colors.permission_dialog_first_line_text_color));
            ForegroundColorSpan highlightTextColor = new ForegroundColorSpan(ResourceUtil.getColorRes(AppResources.Colors.permission_dialog_highlight_text_color));
            spannableString.setSpan(firstLineTextSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(highlightTextColor, 2, splitIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(firstLineTextSpan.getForegroundColor()), splitIndex, appName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            oneStepText.setText(spannableString);
        }
    }


    private SpannableString buildTwoStepASpannable() {
        // 找到【无障碍】点击进入
        SpannableString spannableString = new SpannableString("找到【无障碍】点击进入");
        ForegroundColorSpan firstLineTextSpan = new ForegroundColorSpan(ResourceUtil.getColorRes(AppResources.Colors.permission_dialog_first_line_text_color));
        ForegroundColorSpan highlightTextColor = new ForegroundColorSpan(ResourceUtil.getColorRes(AppResources.Colors.permission_dialog_highlight_text_color));
        "找到【无障碍】点击进入".indexOf("点");
        spannableString.setSpan(firstLineTextSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Indices 2..7 cover "【无障碍】" (【 at 2, 】 at 6), so this range must change if the literal
        // does.
        spannableString.setSpan(highlightTextColor, 2, 7, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(firstLineTextSpan.getForegroundColor()), 7, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    private SpannableString buildTwoStepBSpannable() {
        String text = ResourceUtils.getStringRes(AppResources.String.anim_step_two_b);
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan firstLineTextSpan = new ForegroundColorSpan(ResourceUtil.getColorRes(AppResources.Colors.permission_dialog_first_line_text_color));
        ForegroundColorSpan highlightTextColor = new ForegroundColorSpan(ResourceUtil.getColorRes(AppResources.Colors.permission_dialog_highlight_text_color));
        // The resource text must contain "并" after index 2. Otherwise splitIndex is -1 or below
        // the highlight start, and setSpan throws.
        int splitIndex = text.lastIndexOf("并");
        spannableString.setSpan(firstLineTextSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(highlightTextColor, 2, splitIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(firstLineTextSpan.getForegroundColor()), splitIndex, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * Builds the launch intent; this is the only place KEY_IS_TWO_STEPS is written.
     */
    public static Intent createIntent(Context context, boolean isTwoSteps) {
        Intent intent = new Intent(context, AnimStepsPermissionActivity.class);
        intent.putExtra(KEY_IS_TWO_STEPS, isTwoSteps);
        return intent;
    }
}
