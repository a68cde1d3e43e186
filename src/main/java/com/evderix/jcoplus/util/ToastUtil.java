/*
 * Passes text or string-resource messages to the Toaster library, with showLong for longer
 * display.
 */
package com.evderix.jcoplus.util;

import com.hjq.toast.Toaster;

public class ToastUtil {
    public static void show(String noticeStr) {
        Toaster.show(noticeStr);
    }

    public static void show(int noticeStrId) {
        Toaster.show(noticeStrId);
    }

    public static void showLong(int noticeStrId) {
        Toaster.showLong(noticeStrId);
    }
}
