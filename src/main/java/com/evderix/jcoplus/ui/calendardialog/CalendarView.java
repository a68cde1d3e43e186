/*
 * Builds a month calendar entirely in code: a header with previous and next buttons, a row of
 * weekday names, and 42 DayView cells in six rows. Its state is month (midnight of the 1st),
 * markDays and selectedDay. Every change goes through refresh, which rewrites all 42 cells. Marks
 * and the selection are found by exact equality, which works because every stored time is first
 * normalised by startOfDay and every cell time is derived from month at midnight. Cell clicks and
 * month buttons reach the listener through onDayViewClick and changeMonth.
 */
package com.evderix.jcoplus.ui.calendardialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Month calendar: a title with the month and buttons for the previous and next month, a row of
 * weekday names starting on Sunday, and six week rows of days. Marked days (days with recordings,
 * given as any time within the day) carry a dot; the selected day is highlighted. Clicking a day
 * reports it at midnight; a month button shows that month and reports its first day.
 */
public class CalendarView extends LinearLayout {
    /**
     * Six rows are needed because a 31-day month starting on Saturday fills 6 + 31 = 37 cells,
     * more than the 35 that five rows hold.
     */
    private static final int WEEKS = 6;
    private static final int SELECTED_COLOR = Color.parseColor("#1E88E5");

    public interface OnCalendarClickListener {
        void onDayClick(Calendar calendar);

        void onLeftButtonClick(Calendar calendar);

        void onRightButtonClick(Calendar calendar);
    }

    private final TextView tvTitle;
    private final TextView tvLeft;
    private final TextView tvRight;
    /**
     * Cells are indexed as week * 7 + column, with column 0 being Sunday.
     */
    private final DayView[] dayViews = new DayView[WEEKS * 7];
    /** First day of the month shown, at midnight. */
    private final Calendar month = Calendar.getInstance();
    /**
     * Holds midnight times in the default time zone, so a lookup with a cell's time finds them.
     */
    private final Set<Long> markDays = new HashSet<>();
    /**
     * -1 means nothing is selected; it can never match a shown day, because blank cells are
     * handled before the comparison in refresh.
     */
    private long selectedDay = -1;
    private OnCalendarClickListener listener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = dp(12);
        setPadding(padding, padding, padding, padding);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        tvLeft = headerText(context, "<");
        tvTitle = headerText(context, "");
        tvRight = headerText(context, ">");
        header.addView(tvLeft, new LayoutParams(dp(48), dp(40)));
        header.addView(tvTitle, new LayoutParams(0, dp(40), 1));
        header.addView(tvRight, new LayoutParams(dp(48), dp(40)));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout weekRow = new LinearLayout(context);
        // getShortWeekdays is indexed by the Calendar weekday constants, SUNDAY = 1 to SATURDAY =
        // 7, so the loop runs over those indices directly.
        String[] weekNames = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++) {
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.GRAY);
            tv.setText(weekNames[i]);
            weekRow.addView(tv, new LayoutParams(0, dp(32), 1));
        }
        addView(weekRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        for (int w = 0; w < WEEKS; w++) {
            LinearLayout row = new LinearLayout(context);
            for (int d = 0; d < 7; d++) {
                DayView dayView = new DayView(context);
                // All cells share one handler; blank cells are made non-clickable in refresh and
                // are also rejected in the handler.
                dayView.setOnClickListener(this::onDayViewClick);
                dayViews[w * 7 + d] = dayView;
                row.addView(dayView, new LayoutParams(0, dp(40), 1));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        tvLeft.setOnClickListener(v -> changeMonth(-1));
        tvRight.setOnClickListener(v -> changeMonth(1));
        // Opens on the current month with no day selected.
        setMonth(System.currentTimeMillis());
    }

    private TextView headerText(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tv.setTextColor(Color.BLACK);
        tv.setText(text);
        return tv;
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel; at density 2.75, 12 dp gives 33 + 0.5 = 33.5, which
        // truncates to 33 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the marked days.
     */
    public void setMarkDays(Collection<Long> days) {
        // The new days replace the old ones rather than being added to them.
        markDays.clear();
        if (days != null) {
            for (Long day : days) {
                if (day != null) {
                    // Any time within a day marks that day; several times on the same day collapse
                    // into one set entry.
                    markDays.add(startOfDay(day));
                }
            }
        }
        refresh();
    }

    /**
     * Highlights the day holding this time and shows its month.
     */
    public void setSelectedDay(long time) {
        // The selection is stored before setMonth so that the refresh inside setMonth already
        // highlights it.
        selectedDay = startOfDay(time);
        setMonth(time);
    }

    private void setMonth(long time) {
        // The time is moved to midnight before the day is set to 1, so month and every cell time
        // derived from it fall at midnight.
        month.setTimeInMillis(startOfDay(time));
        month.set(Calendar.DAY_OF_MONTH, 1);
        refresh();
    }

    private void changeMonth(int delta) {
        // Calendar.add carries over into the year, so December plus one becomes January of the
        // next year.
        month.add(Calendar.MONTH, delta);
        refresh();
        if (listener != null) {
            // The listener gets a copy, so changing it cannot move the calendar.
            Calendar calendar = (Calendar) month.clone();
            if (delta < 0) {
                listener.onLeftButtonClick(calendar);
            } else {
                listener.onRightButtonClick(calendar);
            }
        }
    }

    private void onDayViewClick(View view) {
        DayView dayView = (DayView) view;
        // Blank cells carry -1 and are ignored.
        if (dayView.day < 0) {
            return;
        }
        selectedDay = dayView.day;
        refresh();
        if (listener != null) {
            // Reports the clicked day at midnight in a new Calendar, without changing the shown
            // month.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(dayView.day);
            listener.onDayClick(calendar);
        }
    }

    private void refresh() {
        tvTitle.setText(new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(month.getTime()));
        // Counts the blank cells before the 1st: 0 when the 1st is a Sunday, 6 when it is a
        // Saturday.
        int offset = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar day = (Calendar) month.clone();
        for (int i = 0; i < dayViews.length; i++) {
            DayView dayView = dayViews[i];
            // With offset 5 and 30 days, cells 0 to 4 are blank, cell 5 is day 1, and cells 35 to
            // 41 (days 31 to 37) are blank.
            int dayOfMonth = i - offset + 1;
            if (dayOfMonth < 1 || dayOfMonth > days) {
                dayView.day = -1;
                dayView.setText("");
                dayView.marked = false;
                dayView.setBackground(null);
                dayView.setClickable(false);
                continue;
            }
            // The working copy starts at midnight of the 1st, so only the day changes and the time
            // stays at midnight.
            day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            dayView.day = day.getTimeInMillis();
            dayView.setText(String.valueOf(dayOfMonth));
            dayView.marked = markDays.contains(dayView.day);
            boolean selected = dayView.day == selectedDay;
            dayView.setTextColor(selected ? Color.WHITE : Color.BLACK);
            // Both the colour and the background are reset on every refresh, so a cell that was
            // selected before loses its highlight.
            dayView.setBackgroundColor(selected ? SELECTED_COLOR : Color.TRANSPARENT);
            dayView.setClickable(true);
            // marked is a plain field, so the cell is redrawn explicitly to show or hide its dot.
            dayView.invalidate();
        }
    }

    /**
     * Uses the default time zone, the same one refresh uses for cell times.
     */
    private static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * One day cell; day is its midnight time, or -1 for a blank cell.
     */
    private static class DayView extends TextView {
        private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Set by refresh to the cell's midnight time, or to -1 when the cell is blank.
         */
        long day = -1;
        boolean marked;

        DayView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setTypeface(Typeface.DEFAULT);
            dotPaint.setColor(Color.parseColor("#FF7043"));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (marked) {
                // The dot sits under the number; for a cell 110 px high, the radius is 6.875 and
                // the centre is 110 - 17.2 = 92.8 px from the top.
                float radius = getHeight() / 16f;
                canvas.drawCircle(getWidth() / 2f, getHeight() - radius * 2.5f, radius, dotPaint);
            }
        }
    }
}
