/*
 * Callback for a grid cell click with its column and row indices.
 */
package com.evderix.jcoplus.ui;

import android.view.View;

public interface OnGridItemClickListener {
    void onGridItemClick(View v, int currentColumnIndex, int currentLineIndex);
}
