/*
 * Shows a full-width sheet at the bottom of the screen that offers sharing by QR code or by user,
 * plus a cancel button. The constructor inflates the layout and anchors the window, initView
 * registers the dialog as listener for all three buttons, and onClick forwards the choice to the
 * callback. The QR and user buttons call the callback first and then dismiss the dialog; cancel
 * only dismisses.
 */
package com.evderix.jcoplus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.evderix.caihongyun.R;

/**
 * 共享添加方式选择弹框
 *
 */
public class ShareSelectDialog extends Dialog implements View.OnClickListener {

    private Button viewClickQr, viewClickUser, btnCancel;
    private OnDialogCallback callback;

    public ShareSelectDialog(Context context) {
        super(context, R.style.common_dialog_style);
        View view = getLayoutInflater().inflate(R.layout.dialog_share_select, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // MATCH_PARENT width combined with BOTTOM gravity docks the dialog along the lower edge at
        // full width.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        initView(view);
    }

    private void initView(View view) {
        viewClickQr = (Button) view.findViewById(R.id.viewClickQr);
        viewClickUser = (Button) view.findViewById(R.id.viewClickUser);
        btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        viewClickQr.setOnClickListener(this);
        viewClickUser.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    public ShareSelectDialog setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;
        return this;
    }

    public static ShareSelectDialog create(Context context) {
        ShareSelectDialog dialog = new ShareSelectDialog(context);
        // Unlike the other dialogs' factories, this one leaves cancelable at the Dialog default,
        // so the back key can close it without any callback.
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // With a null callback, the QR and user buttons still dismiss the dialog.
        switch (v.getId()) {
            case R.id.viewClickQr:
                if (callback != null) {
                    callback.onClickQr();
                }
                this.dismiss();
                break;
            case R.id.viewClickUser:
                if (callback != null) {
                    callback.onClickUser();
                }
                this.dismiss();
                break;
            case R.id.btn_cancel:
                this.dismiss();
                break;
        }
    }

    public interface OnDialogCallback {
        void onClickQr();

        void onClickUser();
    }
}
