package com.taltazo.permission.tutorial.item;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

/**
 * Defines interface for guide content of each item
 **/

public interface GuideItem extends Serializable {
    /**
     * Items are Serializable, so any non-transient fields they hold must be serializable too.
     */
    int getId();

    boolean isAvailable();

    View createView(Context context);

}
