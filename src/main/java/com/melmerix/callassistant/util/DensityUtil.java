/*
 * Converts dp to pixels with the app context's display density, truncating the fraction; for
 * example 10 dp at density 2.75 gives 27.5, returned as 27.
 */
package com.melmerix.callassistant.util;

import android.util.TypedValue;

import com.melmerix.callassistant.base.CallApplication;

public class DensityUtil {
    public static int dpToPx(int value) { //dp转为px
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                CallApplication.getAppContext().getResources().getDisplayMetrics());
    }
}
