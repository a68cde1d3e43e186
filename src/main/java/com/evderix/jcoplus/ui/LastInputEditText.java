/*
 * An EditText that keeps the caret at the end of its text.
 */
package com.evderix.jcoplus.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Feature:光标始终在最后位置
 */
public class LastInputEditText extends EditText {

    public LastInputEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LastInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LastInputEditText(Context context) {
        super(context);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Only a collapsed selection, meaning a caret, is moved, so a selected range is left
        // alone; a caret placed at 2 in "abcd" is moved to 4.
        if (selStart == selEnd) {
            setSelection(getText().length());
        }
    }
}
