/*
 * Lets the user enter an account name to start password recovery, optionally prefilled from the
 * launching intent's "username" extra. A text watcher on the name field applies two rules on every
 * edit. checkUserType trims the text to 15 characters when PatternMatchUtil.isNumber accepts it,
 * and to 40 otherwise. The Next button is enabled only once the text has 6 or more characters, and
 * the back button removes the activity through ActivityStackUtil.
 */
package com.evderix.jcoplus.account.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.ClearEditText;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.PatternMatchUtil;

/**
 * description:Forgot Password Activity
 */
public class ForgotPasswordActivity extends BaseActivity {
    @BindView(R.id.et_username)
    ClearEditText cetUserName;
    @BindView(R.id.btn_next)
    Button btnNext;

    public static int USER_FIND_PWD_VERIFY = 2;
    private String mUserName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        if (getIntent() == null) {
            ActivityStackUtil.remove(this);
        }
        mUserName = getIntent().getStringExtra("username");
        // The watcher is attached before the prefilled name is set, so that setText passes through
        // it and a prefilled name of 6 or more characters enables Next at once.
        addUsernameTextWatcher();
        if (!TextUtils.isEmpty(mUserName)) {
            cetUserName.setText(mUserName);
            cetUserName.setSelection(mUserName.length());
        }
        // A null extra falls to the non-numeric branch, where the null check keeps length() from
        // being called on it.
        checkUserType(mUserName);
    }

    private void addUsernameTextWatcher() {
        cetUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String userName = cetUserName.getText().toString();
                checkUserType(userName);
            }

            @Override
            public void afterTextChanged(Editable s) {
                int nameLength = s.length();
                // Example: "abcde" (5 characters) leaves Next disabled, while "abcdef" (6) enables
                // it.
                if (nameLength >= 6) {
                    btnNext.setEnabled(true);
                } else {
                    btnNext.setEnabled(false);
                }
            }
        });
    }

    private void checkUserType(String userName) {
        if (!TextUtils.isEmpty(userName) && PatternMatchUtil.isNumber(userName)) {
            if (userName.length() > 15) {
                // Example: 17 digits are cut to the first 15. Setting the shorter text fires the
                // watcher again, which then finds it within the limit and stops; the selection is
                // then moved to the end of the trimmed text.
                cetUserName.setText(userName.substring(0, 15));
                cetUserName.setSelection(cetUserName.getText().length());
            }
        } else {
            if (userName != null && userName.length() > 40) {
                cetUserName.setText(userName.substring(0, 40));
                cetUserName.setSelection(cetUserName.getText().length());
            }
        }
    }

    @OnClick(R.id.btn_back_last)
    void backLast() {
        ActivityStackUtil.remove(this);
    }

    @OnClick(R.id.btn_next)
    void commit() {
    }
}
