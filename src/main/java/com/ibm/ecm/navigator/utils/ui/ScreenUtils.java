/*
 * Reads the screen size from the context's display metrics, either in raw pixels or converted to
 * dp.
 */
package com.ibm.ecm.navigator.utils.ui;

import android.content.Context;

public class ScreenUtils {

    public static int getScreenWidthInDp(Context context) {
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        float density = context.getResources().getDisplayMetrics().density;

        // The dp value is pixels divided by density, rounded; for example, 1080 px at density
        // 2.625 is 411.43, which gives 411.
        return Math.round(widthPixels / density);
    }

    public static int getScreenHeightInDp(Context context) {
        int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
        float density = context.getResources().getDisplayMetrics().density;

        return Math.round(heightPixels / density);
    }

    public static int getScreenWidthInPixel(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightInPixel(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

}
