// Stand-in for the base of the OpenAccount new-password screens (an android.app.Activity): the
// password box (passwordInputBox, its inner box inputBoxWithClear), the strength view, the rule
// text and the "next" button; resetPassword() is what "next" does in the subclass.
package com.alibaba.sdk.android.openaccount.ui.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.sdk.android.openaccount.ui.widget.InputBoxWithClear;
import com.alibaba.sdk.android.openaccount.ui.widget.PasswordInputBox;

public abstract class PasswordFormActivity extends OpenAccountBaseActivity {

    protected PasswordInputBox passwordInputBox;
    protected InputBoxWithClear inputBoxWithClear;
    protected View passwordLevelView;
    protected TextView text;
    protected Button next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        passwordInputBox = findOrAdd("password", () -> new PasswordInputBox(this));
        inputBoxWithClear = passwordInputBox.getInputBoxWithClear();
        passwordLevelView = findOrAdd("password_level", () -> new View(this));
        text = findOrAdd("text", () -> new TextView(this));
        next = findOrAdd("next", () -> newButton("Confirm"));
    }

    protected abstract void resetPassword();
}
