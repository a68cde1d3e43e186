/*
 * Formats a second count as zero-padded hour:minute or hour:minute:second text, with hours
 * wrapping past 24, and schedules a runnable for the next animation frame of a view.
 */
package com.evderix.jcoplus.ui.timeruler;

import android.os.Build;
import android.view.View;

public class DetectorUtil {
    private static final int SIXTY_FPS_INTERVAL = 1000/60;//60fps

    /**
     * Worked example: 90061 seconds gives hour 25, which wraps to 1, and minute (90061 % 3600) /
     * 60 = 1, so the result is "01:01".
     */
    public static String secondToMinuteStr(int second){
        int minute = second%3600 / 60;
        int hour = second / 3600;
        if (hour>=24){
            hour = hour%24;
        }
        return digitTwo(hour)+":"+digitTwo(minute);
    }

    public static String secondToSecondStr(int second){
        int ss = second%60;
        int minute = second%3600 / 60;
        int hour = second / 3600;
        if (hour>=24){
            hour = hour%24;
        }
        return digitTwo(hour)+":"+digitTwo(minute)+":"+digitTwo(ss);
    }

    /**
     * Adds a leading zero to values below 10, so 7 becomes "07" and 12 stays "12".
     */
    public static String digitTwo(int v){
        return v < 10?"0"+v:String.valueOf(v);
    }

    /**
     * On API 16 and later the runnable runs on the next frame. Older versions fall back to a fixed
     * delay of 1000/60, which integer division makes 16 ms.
     */
    public static void postOnAnimation(View view, Runnable fling) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.postOnAnimation(fling);
        } else {
            view.postDelayed(fling, SIXTY_FPS_INTERVAL);
        }
    }
}
