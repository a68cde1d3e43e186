package com.evderix.jcoplus.util;

import android.app.Activity;
import android.content.Context;

/**
 * dp to px, and the cell size of the local-file picture grid.
 */
public class DensityUtil {

    /**
     * Columns of the local-file picture grid.
     */
    private static final int GRID_COLUMNS = 4;

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Width of one grid cell: the screen width, less the spacing between and around the cells,
     * shared by the columns.
     */
    public static int getGridViewItemSize(Activity activity) {
        int width = ScreenUtil.getScreenWidth(activity);
        int spacing = dip2px(activity, 2);
        return (width - spacing * (GRID_COLUMNS + 1)) / GRID_COLUMNS;
    }
}
