package com.evderix.jcoplus.ui.calendardialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

/**
 * The shared calendar dialog: init builds it for a screen, addMarks sets its marked days and show
 * opens it with the screen's listener. Marks added with refresh while it is open show at once.
 */
public class CalendarViewDialog {
    private static final CalendarViewDialog INSTANCE = new CalendarViewDialog();

    private Dialog dialog;
    private CalendarView calendarView;
    private final List<Long> marks = new ArrayList<>();

    private CalendarViewDialog() {
    }

    public static CalendarViewDialog getInstance() {
        return INSTANCE;
    }

    /**
     * Builds a new dialog for the activity, replacing (and closing) any earlier one.
     */
    public CalendarViewDialog init(Activity activity) {
        close();
        calendarView = new CalendarView(activity);
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(calendarView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    /**
     * Sets the marked days. With refresh the open calendar redraws them now; otherwise they show
     * when the dialog is next shown.
     */
    public CalendarViewDialog addMarks(List<Long> markDays, boolean refresh) {
        marks.clear();
        if (markDays != null) {
            marks.addAll(markDays);
        }
        if (refresh && calendarView != null) {
            calendarView.setMarkDays(marks);
        }
        return this;
    }

    public void show(CalendarView.OnCalendarClickListener listener) {
        if (dialog == null) {
            return;
        }
        calendarView.setOnCalendarClickListener(listener);
        calendarView.setMarkDays(marks);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void close() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        calendarView = null;
    }
}
