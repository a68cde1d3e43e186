/*
 * Wraps a single CalendarView in a title-less dialog pinned to the bottom of the screen at full
 * width, with the click listener fixed at construction. setSelectedDay and setMarkDays go straight
 * to the view, so they take effect whether or not the dialog is showing. show and close only open
 * and dismiss the same dialog, which can be opened again afterwards.
 */
package com.evderix.jcoplus.ui.calendardialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import java.util.List;

/**
 * Keeps one calendar dialog for a screen: it is shown on demand with the selected day and the
 * marked days, and reports clicks to the screen's listener.
 */
public class CalendarViewHelper {
    private final Dialog dialog;
    private final CalendarView calendarView;

    public CalendarViewHelper(Activity activity, CalendarView.OnCalendarClickListener listener) {
        calendarView = new CalendarView(activity);
        calendarView.setOnCalendarClickListener(listener);
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(calendarView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void show() {
        // The check lets show be called repeatedly without showing the dialog twice.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void close() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setSelectedDay(long time) {
        calendarView.setSelectedDay(time);
    }

    public void setMarkDays(List<Long> markDays) {
        calendarView.setMarkDays(markDays);
    }
}
