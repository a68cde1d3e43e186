/*
 * Shows playback time in a centered dialog with start and end time labels and a progress bar.
 * create builds a non-cancelable instance, and callers fill it through the chained setTotalTime
 * and setProgressTime. Both setters format seconds through formatMiss and drive the same bar, one
 * setting its maximum and the other its position.
 */
package com.evderix.jcoplus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.util.ScreenUtil;

public class PlayTimeDialog extends Dialog {
    private TextView tvTimeStart;
    private TextView tvTimeEnd;
    private ProgressBar pbTime;

    public PlayTimeDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_style);
        View rootView = getLayoutInflater().inflate(R.layout.dialog_play_time_layout, null);
        setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Width is the screen width less 100 pixels, which leaves a margin on both sides.
        layoutParams.width = ScreenUtil.getScreenWidth(context) - 100;
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
        initView(rootView);
    }

    private void initView(View rootView) {
        tvTimeStart = (TextView) rootView.findViewById(R.id.tv_time_start);
        tvTimeEnd = (TextView) rootView.findViewById(R.id.tv_time_end);
        pbTime = (ProgressBar) rootView.findViewById(R.id.pb_time);
    }

    /**
     * Splits a count of seconds into minutes and seconds within the hour, zero-padding each to two
     * digits; the hour count does not appear in the result, so 3725 gives h=1, m=2, s=5 and
     * returns "02:05".
     */
    private String formatMiss(int time) {
        int h, m, s;
        h = time / 3600;
        m = (time%3600) / 60;
        s = (time % 3600) % 60;
        String strM, strS;
        if (m > 9) {
            strM = m + "";
        } else {
            strM = "0" + m;
        }

        if (s > 9) {
            strS = s + "";
        } else {
            strS = "0" + s;
        }
        return strM + ":" + strS;
    }

    /**
     * ProgressBar clamps progress to its current max, so call setTotalTime first; otherwise a
     * value above the bar's earlier max is cut down to it.
     */
    public PlayTimeDialog setProgressTime(int time) {
        tvTimeStart.setText(formatMiss(time));
        pbTime.setProgress(time);
        return this;
    }

    public PlayTimeDialog setTotalTime(int time) {
        tvTimeEnd.setText(formatMiss(time));
        pbTime.setMax(time);
        return this;
    }

    public static PlayTimeDialog create(Context context) {
        PlayTimeDialog dialog = new PlayTimeDialog(context);
        dialog.setCancelable(false);
        return dialog;
    }
}
