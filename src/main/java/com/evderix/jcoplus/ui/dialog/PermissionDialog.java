/*
 * Shows a centred, non-cancellable confirmation with a title, an info line and OK and cancel
 * buttons, sized to the screen width less 150. The create methods fill in the texts and turn off
 * cancelling. Both buttons only forward to the OnDialogCallback and never dismiss the dialog, so
 * the callback has to close it.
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

public class PermissionDialog extends Dialog implements View.OnClickListener {
    private Button okBtn;
    private Button cancelBtn;
    private TextView tvTitle;
    private TextView tvInfo;
    private OnDialogCallback callback;

    public PermissionDialog(Context context) {
        super(context, R.style.common_dialog_style);

        View conentView = getLayoutInflater().inflate(R.layout.dialog_permission_layout, null);
        setContentView(conentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = ScreenUtil.getScreenWidth(context) - 150;
        p.gravity = Gravity.CENTER;
        getWindow().setAttributes(p);

        initView(conentView);
    }

    private void initView(View conentView) {
        tvTitle = (TextView) conentView.findViewById(R.id.tv_tip_title);
        tvInfo = (TextView) conentView.findViewById(R.id.tv_tip_info);
        okBtn = (Button) conentView.findViewById(R.id.btn_tip_ok);
        cancelBtn = (Button) conentView.findViewById(R.id.btn_tip_cancel);
        okBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    /**
     * With no callback set, a click on either button does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_tip_cancel:
                if (callback != null) {
                    callback.onCancel(this);
                }
                break;
            case R.id.btn_tip_ok:
                if (callback != null) {
                    callback.onOk(this);
                }
                break;
        }
    }

    /**
     * A null title keeps the layout text, but an empty string still replaces it.
     */
    public PermissionDialog setTitleText(String title) {
        if (tvTitle != null && title != null) {
            tvTitle.setText(title);
        }
        return this;
    }

    public PermissionDialog setInfoText(String info) {
        if (tvInfo != null && info != null) {
            tvInfo.setText(info);
        }
        return this;
    }


    public PermissionDialog setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;
        return this;
    }

    public static PermissionDialog create(Context context, String title,String info) {
        PermissionDialog dialog = new PermissionDialog(context);
        dialog.setTitleText(title);
        dialog.setInfoText(info);
        // 设置点击外面无法消失
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * With no title argument, the title view keeps the text from dialog_permission_layout.
     */
    public static PermissionDialog create(Context context, String info) {
        PermissionDialog dialog = new PermissionDialog(context);
        dialog.setInfoText(info);
        // 设置点击外面无法消失
        dialog.setCancelable(false);
        return dialog;
    }

    public interface OnDialogCallback {
        void onOk(PermissionDialog dialog);

        void onCancel(PermissionDialog dialog);

    }
}
