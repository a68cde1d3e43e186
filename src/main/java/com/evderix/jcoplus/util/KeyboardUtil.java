/*
 * Hides the soft keyboard for the window that a given view belongs to, and does nothing for a null
 * context or view.
 */
package com.evderix.jcoplus.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard control.
 */
public class KeyboardUtil {

    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The view's window token ties the request to its window, and flag 0 does not limit
            // the hiding to implicitly shown keyboards.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
