/*
 * Sets a new password for the "admin" user on the locally connected device. The two password
 * fields drive the Save button's enabled state through this class's TextWatcher methods. clickSave
 * checks strength, match and whitespace in that order, then sends a userpasswd command. On success
 * the callback stores the password locally under the current device id, sets mUpdatePwd and posts
 * code 0, and the handler shows a toast and leaves through gotoBack. gotoBack broadcasts
 * "Action_Local_Update_Password" only after a successful change.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.localconnect.interfaces.IJcpCallback;
import com.evderix.jcoplus.localconnect.utils.LocalFileUtils;
import com.evderix.jcoplus.localconnect.utils.LocalSessionUtils;
import com.evderix.jcoplus.ui.PasswordItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

/**
 * 修改设备密码
 */

public class LocalUpdatePasswordActivity extends BaseActivity implements TextWatcher {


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


    /**
     * Set to true only in the success callback; gotoBack reads it to decide whether to broadcast.
     */
    private boolean mUpdatePwd;

    /**
     * 发送handler
     */
    private Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    cancelLoading();
                    ToastUtil.show(R.string.change_pwd_success);
                    gotoBack();
                    break;
                case 1:
                    cancelLoading();
                    ToastUtil.show(R.string.change_pwd_fail);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_updatepwd);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.access_password_set);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoBack();
            }
        });

        etOldPwd.setHint(R.string.oldPwd);
        // The old password is never asked for; only the new one and its confirmation are shown.
        etOldPwd.setVisibility(View.GONE);
        etPwd.setHint(R.string.login_password_hint);
        etPwdOk.setHint(R.string.input_password_again);
        addPwdTextWatcher();
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Checks only length: both fields need at least six characters, so "abc123" and "abc12"
        // leave Save disabled. The other rules are checked on tap.
        if (etPwd.getPassword().length() >= 6 && etPwdOk.getPassword().length() >= 6) {
            btnSave.setEnabled(true);
        } else {
            btnSave.setEnabled(false);
        }
    }

    /**
     * 添加文本监听
     */
    private void addPwdTextWatcher() {
        etPwd.getEtPwd().addTextChangedListener(this);
        etPwdOk.getEtPwd().addTextChangedListener(this);
    }

    @OnClick(R.id.btn_save)
    void clickSave() {
        //密码强度检测
        if (!StringUtil.isPasswordStrong(etPwd.getPassword())) {
            return;
        }
        //不一致
        if (!etPwd.getPassword().equals(etPwdOk.getPassword())) {
            ToastUtil.show(R.string.password_not_match);
            return;
        }
        //密码不能含空格
        if (StringUtil.containsWhitespace(etPwd.getPassword())) {
            ToastUtil.show(R.string.setpwd_error);
            return;
        }
        //检测通过，更新密码
        //是否连接
        if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            //加载框
            loading();
            // The new password is placed into the command through %s.
            LocalSessionUtils.getInstance().getSession().jcpCmd(String.format("userpasswd -act set -user  admin  -password  %s  -group 0", etPwd.getPassword()), new IJcpCallback() {
                @Override
                public void onResult(int i, int i1, String result) {
                    LogUtils.d(result == null ? "null" : result);

                    if (result != null && result.indexOf("[Success]") >= 0) {
                        mUpdatePwd = true;
                        // The stored password is updated for the current local device id before
                        // the handler is told of success.
                        LocalFileUtils.setDevicePassword(LocalFileUtils.getLocalDeviceId(), etPwd.getPassword());
                        myHandler.sendEmptyMessage(0);
                    } else {
                        myHandler.sendEmptyMessage(1);
                    }
                }
            });

        } else {
            ToastUtil.show(R.string.local_device_conn_error);
        }
    }

    @Override
    public void onBackPressed() {
        // Runs the default back handling, then gotoBack, so a changed password still triggers the
        // broadcast.
        super.onBackPressed();
        gotoBack();
    }

    private void gotoBack() {
        if (mUpdatePwd) {
            Intent it = new Intent();
            it.setAction("Action_Local_Update_Password");
            sendBroadcast(it);
        }
        // The screen is removed through ActivityStackUtil whether or not the password changed.
        ActivityStackUtil.remove(LocalUpdatePasswordActivity.this);
    }
}
