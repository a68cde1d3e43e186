/*
 * Lets the user pick an hour and minute in a 24-hour picker and returns them to a callback. create
 * builds the dialog and presets the time, using either the API 23 setters or the older ones
 * depending on the device. onClick reads the picker the same way when OK is tapped. Neither button
 * dismisses the dialog, so the callback has to close it.
 */
package com.evderix.jcoplus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.util.NumberPickerUtil;
import com.evderix.jcoplus.util.ScreenUtil;

/**
 * 自定义timepicker dialog
 *
 */
public class SingleTimePickerDialog extends Dialog implements View.OnClickListener {

    private TimePicker timePicker;
    private TextView titleTv;
    private Button okBtn;
    private Button cancelBtn;

    private OnDialogCallback callback;

    public SingleTimePickerDialog(Context context) {
        super(context, R.style.common_dialog_style);
        View view = getLayoutInflater().inflate(R.layout.dialog_single_timepicker_layout, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is 85% of the screen, e.g. 1080 becomes 918 px after truncation to int.
        params.width = (int) (ScreenUtil.getScreenWidth(context) * 0.85);
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);

        initView(view);
    }

    private void initView(View view) {
        titleTv = (TextView) view.findViewById(R.id.tv_sure_title);

        okBtn = (Button) view.findViewById(R.id.btn_ok);
        cancelBtn = (Button) view.findViewById(R.id.btn_cancel);

        timePicker = (TimePicker) view.findViewById(R.id.timePickerStart);
        // The picker is resized with half of 80% of the screen width, e.g. 1080 gives 864 / 2 =
        // 432, and with the button_normal color.
        NumberPickerUtil.resizePikcer(timePicker, ((int) (ScreenUtil.getScreenWidth(getContext()) * 0.80)) / 2, R.color.button_normal);
        // In 24-hour mode, onOk receives hours from 0 to 23.
        timePicker.setIs24HourView(true);
        okBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                if (callback != null) {
                    // getHour and getMinute exist only from API 23; older devices use
                    // getCurrentHour and getCurrentMinute, whose Integer results are unboxed here.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        callback.onOk(this, timePicker.getHour(), timePicker.getMinute());
                    } else {
                        callback.onOk(this, timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                    }
                }
                break;
            case R.id.btn_cancel:
                if (callback != null) {
                    callback.onCancel(this);
                }
                break;
        }
    }

    public SingleTimePickerDialog setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * The time is preset after construction because timePicker is assigned only in initView;
     * cancelable stays at the Dialog default.
     */
    public static SingleTimePickerDialog create(Context context, int hour, int minute) {
        SingleTimePickerDialog dialog = new SingleTimePickerDialog(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dialog.timePicker.setHour(hour);
            dialog.timePicker.setMinute(minute);
        } else {
            dialog.timePicker.setCurrentHour(hour);
            dialog.timePicker.setCurrentMinute(minute);
        }
        return dialog;
    }

    public interface OnDialogCallback {
        void onCancel(SingleTimePickerDialog dialog);

        void onOk(SingleTimePickerDialog dialog, int hour, int minute);
    }

}
