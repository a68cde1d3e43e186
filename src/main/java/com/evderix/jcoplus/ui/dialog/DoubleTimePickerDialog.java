/*
 * Shows a centred dialog with two 24-hour pickers for a start and an end time and returns both on
 * OK. create builds the dialog and then sets the initial hours and minutes, which works only after
 * initView has found the pickers. On OK the four values go to the callback as picked, with no
 * check that the end comes after the start, so 22:00 to 06:00 is passed as is. Neither button
 * dismisses the dialog itself.
 */
package com.evderix.jcoplus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.util.NumberPickerUtil;
import com.evderix.jcoplus.util.ScreenUtil;

public class DoubleTimePickerDialog extends Dialog implements View.OnClickListener {
    private TextView titleTv;
    private Button okBtn;
    private Button cancelBtn;
    private TimePicker startTimePicker;
    private TimePicker endTimePicker;

    public interface OnDialogCallback{
        void onOk(DoubleTimePickerDialog dialog, int startHour, int startMinute, int endHour, int endMinute);
        void onCancel(DoubleTimePickerDialog dialog);
    }

    /**
     * Null until setOnDialogCallback is called; taps on OK or cancel before then are ignored.
     */
    private OnDialogCallback callback;

    public DoubleTimePickerDialog(Context context){
        super(context, R.style.common_dialog_style);
        LayoutInflater inflater = this.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_double_timepicker_layout, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is 85 percent of the screen width, cut to an int: 1080 pixels gives 918.
        lp.width = (int) (ScreenUtil.getScreenWidth(context) * 0.85);
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        initView(view);
    }

    private void initView(View view) {
        titleTv = view.findViewById(R.id.tv_sure_title);
        okBtn = view.findViewById(R.id.btn_ok);
        cancelBtn = view.findViewById(R.id.btn_cancel);
        startTimePicker = view.findViewById(R.id.timePickerStart);
        endTimePicker = view.findViewById(R.id.timePickerEnd);

        // Both pickers get the same size value and colour resource so they match.
        NumberPickerUtil.resizePikcer(startTimePicker, 70, R.color.button_normal);
        NumberPickerUtil.resizePikcer(endTimePicker, 70, R.color.button_normal);
        // 24-hour mode means hours run 0 to 23 and the callback receives hours in that range.
        startTimePicker.setIs24HourView(true);
        endTimePicker.setIs24HourView(true);

        okBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_ok:
                if(callback != null){
                    // API 23 and later use getHour and getMinute, and older versions use
                    // getCurrentHour and getCurrentMinute, which return the same values as Integer
                    // objects unboxed into the int parameters.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        callback.onOk(this,startTimePicker.getHour(),startTimePicker.getMinute(),endTimePicker.getHour(),endTimePicker.getMinute());
                    }else{
                        callback.onOk(this,startTimePicker.getCurrentHour(),startTimePicker.getCurrentMinute(),endTimePicker.getCurrentHour(),endTimePicker.getCurrentMinute());
                    }
                }
                break;
            case R.id.btn_cancel:
                if(callback != null){
                    callback.onCancel(this);
                }
                break;
        }

    }

    public static DoubleTimePickerDialog create(Context context, int startHour, int startMinute, int endHour, int endMinute){
        DoubleTimePickerDialog dialog = new DoubleTimePickerDialog(context);
        // Uses the same version split as onClick, so the setters match the getters that later read
        // the values back.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            dialog.startTimePicker.setHour(startHour);
            dialog.startTimePicker.setMinute(startMinute);
            dialog.endTimePicker.setHour(endHour);
            dialog.endTimePicker.setMinute(endMinute);
        }else{
            dialog.startTimePicker.setCurrentHour(startHour);
            dialog.startTimePicker.setCurrentMinute(startMinute);
            dialog.endTimePicker.setCurrentHour(endHour);
            dialog.endTimePicker.setCurrentMinute(endMinute);
        }

        return dialog;
    }

    /**
     * Returns this so the callback can be chained onto create.
     */
    public DoubleTimePickerDialog setOnDialogCallback(OnDialogCallback callback){
        this.callback = callback;
        return this;
    }

}
