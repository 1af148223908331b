/*
 * Guide item that only carries an id. It logs when created and on every getId, always reports
 * itself available, and never supplies a view because createView returns null.
 */
package com.taltazo.permission.app.style.toast;

import android.content.Context;
import android.view.View;

import com.taltazo.base.log.Logger;
import com.taltazo.permission.tutorial.item.GuideItem;

public class HintViewStyle implements GuideItem {

    private int rawId;

    /**
     * Package-private, so only code in this package, such as StyleRegistry for type 4, can create
     * it.
     */
    HintViewStyle(int rawId) {
        this.rawId = rawId;

        Logger.log("HintViewStyleAppIndependent", "HintViewStyleAppIndependent constructor");
    }

    @Override
    public int getId() {
        Logger.log("HintViewStyleAppIndependent", "getRawId "+rawId);
        return rawId;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public View createView(Context context) {
        return null;
    }
}
