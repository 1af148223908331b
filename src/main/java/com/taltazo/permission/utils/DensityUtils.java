package com.taltazo.permission.utils;

import android.content.Context;

import com.taltazo.permission.AppContextHolder;

/**
 * Pixel sizes: from dimension resources (dpToPx/spToPx/getDimensionPixelSize take a dimen id) or
 * from a dp value.
 */
public class DensityUtils {

    public static int dpToPx(int dimenResId) {
        return getDimensionPixelSize(dimenResId);
    }

    public static int spToPx(int dimenResId) {
        return getDimensionPixelSize(dimenResId);
    }

    public static int getDimensionPixelSize(int dimenResId) {
        return AppContextHolder.getContext().getResources().getDimensionPixelSize(dimenResId);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
