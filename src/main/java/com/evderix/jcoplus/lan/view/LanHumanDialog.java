/*
 * Lets the user set two on/off choices, one for alarm and one for frame, in a centered modal
 * dialog, and returns both through OnConfirmListener on OK. Each choice is a pair of radio
 * buttons. The first button of each pair stands for true, both when preloading and in the result.
 * Cancel closes the dialog without calling back.
 */
package com.evderix.jcoplus.lan.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.util.DisplayUtils;
import com.evderix.jcoplus.util.ScreenUtil;

public class LanHumanDialog extends Dialog {

    private final TextView tvTitle;
    private final TextView tvOk;
    private final TextView tvCancel;
    private final RadioButton rbAlarm1;
    private final RadioButton rbAlarm2;
    private final RadioButton rbFrame1;
    private final RadioButton rbFrame2;

    public LanHumanDialog(Context context, boolean checkAlarm, boolean checkFrame, OnConfirmListener listener){
        super(context, R.style.common_dialog_style);

        setContentView(R.layout.dialog_lan_human);
        Window window = getWindow();
        if(null != window) {
            window.setGravity(Gravity.CENTER);
            // The window is as wide as the screen less the 48dp margin from dp2px, and its height
            // fits the content.
            int margin = DisplayUtils.dp2px(context,48f);
            window.setLayout(ScreenUtil.getScreenWidth(context)-margin, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        setCancelable(false);

        tvTitle = findViewById(R.id.tvTitle);
        tvOk = findViewById(R.id.tvOk);
        tvCancel = findViewById(R.id.tvCancel);
        rbAlarm1 = findViewById(R.id.rbAlarm1);
        rbAlarm2 = findViewById(R.id.rbAlarm2);
        rbFrame1 = findViewById(R.id.rbFrame1);
        rbFrame2 = findViewById(R.id.rbFrame2);

        // Each flag preselects its first button when true and its second when false; this code
        // sets the two pairs separately.
        if (checkAlarm) rbAlarm1.setChecked(true);
        else rbAlarm2.setChecked(true);
        if (checkFrame) rbFrame1.setChecked(true);
        else rbFrame2.setChecked(true);

        tvCancel.setOnClickListener(v -> dismiss());
        // The dialog is dismissed before the listener runs, and the listener must not be null.
        tvOk.setOnClickListener(v -> {
            dismiss();
            listener.onConfirm(rbAlarm1.isChecked(), rbFrame1.isChecked());
        });
    }

    public interface OnConfirmListener{
        void onConfirm(boolean alarm, boolean frame);
    }
}
