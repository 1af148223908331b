/*
 * Guide item that only carries a step id; it reports itself available and builds no view.
 */
package com.taltazo.permission.oppo;

import android.content.Context;
import android.view.View;

import com.taltazo.permission.tutorial.item.GuideItem;

public class OppoPlaceholderProvider implements GuideItem {

    private int stepId;

    public OppoPlaceholderProvider(int stepId) {
        this.stepId = stepId;
    }

    @Override
    public int getId() {
        return stepId;
    }

    @Override
    public View createView(Context context) {
        // Always null, so callers must check the result before adding it to a layout.
        return null;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
