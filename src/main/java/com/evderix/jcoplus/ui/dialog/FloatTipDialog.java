/*
 * Shows a centered, non-cancelable tip dialog with an OK button and a close icon, and forwards
 * each tap to a callback that must dismiss the dialog itself. create() stores the new instance in
 * a static field, so closeDialog() can dismiss it without holding a reference. Only the most
 * recent create() result is kept; a dialog built with the constructor directly cannot be reached
 * by closeDialog().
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

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.util.ScreenUtil;

public class FloatTipDialog  extends Dialog implements View.OnClickListener {

    private OnDialogCallback callback;

    private Button btnFloatOk;
    private ImageView ivFloatClose;

    public FloatTipDialog(Context context) {
        super(context, R.style.common_dialog_style);
        View view = getLayoutInflater().inflate(R.layout.dialog_float_tip, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 150 is subtracted in raw pixels, not dp, so the side margin looks different on screens
        // of different density.
        lp.width = ScreenUtil.getScreenWidth(context) - 150;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        initView(view);
    }

    private void initView(View view) {
        btnFloatOk = view.findViewById(R.id.btn_float_ok);
        btnFloatOk.setOnClickListener(this);

        ivFloatClose = view.findViewById(R.id.iv_float_close);
        ivFloatClose.setOnClickListener(this);

    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_float_ok:
                if (callback != null) {
                    callback.onOk(this);
                }
                break;
            case R.id.iv_float_close:
                if (callback != null) {
                    callback.onClose(this);
                }
                break;
            default:
                break;
        }
    }

    public FloatTipDialog setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;
        return this;
    }

    public interface OnDialogCallback {
        void onOk(FloatTipDialog tipDialog);

        void onClose(FloatTipDialog tipDialog);
    }

    /**
     * Holds the last dialog returned by create(); each call overwrites it.
     */
    private static FloatTipDialog dialog;

    public static FloatTipDialog create(Context context) {

        dialog = new FloatTipDialog(context);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Does nothing if create() was never called; the field keeps its reference after dismissal.
     */
    public static void closeDialog(){
        if(dialog != null){
            dialog.dismiss();
        }
    }
}
