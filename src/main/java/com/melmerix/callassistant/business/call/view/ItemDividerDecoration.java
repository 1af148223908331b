/*
 * Draws a divider drawable under RecyclerView items whose adapter view type is 2. During layout,
 * getItemOffsets tags each item view with a Boolean saying whether it gets a divider, and it
 * leaves outRect untouched, so no extra space is reserved. onDrawOver then walks the visible
 * children and reads that tag. For each tagged child it draws the divider across the parent, inset
 * 16dp from each padded edge, just below the child's bottom margin.
 */
package com.melmerix.callassistant.business.call.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.privevia.caller_show.R;
import com.melmerix.callassistant.util.DensityUtil;

public class ItemDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * One drawable serves every row; its bounds are reset before each draw.
     */
    private Drawable divider;

    public ItemDividerDecoration(Context context) {
        Resources resources = context.getResources();
        divider = resources.getDrawable(R.drawable.contact_item_dividor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        int position = parent.getChildAdapterPosition(view);
        int itemViewType = parent.getAdapter().getItemViewType(position);
        // only items of view type 2 get a divider drawn below them
        if (itemViewType == 2) {
            // The Boolean tag is the only thing onDrawOver reads, and it replaces any other tag
            // set on the item view.
            view.setTag(true);
        } else {
            view.setTag(false);
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);

        // If dpToPx(16) returns 48 on a 1080px-wide list with no padding, the divider spans x 48
        // to 1032.
        int paddingLeft = parent.getPaddingLeft() + DensityUtil.dpToPx(16);
        int paddingRight = parent.getWidth() - parent.getPaddingRight() - DensityUtil.dpToPx(16);

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            Boolean isDraw = (Boolean) child.getTag();
            // Children that have no tag yet give null and are skipped.
            if (isDraw != null && isDraw) {
                drawDivider(canvas, child, paddingLeft, paddingRight);
            }
        }
    }

    private void drawDivider(Canvas canvas, View child, int paddingLeft, int paddingRight) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
        // For example, bottom 300, bottom margin 8 and a 2px drawable give a divider from y 308 to
        // 310.
        int top = child.getBottom() + layoutParams.bottomMargin;
        int bottom = top + divider.getIntrinsicHeight();
        divider.setBounds(paddingLeft, top, paddingRight, bottom);
        divider.draw(canvas);
        divider.invalidateSelf();
    }
}
