/*
 * Scales dp by screen density and adds 0.5 before truncating, which rounds to nearest: 10 dp at
 * density 2.75 gives 28.
 */
package com.evderix.jcoplus.bbplayer.utils;

import android.content.Context;

/**
 * dp to px.
 */
public class DisplayUtils {

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
