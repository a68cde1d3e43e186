package com.evderix.jcoplus.device.listener;

import android.view.View;

/**
 * Told which item of a single-choice list was picked: the clicked view, its text and position.
 */
public interface OnSingleCheckSelectCallback {
    void onSelect(View view, String item, int position);
}
