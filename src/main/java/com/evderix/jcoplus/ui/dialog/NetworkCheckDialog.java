/*
 * Shows a centered, non-cancelable dialog whose only changing content is a number written onto a
 * button through setTime. No click listener is attached, so the code that created the dialog must
 * also dismiss it.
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
import com.evderix.jcoplus.util.ScreenUtil;

public class NetworkCheckDialog extends Dialog {


    private Button okBtn;

    public NetworkCheckDialog(Context context) {
        super(context, R.style.common_dialog_style);
        View view = getLayoutInflater().inflate(R.layout.dialog_network_check_layout, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ScreenUtil.getScreenWidth(context) - 150;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        initView(view);
    }

    private void initView(View view) {
        // The button serves only as a label for the number.
        okBtn = view.findViewById(R.id.btn_time);
    }

    public void setTime(int time){
        // Adding an empty string turns the int into its decimal text, for example 5 becomes "5".
        okBtn.setText(time + "");
    }

    public static NetworkCheckDialog create(Context context){
        NetworkCheckDialog dialog = new NetworkCheckDialog(context);
        // With cancelable off, the back key cannot close it.
        dialog.setCancelable(false);
        return dialog;
    }
}
