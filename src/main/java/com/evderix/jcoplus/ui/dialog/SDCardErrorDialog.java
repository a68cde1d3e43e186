/*
 * Shows an error notice from the dialog_sd_card_error layout, centered, with a title, message
 * text, close icon, help button and an optional no-tip button. The close icon dismisses the dialog
 * directly, while help and no-tip only call the OnDialogCallback and leave closing to it. create
 * fills the message and shows or hides the no-tip button, and setTitleText and setCardText can
 * change the texts later through chained calls.
 */
package com.evderix.jcoplus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.util.ScreenUtil;

public class SDCardErrorDialog extends Dialog implements View.OnClickListener {
    private ImageView ivClose;

    private static String tip;

    /**
     * The help button of this dialog.
     */
    private Button btnHelp;
    private Button btnNoTip;
    private OnDialogCallback callback;
    private TextView tvTfContent;
    private TextView titleTv;

    public SDCardErrorDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_style);
        View rootView = getLayoutInflater().inflate(R.layout.dialog_sd_card_error, null);
        setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Width is the screen width less 150 pixels, a wider margin than the 100 pixels used by
        // the other fixed-margin dialogs here.
        layoutParams.width = ScreenUtil.getScreenWidth(context) - 150;
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
        initView(rootView);
    }

    private void initView(View rootView) {
        titleTv = (TextView) rootView.findViewById(R.id.tv_sure_title);
        ivClose = (ImageView) rootView.findViewById(R.id.iv_close);
        tvTfContent = (TextView) rootView.findViewById(R.id.tv_tf_content);
        btnNoTip = (Button) rootView.findViewById(R.id.btn_no_tip);
        btnHelp = (Button) rootView.findViewById(R.id.btn_look_help);
        ivClose.setOnClickListener(this);
        btnNoTip.setOnClickListener(this);
        btnHelp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btn_no_tip:
                if (callback != null) {
                    callback.onNoTip(this);
                }
                break;
            case R.id.btn_look_help:
                if (callback != null) {
                    callback.onHelp(this);
                }
                break;
        }
    }

    public SDCardErrorDialog setTitleText(String title) {
        // A null title, or a view that was not found, leaves the current text unchanged instead of
        // clearing it.
        if (this.titleTv != null && title != null) {
            this.titleTv.setText(title);
        }
        return this;
    }

    public SDCardErrorDialog setCardText(String text) {
        if (this.tvTfContent != null && text != null) {
            this.tvTfContent.setText(text);
        }
        return this;
    }

    public SDCardErrorDialog setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * A null cardText keeps the layout's own message. isFire set to true shows the no-tip button,
     * and false sets it to GONE so it takes no space in the layout.
     */
    public static SDCardErrorDialog create(Context context, String cardText, boolean isFire) {
        SDCardErrorDialog dialog = new SDCardErrorDialog(context);
        dialog.setCardText(cardText);
        if (isFire) {
            dialog.btnNoTip.setVisibility(View.VISIBLE);
        } else {
            dialog.btnNoTip.setVisibility(View.GONE);
        }
        return dialog;
    }

    /**
     * Both methods receive the dialog so the handler can dismiss it.
     */
    public interface OnDialogCallback {
        void onNoTip(SDCardErrorDialog dialog);

        void onHelp(SDCardErrorDialog dialog);
    }
}
