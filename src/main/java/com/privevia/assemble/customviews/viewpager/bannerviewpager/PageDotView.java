/*
 * A horizontal row of indicator dots for a banner, rebuilt from scratch whenever setDotSize is
 * called. Each dot is an ImageView drawn with the normal dot drawable and kept in a list in the
 * same order as the child views. The drawable resource setters only change fields, so they must be
 * called before setDotSize to affect the dots it creates.
 */
package com.privevia.assemble.customviews.viewpager.bannerviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privevia.assemble.R;
import com.privevia.assemble.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class PageDotView extends LinearLayout {

	private Context context;
	/**
	 * Holds the same ImageViews as the children, in index order, so dot i is at position i.
	 */
	private List<ImageView> dots = new ArrayList<>();

	/**
	 * This is a dot count, not a pixel size. It sets how many dots createDots builds.
	 */
	public int dotSize;

	public PageDotView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public PageDotView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PageDotView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		setOrientation(HORIZONTAL);
	}


	public void setDotSize(int dotSize) {
		this.dotSize = dotSize;
		createDots();
	}

	private void createDots() {
		// Both the children and the list are cleared so that calling setDotSize again replaces the
		// dots instead of adding to them.
		removeAllViews();

		dots.clear();
		for (int i = 0; i < dotSize; i++) {
			ImageView dot = new ImageView(context);
			dot.setImageResource(normalDotRes);
			// This local dotSize hides the count field and is a fixed 8 dp edge length turned into
			// pixels.
			int dotSize = DensityUtil.dp2px(context, 8f);
			LayoutParams params = new LayoutParams(dotSize, dotSize);
			int dotMargin = DensityUtil.dp2px(context, 5f);
			// A 5 dp margin on every side leaves 10 dp between neighbouring dots.
			params.setMargins(dotMargin, dotMargin, dotMargin, dotMargin);
			dot.setLayoutParams(params);
			addView(dot);
			dots.add(dot);
		}
	}

	public int normalDotRes = R.drawable.bm_point_normal;
	public void setNormalDotDrawableRes(int res){ normalDotRes = res; }

	public int selectedDotRes = R.drawable.bm_point_checked;
	public void setSelectedDotDrawableRes(int res){ selectedDotRes = res; }

}
