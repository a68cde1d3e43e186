/*
 * Shows a centered confirm dialog with a title, a message, an OK button and a cancel button,
 * reporting each button to a callback. create() fills in the texts through the setters and turns
 * off cancelable, so only the callback can close it. Each setter ignores a null argument, keeping
 * the text from the layout, and returns the dialog so calls can be chained.
 */
package com.evderix.jcoplus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.util.ScreenUtil;

public class NormalDialog extends Dialog implements View.OnClickListener {

    private OnDialogCallback callback;

    private TextView titleTv;
    private Button okBtn;
    private Button cancelBtn;
    private TextView infoTv;

    public NormalDialog(Context context) {
        super(context, R.style.common_dialog_style);
        View view = getLayoutInflater().inflate(R.layout.dialog_normal_layout, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The 150 margin is in raw pixels, not dp.
        lp.width = ScreenUtil.getScreenWidth(context) - 150;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        initView(view);
    }

    private void initView(View view) {
        titleTv = view.findViewById(R.id.tv_tip_title);
        infoTv = view.findViewById(R.id.tv_tip_info);
        okBtn = view.findViewById(R.id.btn_sure_ok);
        cancelBtn = view.findViewById(R.id.btn_sure_cancel);
        okBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_sure_ok:
                // Neither branch dismisses the dialog; the callback has to.
                if (callback != null) {
                    callback.onOk(this);
                }
                break;
            case R.id.btn_sure_cancel:
                if (callback != null) {
                    callback.onCancel(this);
                }
                break;
            default:
                break;
        }
    }


    public NormalDialog setTitleText(final String titleText) {
        // A null title keeps the layout's default text; the view check also skips the call if the
        // layout lacks the view.
        if (titleTv != null && titleText != null) {
            titleTv.setText(titleText);
        }
        return this;
    }

    /**
     * A null label keeps the OK button's text from the layout.
     */
    public NormalDialog setOkText(String okText) {
        if (okBtn != null && okText != null) {
            okBtn.setText(okText);
        }
        return this;
    }

    public NormalDialog setContentText(final String infoText) {
        if (infoTv != null && infoText != null) {
            infoTv.setText(infoText);
        }
        return this;
    }

    public NormalDialog setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;
        return this;
    }

    public interface OnDialogCallback {
        void onOk(NormalDialog tipDialog);

        void onCancel(NormalDialog tipDialog);
    }

    public static NormalDialog create(Context context, String title, String content) {
        // Passes null as okText, which setOkText skips, so OK keeps its label from the layout.
        return create(context, title, content, null);
    }

    public static NormalDialog create(Context context, String title, String content, String okText) {
        NormalDialog dialog = new NormalDialog(context);
        dialog.setTitleText(title);
        dialog.setOkText(okText);
        dialog.setContentText(content);
        // With cancelable off, the back key cannot close the dialog.
        dialog.setCancelable(false);
        return dialog;
    }
}
