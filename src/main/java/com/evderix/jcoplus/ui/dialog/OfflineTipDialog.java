/*
 * Builds a non-cancellable tip dialog with a title, body text, an OK button and a help link,
 * centred and sized to the screen width less 150. Each static create builds the dialog, turns off
 * cancelling and hands the texts to initInfo, which replaces a view's layout text only when the
 * argument is usable. Clicks on the OK button and the help text go to the OnDialogCallback set
 * through setOnDialogCallback. The dialog never dismisses itself, so closing it is left to that
 * callback.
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
import com.evderix.jcoplus.util.StringUtil;

public class OfflineTipDialog extends Dialog implements View.OnClickListener {
    private Button okBtn;
    private TextView tvHelp;
    private OnDialogCallback callback;

    private TextView tvTipInfo;
    private static String tip;
    private TextView tvTitle;

    public OfflineTipDialog(Context context) {
        super(context, R.style.common_dialog_style);

        View conentView = getLayoutInflater().inflate(R.layout.dialog_offline_tip_layout, null);
        setContentView(conentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // For example, a reported screen width of 1080 gives a 930-wide window.
        p.width = ScreenUtil.getScreenWidth(context) - 150;
        p.gravity = Gravity.CENTER;
        getWindow().setAttributes(p);

        initView(conentView);
    }

    /**
     * Registers this dialog as the click listener for the OK button and the help text; the title
     * and info views only receive text.
     */
    private void initView(View conentView) {
        okBtn = (Button) conentView.findViewById(R.id.btn_tip_ok);
        okBtn.setOnClickListener(this);

        tvHelp = (TextView) conentView.findViewById(R.id.tv_help);
        tvHelp.setOnClickListener(this);

        tvTipInfo = (TextView) conentView.findViewById(R.id.tv_tip_info);
        tvTitle = (TextView) conentView.findViewById(R.id.tv_tip_title);
    }

    /**
     * Neither branch dismisses the dialog, and with no callback set a click does nothing; other
     * view ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_tip_ok:
                if (callback != null) {
                    callback.onOk(this);
                }
                break;

            case R.id.tv_help:
                if (callback != null) {
                    callback.onHelp(this);
                }

        }
    }

    public OfflineTipDialog setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;
        return this;
    }

    public static OfflineTipDialog create(Context context, String title, String info) {
        OfflineTipDialog dialog = new OfflineTipDialog(context);
        // 设置点击外面无法消失
        dialog.setCancelable(false);
        dialog.initInfo(title, info, null);

        return dialog;
    }

    /**
     * A String info argument resolves to the String overload instead, so this one is reached by
     * other CharSequence types such as spanned text.
     */
    public static OfflineTipDialog create(Context context, String title, CharSequence info) {
        OfflineTipDialog dialog = new OfflineTipDialog(context);
        // 设置点击外面无法消失
        dialog.setCancelable(false);
        dialog.initInfo(title, info, null);
        return dialog;
    }

    public static OfflineTipDialog create(Context context, int titleRes, int infoRes) {
        OfflineTipDialog dialog = new OfflineTipDialog(context);
        // 设置点击外面无法消失
        dialog.setCancelable(false);
        dialog.initInfo(titleRes, infoRes, 0);

        return dialog;
    }

    public static OfflineTipDialog create(Context context, String title, String info, String okBtnText) {
        OfflineTipDialog dialog = new OfflineTipDialog(context);
        // 设置点击外面无法消失
        dialog.setCancelable(false);
        dialog.initInfo(title, info, okBtnText);

        return dialog;
    }

    public static OfflineTipDialog create(Context context, int titleRes, int infoRes, int okBtnText) {
        OfflineTipDialog dialog = new OfflineTipDialog(context);
        // 设置点击外面无法消失
        dialog.setCancelable(false);
        dialog.initInfo(titleRes, infoRes, okBtnText);

        return dialog;
    }

    /**
     * A zero or negative id leaves the layout's own text for that view, which is why
     * create(context, titleRes, infoRes) passes 0 to keep the button's default label.
     */
    public OfflineTipDialog initInfo(int titleRes, int infoRes, int okBtnText) {
        if (tvTipInfo != null && infoRes > 0) {
            tvTipInfo.setText(infoRes);
        }

        if (tvTitle != null && titleRes > 0) {
            tvTitle.setText(titleRes);
        }

        if (okBtn != null && okBtnText > 0) {
            okBtn.setText(okBtnText);
        }
        return this;
    }

    /**
     * Strings that StringUtil.isEmpty rejects keep the layout text; for example, initInfo("",
     * "Offline", null) changes only the info line.
     */
    public OfflineTipDialog initInfo(String title, String info, String okBtnText) {
        if (tvTipInfo != null && !StringUtil.isEmpty(info)) {
            tvTipInfo.setText(info);
        }

        if (tvTitle != null && !StringUtil.isEmpty(title)) {
            tvTitle.setText(title);
        }

        if (okBtn != null && !StringUtil.isEmpty(okBtnText)) {
            okBtn.setText(okBtnText);
        }
        return this;
    }

    /**
     * Only a null info is skipped here, so an empty CharSequence clears the info text, while the
     * title and button still use the StringUtil emptiness test.
     */
    public OfflineTipDialog initInfo(String title, CharSequence info, String okBtnText) {
        if (tvTipInfo != null && info != null) {
            tvTipInfo.setText(info);
        }

        if (tvTitle != null && !StringUtil.isEmpty(title)) {
            tvTitle.setText(title);
        }

        if (okBtn != null && !StringUtil.isEmpty(okBtnText)) {
            okBtn.setText(okBtnText);
        }
        return this;
    }

    /**
     * Both methods receive the dialog so the handler can dismiss it, since create disables
     * cancelling from outside.
     */
    public interface OnDialogCallback {
        void onOk(OfflineTipDialog dialog);
        void onHelp(OfflineTipDialog dialog);
    }
}
