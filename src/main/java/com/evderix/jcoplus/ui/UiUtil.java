package com.evderix.jcoplus.ui;

import android.content.Context;

/**
 * Size conversions for views.
 */
public class UiUtil {

    /**
     * dp to px at the context's display density, rounded.
     */
    public static int dip2px(Context context, int dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }
}
