/*
 * Shows a centered, non-cancelable notice with one OK button. A tap on OK first dismisses the
 * dialog and then reports to an optional OnDialogCallback.
 */
package com.evderix.jcoplus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.util.ScreenUtil;

public class WifiSearchNullDialog extends Dialog implements View.OnClickListener{

    private Button okBtn;
    private OnDialogCallback callback;

    public WifiSearchNullDialog(Context context) {
        super(context, R.style.common_dialog_style);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_wifi_search_null_layout,null);
        setContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        int width = ScreenUtil.getScreenWidth(context);
        // Leaves a 150 px margin in total, e.g. a reported screen width of 1080 gives 930.
        lp.width = width - 150;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        initView(view);
    }

    private void initView(View view) {
        okBtn = view.findViewById(R.id.btn_tip_ok);
        okBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_tip_ok:
                // Dismisses before calling back, so the callback sees the dialog already closed.
                // Without a callback the tap just closes it.
                this.dismiss();
                if (callback != null){
                    callback.onOk(this);
                }
                break;
        }
    }

    public WifiSearchNullDialog setOnDialogCallback(OnDialogCallback callback){
        this.callback = callback;
        return this;
    }

    public static WifiSearchNullDialog create(Context context){
        WifiSearchNullDialog dialog = new WifiSearchNullDialog(context);
        // The back key is ignored, so the OK button is the only way out.
        dialog.setCancelable(false);
        return dialog;
    }

    public interface OnDialogCallback{

        /**
         * Called after the dialog has been dismissed.
         */
        void onOk(WifiSearchNullDialog dialog);
    }
}
