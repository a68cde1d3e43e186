// Stand-in for the OpenAccount UI verification-code box: the code field and the button that asks
// the account service to send a code (the owning screen handles the button).
package com.alibaba.sdk.android.openaccount.ui.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

public class CheckCodeInputBox extends LinearLayout {

    private final InputBoxWithClear inputBoxWithClear;
    private final Button sendButton;

    public CheckCodeInputBox(Context context) {
        this(context, null);
    }

    public CheckCodeInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        inputBoxWithClear = new InputBoxWithClear(context);
        inputBoxWithClear.getEditText().setHint(InputBoxWithClear.hint(context, attrs));
        inputBoxWithClear.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        addView(inputBoxWithClear, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        sendButton = new Button(context);
        sendButton.setText("Send code");
        addView(sendButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public InputBoxWithClear getInputBoxWithClear() {
        return inputBoxWithClear;
    }

    public Button getSendButton() {
        return sendButton;
    }
}
