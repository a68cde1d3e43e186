/*
 * Shows a full-width dialog at the bottom of the screen that offers phone or email as the way
 * either to register or to reset a password, as selected by the type argument. The constructor
 * inflates the layout, sets up the window, finds the views in initView and then fills in the texts
 * for the type. Phone and email taps go to the callback, which decides whether to dismiss; the
 * cancel button dismisses directly and tells no one.
 */
package com.evderix.jcoplus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.evderix.caihongyun.R;

public class LoginSelectorDialog extends Dialog implements View.OnClickListener {

    /**
     * Values for the constructor's type argument; any other value leaves the texts from the layout
     * unchanged.
     */
    public static final int TYPE_REGISTER = 0;
    public static final int TYPE_RESET = 1;

    private TextView btnPhone;

    private TextView btnMail;

    private TextView btnCancel;

    private TextView tvTitle;

    private OnDialogCallback callback;

    public LoginSelectorDialog(Context context, int type) {
        super(context, R.style.common_dialog_style);
        View view = this.getLayoutInflater().inflate(R.layout.ali_sdk_openaccount_dialog, null);
        this.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Full width together with bottom gravity makes the dialog sit along the bottom edge of
        // the screen.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        this.getWindow().setAttributes(lp);
        // initView must run before the type branch below, because the branch writes to the views
        // that initView looks up.
        this.initView(view);

        if (type == TYPE_REGISTER) {
            tvTitle.setText(R.string.login_choose_register_style);
            btnCancel.setText(R.string.cancel);
            btnPhone.setText(R.string.login_choose_register_style_phone);
            btnMail.setText(R.string.login_choose_register_style_email);
        } else if(TYPE_RESET == type){
            tvTitle.setText(R.string.login_choose_find_pwd_style);
            btnCancel.setText(R.string.cancel);
            btnPhone.setText(R.string.login_choose_find_pwd_style_phone);
            btnMail.setText(R.string.login_choose_find_pwd_style_email);
        }
    }

    private void initView(View view) {
        this.btnMail = view.findViewById(R.id.btn_register_email);
        this.btnPhone = view.findViewById(R.id.btn_register_phone);
        this.tvTitle = view.findViewById(R.id.tv_title);
        this.btnCancel = view.findViewById(R.id.btn_cancel);

        this.btnPhone.setOnClickListener(this);
        this.btnMail.setOnClickListener(this);
        this.btnCancel.setOnClickListener(this);
    }

    /**
     * Returns the dialog so the call can be chained after create().
     */
    public LoginSelectorDialog setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;
        return this;
    }

    public interface OnDialogCallback {
        void onEmail(LoginSelectorDialog tipDialog);

        void onPhone(LoginSelectorDialog tipDialog);
    }

    /**
     * Unlike most other factories here, this one leaves the dialog cancelable, so the back key can
     * close it.
     */
    public static LoginSelectorDialog create(Context context, int type) {
        LoginSelectorDialog dialog = new LoginSelectorDialog(context, type);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register_email:
                if (callback != null) {
                    callback.onEmail(this);
                }
                break;
            case R.id.btn_register_phone:
                if (callback != null) {
                    callback.onPhone(this);
                }
                break;
            case R.id.btn_cancel:
                // Closes the dialog without calling the callback, so a caller cannot tell this
                // apart from a back press.
                dismiss();
                break;
            default:
                break;
        }
    }
}
