/*
 * Shows a centered, non-cancelable dialog whose only button displays a number. Callers update it
 * through setTime; no click handling is set up here.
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

public class WifiConnectDialog extends Dialog {

    private Button okBtn;

    public WifiConnectDialog(Context context) {
        super(context, R.style.common_dialog_style);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_local_wifi_connect_layout,null);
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
        okBtn = view.findViewById(R.id.btn_time);
    }

    /**
     * Shows the number as the button text, e.g. setTime(30) shows "30". It can be called at any
     * point after construction, since okBtn is bound in the constructor.
     */
    public void setTime(int time){
        okBtn.setText(time +"");
    }

    public static WifiConnectDialog create(Context context){
        WifiConnectDialog dialog = new WifiConnectDialog(context);
        // The back key does not close it, so the caller has to dismiss it.
        dialog.setCancelable(false);
        return dialog;
    }
}
