// Stand-in for the OpenAccount UI password box: a masked InputBoxWithClear.
package com.alibaba.sdk.android.openaccount.ui.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

public class PasswordInputBox extends LinearLayout {

    private final InputBoxWithClear inputBoxWithClear;

    public PasswordInputBox(Context context) {
        this(context, null);
    }

    public PasswordInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        inputBoxWithClear = new InputBoxWithClear(context);
        inputBoxWithClear.getEditText().setHint(InputBoxWithClear.hint(context, attrs));
        inputBoxWithClear.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        addView(inputBoxWithClear, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public EditText getEditText() {
        return inputBoxWithClear.getEditText();
    }

    public InputBoxWithClear getInputBoxWithClear() {
        return inputBoxWithClear;
    }
}
