/*
 * Prompts for a password in a centred dialog with OK and cancel buttons and an eye icon that
 * toggles whether the text is shown. The OK button stays disabled until the typed length satisfies
 * a rule chosen by the LocalCheckType. The text watcher reads checkType on every change, so the
 * type has to be set before the user types, and both factories assign it right after construction.
 * OK and cancel only forward to the OnDialogCallback, with OK passing the current text, and
 * neither closes the dialog. dismiss hides the soft keyboard through the owning Activity before
 * closing.
 */
package com.evderix.jcoplus.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.localconnect.constant.LocalCheckType;
import com.evderix.jcoplus.ui.ClearEditText;
import com.evderix.jcoplus.util.KeyboardUtil;
import com.evderix.jcoplus.util.ScreenUtil;

public class PasswordDialog extends Dialog implements View.OnClickListener {

    private ClearEditText etPassword;
    private Button okBtn;
    private Button cancelBtn;
    private TextView tvTitle;
    private TextView tvTip;
    private OnDialogCallback callback;
    private ImageView ivEye;

    private LocalCheckType checkType;

    private boolean isPasswordShow;
    /**
     * Kept as an Activity because dismiss calls runOnUiThread on it and passes it to KeyboardUtil.
     */
    private Activity context;

    public PasswordDialog(Activity context) {
        super(context, R.style.common_dialog_style);

        View conentView = getLayoutInflater().inflate(R.layout.dialog_password_layout, null);
        setContentView(conentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.context = context;

        // Starts true, so the first tap on the eye icon switches the field to the masked password
        // input type and the closed-eye image.
        isPasswordShow = true;
        //设置对话框背景为透明
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = ScreenUtil.getScreenWidth(context) - 150;
        p.gravity = Gravity.CENTER;
        getWindow().setAttributes(p);

        initView(conentView);
    }

    private void initView(View conentView) {
        etPassword = (ClearEditText) conentView.findViewById(R.id.et_local_password);
        okBtn = (Button) conentView.findViewById(R.id.btn_sure_ok);
        cancelBtn = (Button) conentView.findViewById(R.id.btn_sure_cancel);
        tvTitle = (TextView) conentView.findViewById(R.id.tv_tip_title);
        this.tvTip = (TextView) conentView.findViewById(R.id.tv_tip);
        ivEye = (ImageView) conentView.findViewById(R.id.iv_eye);
        okBtn.setOnClickListener(this);
        // OK is enabled later only by the text watcher, or directly by createSSID.
        okBtn.setEnabled(false);
        cancelBtn.setOnClickListener(this);
        ivEye.setOnClickListener(this);
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For AP_STATION_PASSWORD, OK is enabled at exactly 5 characters or at 8 or more,
                // so 5 enables, 6 and 7 disable, and 8 enables. Every other type, including a null
                // checkType, needs at least 6 characters.
                if (checkType == LocalCheckType.AP_STATION_PASSWORD) {
                    if (s.length() < 8 && s.length() != 5) {
                        okBtn.setEnabled(false);
                    } else {
                        okBtn.setEnabled(true);
                    }
                }else {
                    if (s.length() >= 6) {
                        okBtn.setEnabled(true);
                    } else {
                        okBtn.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure_ok:
                if (callback != null) {
                    callback.onOk(this, etPassword.getText().toString());
                }

                break;

            case R.id.btn_sure_cancel:
                if (callback != null) {
                    callback.onCancel(this);
                }
                break;

            case R.id.iv_eye:
                // Each branch flips the flag and icon, changes the input type, then places the
                // cursor after the last character so typing continues at the end.
                if (isPasswordShow) {
                    isPasswordShow = false;
                    ivEye.setBackgroundResource(R.drawable.btn_eye_close);
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    etPassword.setSelection(etPassword.getText().toString().length());
                } else {
                    isPasswordShow = true;
                    ivEye.setBackgroundResource(R.drawable.btn_eye_open);
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    etPassword.setSelection(etPassword.getText().toString().length());
                }
                break;
        }
    }

    public PasswordDialog setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;
        return this;
    }

    public PasswordDialog setTitleInfo(int titleRes) {
        if (tvTitle != null && titleRes > 0) {
            tvTitle.setText(titleRes);
        }
        return this;
    }

    public PasswordDialog setTipVisibility(int visibility) {
        if (tvTip != null) {
            tvTip.setVisibility(visibility);
        }
        return this;
    }

    /**
     * Replaces the hint with R.string.login_input_password; create applies it for CHECK_PASSWORD.
     */
    public PasswordDialog setCheckPwdTip() {
        if (etPassword != null) {
            etPassword.setHint(R.string.login_input_password);
        }
        return this;
    }

    /**
     * Only CHECK_PASSWORD changes the title, hides the tip and swaps the hint; other types keep
     * the layout defaults, and OK stays disabled until the length rule passes.
     */
    public static PasswordDialog create(Activity context, LocalCheckType checkType) {
        PasswordDialog dialog = new PasswordDialog(context);
        // 设置点击外面无法消失
        dialog.setCancelable(false);
        dialog.checkType = checkType;
        if (checkType == LocalCheckType.CHECK_PASSWORD) {
            dialog.setTitleInfo(R.string.check_password);
            dialog.setTipVisibility(View.GONE);
            dialog.setCheckPwdTip();
        }
        return dialog;
    }

    /**
     * Uses the SSID as the title and shows the Wi-Fi tip and hint; OK starts enabled, and the
     * first text change then applies the AP_STATION_PASSWORD length rule.
     */
    public static PasswordDialog createSSID(Activity context, String ssid){
        PasswordDialog dialog = new PasswordDialog(context);
        dialog.setCancelable(false);
        dialog.okBtn.setEnabled(true);
        dialog.checkType = LocalCheckType.AP_STATION_PASSWORD;
        dialog.tvTitle.setText(ssid);
        dialog.tvTip.setVisibility(View.VISIBLE);
        dialog.tvTip.setText(R.string.wifi_password);
        dialog.etPassword.setHint(R.string.input_wifi_password);
        return dialog;
    }

    /**
     * Called on the UI thread, runOnUiThread runs the keyboard hiding at once, before
     * super.dismiss; from another thread it is posted and may run after the window has closed.
     */
    @Override
    public void dismiss() {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KeyboardUtil.hideKeyboard(context,etPassword);
            }
        });
        super.dismiss();
    }

    /**
     * onOk gets the field's text as typed, with no trimming or length check beyond what enabled
     * the button.
     */
    public interface OnDialogCallback {
        void onOk(PasswordDialog dialog, String password);

        void onCancel(PasswordDialog dialog);
    }
}
