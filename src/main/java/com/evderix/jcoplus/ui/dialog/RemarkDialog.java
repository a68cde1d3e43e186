/*
 * Collects a short remark in a centered, non-cancelable dialog with a text field and OK and cancel
 * buttons. A text watcher keeps the field within 16 units as measured by
 * StringUtil.getStringLength, rolls back any edit that goes over, and enables OK only while the
 * length is from 1 to 16. The buttons hand the text, or the cancel, to the registered callback
 * without closing the dialog, so the callback has to dismiss it.
 */
package com.evderix.jcoplus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.bbplayer.utils.DisplayUtils;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.StringUtil;

public class RemarkDialog extends Dialog implements View.OnClickListener {

    private OnDialogCallback callback;
    private EditText etName;
    private Button okBtn;
    private Button cancelBtn;

    public RemarkDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_style);
        View rootView = getLayoutInflater().inflate(R.layout.dialog_remark, null);
        setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Width is the screen width less 35 dp converted to pixels, which leaves the same physical
        // margin at any screen density.
        layoutParams.width = ScreenUtil.getScreenWidth(context) - DisplayUtils.dp2px(context, 35.0F);
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
        initView(rootView);
    }

    private void initView(View rootView) {
        etName = rootView.findViewById(R.id.et_name);
        okBtn = rootView.findViewById(R.id.btn_tip_ok);
        // OK stays disabled until afterTextChanged sees a length from 1 to 16.
        okBtn.setEnabled(false);
        cancelBtn = rootView.findViewById(R.id.btn_tip_cancel);
        okBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        addUsernameTextWatcher();
    }

    /**
     * 备注监听
     */
    private String beforeText= null;
    /**
     * beforeTextChanged saves the text before each edit so onTextChanged can restore it. When an
     * edit makes the length exceed 16, the saved text is set back; that setText runs this watcher
     * again with the restored text. The cursor then moves to the end when the restored text is not
     * empty, so typing a 17th unit leaves the earlier 16-unit text with the cursor after it.
     */
    private void addUsernameTextWatcher() {
        etName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtil.getStringLength(s.toString())> 16) {
                    etName.setText(beforeText);
                    if (beforeText.length() > 0) {
                        etName.setSelection(etName.getText().length());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
                beforeText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                if (StringUtil.getStringLength(etName.getText().toString()) >= 1 && StringUtil.getStringLength(etName.getText().toString()) <= 16 ){
                    okBtn.setEnabled(true);
                }else{
                    okBtn.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_tip_ok:
                if (callback != null) {
                    // Passes the raw field text; the 1-to-16 length rule already holds here
                    // because OK is enabled only inside that range.
                    callback.onOk(this, etName.getText().toString());
                }
                break;
            case R.id.btn_tip_cancel:
                if (callback != null) {
                    callback.onCancel(this);
                }
                break;
        }
    }

    public RemarkDialog setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Non-cancelable, so only the callback can close it.
     */
    public static RemarkDialog create(Context context) {
        RemarkDialog dialog = new RemarkDialog(context);
        dialog.setCancelable(false);
        return dialog;
    }

    public interface OnDialogCallback {
        void onOk(RemarkDialog dialog, String name);

        void onCancel(RemarkDialog dialog);
    }
}
