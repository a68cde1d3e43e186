// Stand-in for the OpenAccount UI text box: one EditText whose content the SDK screens read; the
// box's android:hint shows in it.
package com.alibaba.sdk.android.openaccount.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

public class InputBoxWithClear extends LinearLayout {

    private final EditText editText;

    public InputBoxWithClear(Context context) {
        this(context, null);
    }

    public InputBoxWithClear(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        editText = new EditText(context);
        addView(editText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        editText.setHint(hint(context, attrs));
    }

    /** The android:hint a layout gives a box, or null. */
    static CharSequence hint(Context context, AttributeSet attrs) {
        if (attrs == null) return null;
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        CharSequence hint = a.getText(0);
        a.recycle();
        return hint;
    }

    public EditText getEditText() {
        return editText;
    }

    public String getEditTextContent() {
        return editText.getText().toString();
    }
}
