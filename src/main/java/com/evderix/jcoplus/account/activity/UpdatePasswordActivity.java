/*
 * Change-password form with old, new and confirm fields. The activity watches all three inputs and
 * enables save only when each holds at least six characters. clickSave then requires a non-empty
 * old password, a new password that passes StringUtil.isPasswordStrong and matches the
 * confirmation, and an old password equal to the one stored for the last logged-in account. When
 * all of these hold, it shows the loading indicator.
 */
package com.evderix.jcoplus.account.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.PasswordItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

public class UpdatePasswordActivity extends BaseActivity implements TextWatcher {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.piv_oldpwd)
    PasswordItemView etOldPwd;
    @BindView(R.id.piv_pwd)
    PasswordItemView etPwd;
    @BindView(R.id.piv_pwd_ok)
    PasswordItemView etPwdOk;
    @BindView(R.id.btn_save)
    Button btnSave;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_updatepwd);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.changePwd);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(UpdatePasswordActivity.this);
            }
        });
        etOldPwd.setHint(R.string.oldPwd);
        etPwd.setHint(R.string.login_password_hint_new);
        etPwdOk.setHint(R.string.input_password_again);
        addPwdTextWatcher();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * One watcher serves all three fields, so any edit re-checks every length. For example,
     * lengths 6, 6 and 5 keep save disabled.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (etOldPwd.getPassword().length() >= 6 && etPwd.getPassword().length() >= 6 && etPwdOk.getPassword().length() >= 6) {
            btnSave.setEnabled(true);
        } else {
            btnSave.setEnabled(false);
        }
    }

    /**
     * Attaches the watcher to the EditText inside each PasswordItemView.
     */
    private void addPwdTextWatcher() {
        etOldPwd.getEtPwd().addTextChangedListener(this);
        etPwd.getEtPwd().addTextChangedListener(this);
        etPwdOk.getEtPwd().addTextChangedListener(this);
    }

    private void setPwdSave() {
        cancelLoading();
        ToastUtil.show(R.string.change_pwd_success);
        ActivityStackUtil.remove(this);
    }


    @OnClick(R.id.btn_save)
    void clickSave() {
        String oldPassword = etOldPwd.getPassword();
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtil.show(R.string.login_input_password);  //请先输入旧密码
            return;
        }

        String pwd = etPwd.getPassword();
        String pwdOk = etPwdOk.getPassword();
        // A weak new password returns here without a toast from this method.
        if (!StringUtil.isPasswordStrong(pwd)) {
            return;
        }
        if (!pwd.equals(pwdOk)) {
            //两次密码不一致
            ToastUtil.show(R.string.password_not_match);
            return;
        }

        //验证旧密码是否输入正确
        String lastLoginAccountName = SharedPreferencesUtil.getLastLoginAccountName();
        String oldPwdStr = SharedPreferencesUtil.getAccountPwd(lastLoginAccountName);
        // A null stored password counts as a mismatch. On a mismatch, the code shows a toast and
        // makes the old-password field focusable.
        if (oldPwdStr != null && oldPwdStr.equals(etOldPwd.getPassword())) {
            loading();
        } else {
            //旧密码输入错误，请重新输入
            ToastUtil.show(R.string.oldpwd_incorrect);
            etOldPwd.setFocusable(true);
        }
    }

}
