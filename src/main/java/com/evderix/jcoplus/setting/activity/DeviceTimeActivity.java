/*
 * Shows a device's date and time, lets the user change them with pickers, and returns the chosen
 * values to the caller as an activity result. A timestamp in seconds from the starting intent
 * fills five fields: year, month, day, hour and minute. Picker callbacks overwrite those fields
 * and refresh the two labels. Leaving by the title-bar button or the back key packs the fields
 * into the result intent.
 */
package com.evderix.jcoplus.setting.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.SingleTimePickerDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DateTimeUtil;

import java.util.Calendar;

/**
 * The activity is its own date-set and time-set listener, so picker results arrive in onDateSet
 * and onTimeSet.
 */
public class DeviceTimeActivity extends BaseActivity
        implements DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener {

    @BindView(R.id.setting_device_time_date_tv)
    TextView dateTv;
    @BindView(R.id.setting_device_time_time_tv)
    TextView timeTv;
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    /**
     * These fields hold the current selection; picker callbacks overwrite them and finishCallback
     * sends them to the caller.
     */
    private int year;
    private int month;
    private int day;

    private int hour;
    private int minute;

    /**
     * Holds the received device time in milliseconds once initData runs; later it is only read to
     * seed the pickers, and no selection changes it.
     */
    private long time;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_device_time);
        // Binding has to come before initViews and initData, since both use the bound views.
        ButterKnife.bind(this);
        initViews();
        initData();
    }

    private void initData() {
        // The extra holds seconds, so for example 1700000000 becomes 1700000000000 ms; a missing
        // extra gives 0, which puts every field at the epoch.
        time = getIntent().getLongExtra("device_time", 0);
        time = time * 1000;
        year = DateTimeUtil.getYear(time);
        month = DateTimeUtil.getMonth(time);
        day = DateTimeUtil.getDayOfMonth(time);

        hour = DateTimeUtil.getHour(time);
        minute = DateTimeUtil.getMinute(time);

        onGetDate(year, month, day);
        onGetTime(hour, minute);
    }

    private void onGetDate(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        // Calendar.set keeps the current hour and minute here, but only the date part is
        // formatted, so they have no effect on the label.
        cal.set(year, month, day);
        String date = DateTimeUtil.getTimeString(cal.getTimeInMillis(), "yyyy-MM-dd");
        dateTv.setText(date);
    }

    private void onGetTime(int hour, int minute) {
        Calendar cal = Calendar.getInstance();
        // The stored date fields are combined with the new hour and minute; only HH:mm is shown,
        // so the date matters only for the millisecond conversion.
        cal.set(year, month, day, hour, minute);
        String time = DateTimeUtil.getTimeString(cal.getTimeInMillis(), "HH:mm");
        timeTv.setText(time);
    }

    private void initViews() {
        tlTitle.setTitle(R.string.setting_device_time);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishCallback();
            }
        });
    }

    @OnClick(R.id.setting_device_time_date_rl)
    void onClickDate() {
        // The picker starts from the received device time, read from time rather than from the
        // year, month and day fields.
        int year = DateTimeUtil.getYear(time);
        int month = DateTimeUtil.getMonth(time);
        int day = DateTimeUtil.getDayOfMonth(time);
        new DatePickerDialog(this,
                android.R.style.Theme_Material_Light_Dialog,
                this,
                year,
                month,
                day).show();
    }

    @OnClick(R.id.setting_device_time_time_rl)
    void onClickTime() {
        int hour = DateTimeUtil.getHour(time);
        int minute = DateTimeUtil.getMinute(time);
        // In this dialog, onOk stores the chosen hour and minute and refreshes the label, while
        // onCancel only closes it and leaves the fields unchanged.
        SingleTimePickerDialog.create(mContext, hour, minute)
                .setOnDialogCallback(new SingleTimePickerDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(SingleTimePickerDialog d) {
                        d.dismiss();
                    }

                    @Override
                    public void onOk(SingleTimePickerDialog d, int hour, int minute) {
                        d.dismiss();
                        DeviceTimeActivity.this.hour = hour;
                        DeviceTimeActivity.this.minute = minute;
                        onGetTime(DeviceTimeActivity.this.hour, DeviceTimeActivity.this.minute);
                    }
                }).show();
    }

    @Override
    public void onBackPressed() {
        // Default back handling is skipped, so leaving by back also reports the current fields
        // through finishCallback.
        finishCallback();
    }

    /**
     * Builds the result from the five fields as they stand, plus this class's name under "from" so
     * the receiver can tell which screen answered; the code is RESULT_OK even when nothing
     * changed.
     */
    private void finishCallback() {
        Intent intent = new Intent();
        intent.putExtra("year", year);
        intent.putExtra("month", month);
        intent.putExtra("day", day);
        intent.putExtra("hour", hour);
        intent.putExtra("minute", minute);
        intent.putExtra("from", getClass().getName());
        setResult(Activity.RESULT_OK, intent);
        ActivityStackUtil.remove(this);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months count from 0, and the value is stored unchanged.
        this.year = year;
        this.month = month;
        this.day = dayOfMonth;
        onGetDate(year, month, dayOfMonth);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Handled the same way as the custom dialog's onOk.
        this.hour = hourOfDay;
        this.minute = minute;
        onGetTime(hourOfDay, minute);
    }
}
