/*
 * Keeps the chosen time in selected, bounded by begin and end parsed from "yyyy-MM-dd HH:mm". Each
 * wheel change runs readPickers, which copies the wheels into selected, and then updatePickers,
 * which clamps selected to the range, narrows each wheel to the values still reachable given the
 * fields above it, and writes the values back, so the wheels and selected stay in step. show seeds
 * selected from a string; OK reads the wheels once more and passes the time in ms to the callback.
 */
package com.evderix.jcoplus.ui.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Bottom dialog for picking a date, or a date and time with setCanShowPreciseTime, between a
 * start and an end given as "yyyy-MM-dd HH:mm". Each field is a wheel; only values inside the
 * range can be chosen. OK reports the picked time in ms.
 */
public class CustomDatePicker {

    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    private final Context context;
    private final Callback callback;
    /**
     * A bound string that does not parse gives 0 here, which places that bound at the epoch.
     */
    private final Calendar begin = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private final Calendar selected = Calendar.getInstance();
    private final Dialog dialog;
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    /**
     * Decides whether the hour and minute wheels count in readPickers; when false, both are read
     * as 0.
     */
    private boolean canShowPreciseTime;

    public CustomDatePicker(Context context, Callback callback, String beginDateStr, String endDateStr) {
        this.context = context;
        this.callback = callback;
        begin.setTimeInMillis(DateFormatUtils.str2Long(beginDateStr, true));
        end.setTimeInMillis(DateFormatUtils.str2Long(endDateStr, true));
        // Seconds and milliseconds are zeroed on both bounds and on selected, so range checks
        // compare whole minutes.
        begin.set(Calendar.SECOND, 0);
        begin.set(Calendar.MILLISECOND, 0);
        end.set(Calendar.SECOND, 0);
        end.set(Calendar.MILLISECOND, 0);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        yearPicker = addPicker(wheels);
        monthPicker = addPicker(wheels);
        dayPicker = addPicker(wheels);
        hourPicker = addPicker(wheels);
        minutePicker = addPicker(wheels);
        root.addView(wheels);

        // One listener serves every wheel, so any change re-derives the bounds of all of them.
        NumberPicker.OnValueChangeListener onChange = (picker, oldVal, newVal) -> {
            readPickers();
            updatePickers();
        };
        yearPicker.setOnValueChangedListener(onChange);
        monthPicker.setOnValueChangedListener(onChange);
        dayPicker.setOnValueChangedListener(onChange);
        hourPicker.setOnValueChangedListener(onChange);
        minutePicker.setOnValueChangedListener(onChange);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Cancel closes the dialog without calling the callback.
        cancel.setOnClickListener(v -> dialog.dismiss());
        ok.setOnClickListener(v -> {
            // The wheels are read again so the reported time matches what they show, with hour and
            // minute 0 when those wheels are hidden.
            readPickers();
            dialog.dismiss();
            if (callback != null) {
                callback.onTimeSelected(selected.getTimeInMillis());
            }
        });
        // The picker starts in date-only mode.
        setCanShowPreciseTime(false);
    }

    private NumberPicker addPicker(LinearLayout parent) {
        NumberPicker picker = new NumberPicker(context);
        // Blocks typing into the wheel's text field, so values change only by scrolling.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    /**
     * With true the hour and minute wheels show and the picked time keeps them; otherwise the
     * picked time is the start of the day.
     */
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        this.canShowPreciseTime = canShowPreciseTime;
        // GONE rather than INVISIBLE, so hidden wheels give up their share of the weighted row.
        int visibility = canShowPreciseTime ? android.view.View.VISIBLE : android.view.View.GONE;
        hourPicker.setVisibility(visibility);
        minutePicker.setVisibility(visibility);
    }

    /**
     * With true each wheel runs round from its last value to its first.
     */
    public void setScrollLoop(boolean canLoop) {
        yearPicker.setWrapSelectorWheel(canLoop);
        monthPicker.setWrapSelectorWheel(canLoop);
        dayPicker.setWrapSelectorWheel(canLoop);
        hourPicker.setWrapSelectorWheel(canLoop);
        minutePicker.setWrapSelectorWheel(canLoop);
    }

    /**
     * With true the dialog slides in and out.
     */
    public void setCanShowAnim(boolean canShowAnim) {
        Window window = dialog.getWindow();
        if (window != null) {
            // 0 means no window animation.
            window.setWindowAnimations(canShowAnim ? android.R.style.Animation_InputMethod : 0);
        }
    }

    /**
     * Opens the picker at the given "yyyy-MM-dd HH:mm" or "yyyy-MM-dd" time, kept inside the
     * range; an unreadable time opens at the end of the range.
     */
    public void show(String dateStr) {
        // The full form is tried first; "2024-03-05" fails it and is then read by the date-only
        // form, at midnight.
        long time = DateFormatUtils.str2Long(dateStr, true);
        if (time == 0) {
            time = DateFormatUtils.str2Long(dateStr, false);
        }
        // 0 marks a failed parse, so the picker opens at the end of the range.
        selected.setTimeInMillis(time == 0 ? end.getTimeInMillis() : time);
        selected.set(Calendar.SECOND, 0);
        selected.set(Calendar.MILLISECOND, 0);
        // The time is clamped into the range and the wheels are set before the dialog appears.
        updatePickers();
        dialog.show();
    }

    private void readPickers() {
        // The day is read before the fields change, because it has to be fitted to the new month.
        int day = dayPicker.getValue();
        // Setting day 1 first makes getActualMaximum measure the chosen month itself; for example,
        // day 31 with February 2023 then becomes min(31, 28) = 28.
        selected.set(Calendar.DAY_OF_MONTH, 1);
        selected.set(Calendar.YEAR, yearPicker.getValue());
        selected.set(Calendar.MONTH, monthPicker.getValue() - 1);
        selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        selected.set(Calendar.HOUR_OF_DAY, canShowPreciseTime ? hourPicker.getValue() : 0);
        selected.set(Calendar.MINUTE, canShowPreciseTime ? minutePicker.getValue() : 0);
    }

    /**
     * Clamps the selection to the range and gives each wheel the values allowed for the fields
     * above it.
     */
    private void updatePickers() {
        // Pulls the selection back to begin or end when a wheel has moved it out of the range.
        if (selected.before(begin)) {
            selected.setTimeInMillis(begin.getTimeInMillis());
        } else if (selected.after(end)) {
            selected.setTimeInMillis(end.getTimeInMillis());
        }
        int year = selected.get(Calendar.YEAR);
        int month = selected.get(Calendar.MONTH) + 1;
        int day = selected.get(Calendar.DAY_OF_MONTH);
        int hour = selected.get(Calendar.HOUR_OF_DAY);
        setRange(yearPicker, begin.get(Calendar.YEAR), end.get(Calendar.YEAR), year);

        // The month wheel is narrowed only in the first and last years. With begin 2023-05-10 and
        // end 2024-02-20, 2023 allows months 5 to 12 and 2024 allows months 1 to 2.
        boolean beginYear = year == begin.get(Calendar.YEAR);
        boolean endYear = year == end.get(Calendar.YEAR);
        setRange(monthPicker, beginYear ? begin.get(Calendar.MONTH) + 1 : 1, endYear ? end.get(Calendar.MONTH) + 1 : 12, month);

        boolean beginMonth = beginYear && month == begin.get(Calendar.MONTH) + 1;
        // Each lower level is narrowed only while every field above it equals the bound's own;
        // otherwise the full range is allowed.
        boolean endMonth = endYear && month == end.get(Calendar.MONTH) + 1;
        setRange(dayPicker, beginMonth ? begin.get(Calendar.DAY_OF_MONTH) : 1,
                endMonth ? end.get(Calendar.DAY_OF_MONTH) : selected.getActualMaximum(Calendar.DAY_OF_MONTH), day);

        boolean beginDay = beginMonth && day == begin.get(Calendar.DAY_OF_MONTH);
        boolean endDay = endMonth && day == end.get(Calendar.DAY_OF_MONTH);
        setRange(hourPicker, beginDay ? begin.get(Calendar.HOUR_OF_DAY) : 0, endDay ? end.get(Calendar.HOUR_OF_DAY) : 23, hour);

        // The minute wheel is narrowed only at the bound's exact year, month, day and hour.
        boolean beginHour = beginDay && hour == begin.get(Calendar.HOUR_OF_DAY);
        boolean endHour = endDay && hour == end.get(Calendar.HOUR_OF_DAY);
        setRange(minutePicker, beginHour ? begin.get(Calendar.MINUTE) : 0, endHour ? end.get(Calendar.MINUTE) : 59, selected.get(Calendar.MINUTE));
    }

    private static void setRange(NumberPicker picker, int min, int max, int value) {
        // Lowering the minimum to 0 first means the new maximum is never set below a minimum left
        // from the previous range.
        picker.setMinValue(0);
        // Math.max keeps the maximum at or above the minimum even when begin lies after end.
        picker.setMaxValue(Math.max(min, max));
        picker.setMinValue(min);
        // The value is clamped into min and max before it is set.
        picker.setValue(Math.max(min, Math.min(max, value)));
    }
}
