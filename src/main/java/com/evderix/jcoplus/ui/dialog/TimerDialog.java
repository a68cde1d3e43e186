/*
 * Shows a non-cancelable, centered dialog with a fixed tip and a number that the caller updates
 * through setTime; the dialog runs no timer of its own.
 */
package com.evderix.jcoplus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.util.ScreenUtil;

/**
 * 定时提示框
 *
 */
public class TimerDialog extends Dialog {

    private TextView tvTip;
    private TextView tvTime;

    public TimerDialog(Context context, String tip) {
        super(context, R.style.common_dialog_style);
        View view = getLayoutInflater().inflate(R.layout.dialog_timer_layout, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is the screen width minus 100 px, e.g. 1080 gives 980.
        params.width = ScreenUtil.getScreenWidth(context) - 100;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);

        initView(view, tip);
    }

    private void initView(View view, String tip) {
        tvTip = (TextView) view.findViewById(R.id.tv_tip);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        tvTip.setText(tip);
    }

    public void setTime(int time) {
        // Concatenating with "" turns the int into its decimal text, e.g. 7 becomes "7"; tvTime is
        // assigned during construction, so this can be called at any time after create.
        tvTime.setText(time + "");
    }

    public static TimerDialog create(Context context, String tip) {
        TimerDialog dialog = new TimerDialog(context, tip);
        dialog.setCancelable(false);
        return dialog;
    }

}
