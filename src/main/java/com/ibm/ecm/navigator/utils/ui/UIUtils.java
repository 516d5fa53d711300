package com.ibm.ecm.navigator.utils.ui;

import android.content.Context;

public class UIUtils {

    /**
     * Density-independent pixels to pixels on this display, rounded; 48 dp at density 3.0 gives
     * 144 px.
     */
    public static int dpToPx(Context context, int dp) {
        // Rounds instead of truncating: 1 dp at density 1.5 gives 2 px, not 1.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
