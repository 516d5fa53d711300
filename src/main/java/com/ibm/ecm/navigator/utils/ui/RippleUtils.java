/*
 * Builds the press feedback drawable for API 21 and later: a ripple in the pressed color drawn
 * over a solid background in the normal color.
 */
package com.ibm.ecm.navigator.utils.ui;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class RippleUtils {

    /**
     * A ripple in pressedColor over a normalColor background.
     */
    public static RippleDrawable getPressedColorRippleDrawable(int normalColor, int pressedColor) {
        // With a null mask, the ripple is clipped to the ColorDrawable content layer.
        return new RippleDrawable(ColorStateList.valueOf(pressedColor), new ColorDrawable(normalColor), null);
    }
}
