/*
 * Adds 72dp of bottom space under the last item of a RecyclerView, for example position 9 of 10
 * items, and leaves the other items unchanged.
 */
package com.melmerix.callassistant.business.call.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melmerix.callassistant.util.DensityUtil;

public class LastItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemCount = parent.getAdapter().getItemCount();

        if (parent.getChildAdapterPosition(view) == itemCount - 1) {
            outRect.bottom = DensityUtil.dpToPx(72);
        }
    }
}
