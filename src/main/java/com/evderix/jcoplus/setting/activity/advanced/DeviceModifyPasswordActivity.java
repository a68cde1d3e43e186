/*
 * Lets the user set a new access password for a device's "admin" account, found by the "iotId"
 * extra. Two password fields drive the save button: it is enabled only while both hold at least
 * six characters. On save the input is checked for strength, a match and whitespace, then sent as
 * a "userpasswd" JCP command through the proxy. The proxy answers through jcpListener, which
 * stores the password locally on success and posts message 0 or 1 to myHandler. The handler
 * dismisses the loading state, shows a toast, and closes the screen only on success.
 */
package com.evderix.jcoplus.setting.activity.advanced;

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
import com.evderix.jcoplus.lan.utils.LanDevHelper;
import com.evderix.jcoplus.localconnect.utils.LocalFileUtils;
import com.evderix.jcoplus.ui.PasswordItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.jcp.JcpListener;
import com.evderix.jcoplus.util.jcp.JcpProxy;

public class DeviceModifyPasswordActivity extends BaseActivity implements TextWatcher {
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
    private JcpProxy jcpHelper;
    private String iotId;
    /**
     * Tied to the main looper so the toast and activity removal run on the UI thread whichever
     * thread posts. Message 0 means success and 1 means failure; other values are ignored.
     */
    private Handler myHandler = new Handler(Looper.getMainLooper()) {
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
            }
        }
    };

    /**
     * Only request id 0 is handled, matching the id clickSave passes to sendJCPCmd. The saved
     * password is read from etPwd when the reply arrives and stored under the id from
     * LocalFileUtils.getLocalDeviceId().
     */
    private JcpListener jcpListener = (requestId, success, response) -> {
        if (requestId == 0) {
            if (success) {
                LocalFileUtils.setDevicePassword(LocalFileUtils.getLocalDeviceId(), etPwd.getPassword());
                myHandler.sendEmptyMessage(0);
            } else {
                myHandler.sendEmptyMessage(1);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_updatepwd);
        // Binding must happen before initViews, which dereferences the bound views.
        ButterKnife.bind(this);
        initData();
        initViews();
    }

    private void initData() {
        // Falling back to an empty Intent turns a missing intent into a null iotId rather than a
        // NullPointerException.
        Intent intent = getIntent() == null ? new Intent() : getIntent();
        iotId = intent.getStringExtra("iotId");
        Object device = LanDevHelper.getDevice(iotId);
        // The helper is requested before the null check; when no device matches iotId, a toast is
        // shown and the activity is removed from the stack.
        jcpHelper = LanDevHelper.getJcpHelper(device, jcpListener);
        if (device == null) {
            ToastUtil.show(R.string.platform_error_code_0);
            ActivityStackUtil.remove(this);
        }
    }

    private void initViews() {
        tlTitle.setTitle(R.string.access_password_set);
        tlTitle.setLeftButtonListener(v -> {
            gotoBack();
        });
        etOldPwd.setHint(R.string.oldPwd);
        // The old-password row stays hidden because the set command below takes only the new
        // password.
        etOldPwd.setVisibility(View.GONE);
        etPwd.setHint(R.string.login_password_hint);
        etPwdOk.setHint(R.string.input_password_again);
        addPwdTextWatcher();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        gotoBack();
    }

    private void gotoBack() {
        ActivityStackUtil.remove(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Fires for edits in either field. For example, "abc123" and "abc12" give lengths 6 and 5, so
     * the button stays disabled. Equality and strength are checked only on click.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (etPwd.getPassword().length() >= 6 && etPwdOk.getPassword().length() >= 6) {
            btnSave.setEnabled(true);
        } else {
            btnSave.setEnabled(false);
        }
    }

    /**
     * One watcher (this activity) serves both inner edit texts, so each edit re-evaluates both
     * lengths.
     */
    private void addPwdTextWatcher() {
        etPwd.getEtPwd().addTextChangedListener(this);
        etPwdOk.getEtPwd().addTextChangedListener(this);
    }

    @OnClick({R.id.btn_save})
    void clickSave() {
        // A weak password returns silently with no toast; the match and whitespace checks follow
        // in that order.
        if (!StringUtil.isPasswordStrong(etPwd.getPassword())) {
            return;
        }
        if (!etPwd.getPassword().equals(etPwdOk.getPassword())) {
            ToastUtil.show(R.string.password_not_match);
            return;
        }
        if (StringUtil.containsWhitespace(etPwd.getPassword())) {
            ToastUtil.show(R.string.setpwd_error);
            return;
        }
        loading();
        // The user is fixed to admin and group 0. The password is substituted for %s unchanged,
        // after the whitespace check above.
        String cmdFormat = "userpasswd -act set -user  admin  -password  %s  -group 0";
        String cmd = String.format(cmdFormat, etPwd.getPassword());
        jcpHelper.sendJCPCmd(0, cmd);
    }
}
