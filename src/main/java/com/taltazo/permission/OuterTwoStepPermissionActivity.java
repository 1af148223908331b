package com.taltazo.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltazo.permission.tutorial.GuideRegistry;
import com.taltazo.permission.tutorial.item.GuideItem;

import java.io.Serializable;

/**
 * Guide laid over a vendor settings page: up to four rows, each a text (guide_text_row_N), a
 * picture (guide_img_row_N, a GuideItem or a registered drawable id; rows 1 and 2 may have a
 * second one, guide_img_row_N_2) and an optional pointing hand (guide_gesture_row_N) moved right by
 * the dimension resource guide_gesture_maring_left_row_N. A tap closes it.
 */
public class OuterTwoStepPermissionActivity extends Activity {

    /** The view of a guide picture: its drawable, or the view it builds. Null for no picture. */
    public static View createItemView(Context context, Serializable picture) {
        GuideItem item = picture instanceof Integer
                ? GuideRegistry.getInstance().getView((Integer) picture) : (GuideItem) picture;
        if (item == null) {
            return null;
        }
        if (item.isAvailable()) {
            ImageView image = new ImageView(context);
            image.setAdjustViewBounds(true);
            image.setImageResource(item.getId());
            return image;
        }
        View view = item.createView(context);
        // items hand out the view they built before; it leaves the screen it was shown on
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.outer_two_step_permission);
        Intent intent = getIntent();
        LinearLayout rows = (LinearLayout) findViewById(R.id.outer_guide_rows);
        for (int row = 1; row <= 4; row++) {
            String text = intent.getStringExtra("guide_text_row_" + row);
            View picture = createItemView(this, intent.getSerializableExtra("guide_img_row_" + row));
            if (text == null && picture == null) {
                continue;
            }
            View rowView = LayoutInflater.from(this).inflate(R.layout.outer_guide_row, rows, false);
            ((TextView) rowView.findViewById(R.id.outer_guide_text)).setText(text);
            ViewGroup pictures = (ViewGroup) rowView.findViewById(R.id.outer_guide_pictures);
            if (picture != null) {
                pictures.addView(picture);
            }
            View second = createItemView(this, intent.getSerializableExtra("guide_img_row_" + row + "_2"));
            if (second != null) {
                pictures.addView(second);
            }
            if (intent.getBooleanExtra("guide_gesture_row_" + row, false)) {
                View gesture = rowView.findViewById(R.id.outer_guide_gesture);
                gesture.setVisibility(View.VISIBLE);
                int margin = intent.getIntExtra("guide_gesture_maring_left_row_" + row, 0);
                if (margin != 0) {
                    ((ViewGroup.MarginLayoutParams) gesture.getLayoutParams()).leftMargin =
                            getResources().getDimensionPixelSize(margin);
                }
            }
            rows.addView(rowView);
        }
        findViewById(R.id.outer_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
