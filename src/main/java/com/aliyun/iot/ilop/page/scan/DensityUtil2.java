package com.aliyun.iot.ilop.page.scan;

import android.content.Context;

/**
 * dp to px for the scan page.
 */
public class DensityUtil2 {

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
