package com.taltazo.base.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltazo.base.font.IconFont;
import com.taltazo.permission.R;

/**
 * Secondary title bar: a back glyph (view id funcbar_back, in the icon font) and a title.
 */
public class FuncBarSecondaryView extends LinearLayout {

    private final TextView titleView;

    public FuncBarSecondaryView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int barHeight = getResources().getDimensionPixelSize(R.dimen.funcbar_height);

        TextView back = new TextView(context);
        back.setId(R.id.funcbar_back);
        back.setGravity(Gravity.CENTER);
        back.setTypeface(IconFont.typeface);
        back.setText("L");
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        back.setClickable(true);
        addView(back, new LayoutParams(barHeight, barHeight));

        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine(true);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setTitleString(String title) {
        titleView.setText(title);
    }
}
