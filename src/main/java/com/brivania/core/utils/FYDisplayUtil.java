package com.brivania.core.utils;

import android.content.Context;

public class FYDisplayUtil {

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * dp to pixels, rounded to the nearest pixel.
     */
    public static int dpToPxInt(Context context, float dp) {
        // Adding 0.5 before the cast rounds. For example, 3dp at density 1.5 is 4.5, plus 0.5
        // gives 5.
        return (int) (dp * getDensity(context) + 0.5f);
    }
}
