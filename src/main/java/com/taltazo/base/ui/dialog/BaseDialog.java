package com.taltazo.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltazo.permission.R;

/**
 * Dialog with a title bar (view id title_container), a content area that setContentView fills,
 * and one button.
 */
public class BaseDialog extends Dialog {

    private final TextView titleView;
    private final FrameLayout contentContainer;
    private final TextView button;

    /**
     * @param style 0 for the default dialog theme, else a theme resource
     */
    public BaseDialog(Context context, int style) {
        super(context, style);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout titleContainer = new LinearLayout(context);
        titleContainer.setId(R.id.title_container);
        titleContainer.setPadding(padding, padding, padding, 0);
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleContainer.addView(titleView);
        root.addView(titleContainer);

        contentContainer = new FrameLayout(context);
        root.addView(contentContainer, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(context.getResources().getColor(R.color.highlight_color));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setPadding(padding, padding / 2, padding, padding);
        button.setVisibility(View.GONE);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.RIGHT;
        root.addView(button, buttonParams);
        super.setContentView(root);
    }

    @Override
    public void setContentView(View view) {
        contentContainer.removeAllViews();
        contentContainer.addView(view);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setButtonText(int textResId) {
        button.setText(textResId);
        button.setVisibility(View.VISIBLE);
    }

    public void setButtonClickListener(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }
}
