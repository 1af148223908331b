package com.privevia.assemble.util;

import android.content.Context;

/**
 * dp to pixels with the context's display density; dp2px and dpToPx are the same.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5f before the int cast rounds to nearest: 10 dp at density 2.75 gives 27.5 +
        // 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }
}
