package com.evderix.jcoplus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.iot.aep.sdk.apiclient.IoTCloudStore;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.ipcview.LiveSupport;
import com.evderix.jcoplus.ipcview.activity.RecordCloudActivity;
import com.evderix.jcoplus.ipcview.activity.RecordSdActivity;
import com.evderix.jcoplus.ipcview.activity.VideoPageActivity;
import com.evderix.jcoplus.message.activity.DeviceMessageActivity;
import com.evderix.jcoplus.setting.SettingDevices;
import com.evderix.jcoplus.setting.activity.DeviceDetailInfoActivity;
import com.evderix.jcoplus.setting.activity.RecordPlanSettingActivity;
import com.evderix.jcoplus.setting.bean.AlarmLevel;
import com.evderix.jcoplus.setting.model.RecordPlan;
import com.evderix.jcoplus.setting.model.Weekday;
import com.evderix.jcoplus.setting.util.DeviceAlarmUtil;
import com.evderix.jcoplus.ui.alarm.motion.MotionAreaView;
import com.evderix.jcoplus.ui.calendardialog.CalendarView;
import com.evderix.jcoplus.ui.calendardialog.CalendarViewHelper;
import com.evderix.jcoplus.ui.dialog.AlarmDialog;
import com.evderix.jcoplus.ui.dialog.NvrLoadingDialog;
import com.evderix.jcoplus.ui.dialog.TipDialog;
import com.evderix.jcoplus.ui.timeruler.TimeRulerView;
import com.evderix.jcoplus.ui.timeruler.TimerRulerHelper;
import com.evderix.jcoplus.util.DateTimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Rules of the custom views and models the alarm and playback screens rest on: the record
 * calendar's month grid, marks and clicks; the motion area's 22x18 cell grid under drags; the
 * weekday numbering of the device's detection plans; the word on every button that shows a picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UiRulesTest {

    private static CalendarView findCalendar(View view) {
        if (view instanceof CalendarView) {
            return (CalendarView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CalendarView found = findCalendar(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static TextView cell(CalendarView calendar, int index) {
        return (TextView) ((LinearLayout) calendar.getChildAt(2 + index / 7)).getChildAt(index % 7);
    }

    private static boolean hasDot(TextView day) {
        Bitmap bitmap = Bitmap.createBitmap(day.getWidth(), day.getHeight(), Bitmap.Config.ARGB_8888);
        day.draw(new Canvas(bitmap));
        int dot = Color.parseColor("#FF7043");
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == dot) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void calendarShowsSixSundayFirstWeeksMarksDaysAndReportsClicksAtMidnight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Calendar> days = new ArrayList<>();
        List<Calendar> months = new ArrayList<>();
        CalendarViewHelper helper = new CalendarViewHelper(activity, new CalendarView.OnCalendarClickListener() {
            @Override
            public void onDayClick(Calendar calendar) {
                days.add(calendar);
            }

            @Override
            public void onLeftButtonClick(Calendar calendar) {
                months.add(calendar);
            }

            @Override
            public void onRightButtonClick(Calendar calendar) {
                months.add(calendar);
            }
        });
        // As the record screens do: open it on the chosen day (any time in it), then mark the days
        // with recordings (any time within the day).
        helper.show();
        helper.setSelectedDay(DateTimeUtil.formatDate(2024, 3, 15) + 14 * 3600000L);
        helper.setMarkDays(Arrays.asList(DateTimeUtil.formatDate(2024, 3, 10), DateTimeUtil.formatDate(2024, 4, 2) + 12 * 3600000L));
        TestSupport.idle();
        CalendarView calendar = findCalendar(helper.getDialog().getWindow().getDecorView());

        // Header, weekday names, six weeks; March 2024 begins on a Friday and its 31st fills the sixth.
        assertEquals(8, calendar.getChildCount());
        LinearLayout names = (LinearLayout) calendar.getChildAt(1);
        assertEquals(new DateFormatSymbols().getShortWeekdays()[Calendar.SUNDAY], ((TextView) names.getChildAt(0)).getText().toString());
        assertEquals("", cell(calendar, 4).getText().toString());
        assertEquals("1", cell(calendar, 5).getText().toString());
        assertEquals("31", cell(calendar, 35).getText().toString());
        assertEquals("", cell(calendar, 36).getText().toString());
        assertTrue(hasDot(cell(calendar, 14)));   // the 10th
        assertFalse(hasDot(cell(calendar, 15)));

        cell(calendar, 4).performClick();
        cell(calendar, 19).performClick();        // the 15th
        assertEquals(1, days.size());
        assertEquals(DateTimeUtil.formatDate(2024, 3, 15), days.get(0).getTimeInMillis());

        // The next month: April 2024 begins on a Monday; the listener gets its first day.
        ((LinearLayout) calendar.getChildAt(0)).getChildAt(2).performClick();
        assertEquals(DateTimeUtil.formatDate(2024, 4, 1), months.get(0).getTimeInMillis());
        assertEquals("1", cell(calendar, 1).getText().toString());
        assertTrue(hasDot(cell(calendar, 2)));    // the 2nd
        ((LinearLayout) calendar.getChildAt(0)).getChildAt(0).performClick();
        ((LinearLayout) calendar.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(DateTimeUtil.formatDate(2024, 2, 1), months.get(2).getTimeInMillis());
        assertEquals("1", cell(calendar, 4).getText().toString());   // Thursday 1 February
    }

    @Test
    public void aCountdownTipEnablesItsButtonThoughAnotherTipClosesMeanwhile() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The calibration result's tip: its OK unlocks after a short count.
        TipDialog countdown = TipDialog.create(activity, R.string.tip, R.string.dev_link_calibration_suc, R.string.i_know, 2);
        countdown.show();
        TipDialog other = TipDialog.create(activity, R.string.tip, R.string.latest_version);
        other.show();
        other.dismiss();
        TextView ok = countdown.findViewById(R.id.btn_tip_ok);
        assertTrue(TestSupport.idleUntil(ok::isEnabled, 5));
        assertEquals(activity.getString(R.string.i_know), ok.getText().toString());
    }

    @Test
    public void theAlarmLevelChosenIsHandedOverOnOk() {
        List<AlarmLevel> got = new ArrayList<>();
        AlarmDialog dialog = AlarmDialog.create(Robolectric.buildActivity(Activity.class).setup().get(), null)
                .setOnDialogCallback(new AlarmDialog.OnDialogCallback() {
                    @Override
                    public void onEnsure(AlarmDialog dialog, int which, AlarmLevel level) {
                        got.add(level);
                        dialog.dismiss();
                    }

                    @Override
                    public void onRadioChosen(AlarmDialog dialog, int which, AlarmLevel level) {
                    }
                });
        dialog.show();
        dialog.findViewById(R.id.setting_alarm_popup_level_medium).performClick();
        dialog.findViewById(R.id.setting_alarm_popup_ok).performClick();
        assertEquals(Arrays.asList(AlarmLevel.Medium), got);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aRecordersLoadingDialogIsNotHeldOnceDismissed() {
        // As the recorder's naming page does: show it under its key, dismiss it, leave the page.
        org.robolectric.android.controller.ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        NvrLoadingDialog.createDefault(page.get(), 10001).setMessage(R.string.nvr_sub_device_tip).show();
        NvrLoadingDialog.getDialog(10001).dismiss();
        page.destroy();
        assertNull(NvrLoadingDialog.getDialog(10001));
    }

    @Test
    public void aSeekDuringPlaybackIsNotMovedByATickAlreadyQueued() throws Exception {
        TimeRulerView ruler = new TimeRulerView(Robolectric.buildActivity(Activity.class).setup().get());
        ruler.setMoveAreaMax(24 * 3600);
        TimerRulerHelper helper = new TimerRulerHelper(ruler, new TimerRulerHelper.TimerListener() {
            @Override
            public void playTime(int time) {
            }

            @Override
            public void onTime(int time) {
            }

            @Override
            public void onScaleChanged(float scale, boolean isUser, boolean isTouch) {
            }
        });
        helper.setTime(3600);
        helper.startTimer(1);
        // The first second's tick waits on the main thread while the user seeks to 02:00.
        Thread.sleep(1500);
        helper.setTime(7200);
        TestSupport.idle();
        assertEquals(7200, helper.getTime());
        helper.destroy();
    }

    private static final int[] NONE = {-1, -1, -1, -1};

    /** A 220x180 px overlay, 10 px a cell, in a parent; reports its last change into seen. */
    private static MotionAreaView motionArea(int[] seen) {
        FrameLayout parent = new FrameLayout(Robolectric.buildActivity(Activity.class).setup().get());
        MotionAreaView view = new MotionAreaView(parent.getContext());
        parent.addView(view);
        view.initSize(22 * 10, 18 * 10);
        view.setDragStateChangeListener(new MotionAreaView.DragStateChangeListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onChange(int leftIndex, int topIndex, int rightIndex, int bottomIndex) {
                seen[0] = leftIndex;
                seen[1] = topIndex;
                seen[2] = rightIndex;
                seen[3] = bottomIndex;
            }

            @Override
            public void onEnd() {
            }
        });
        return view;
    }

    /** Touches the centre of the cell (col, row); cells outside the grid are allowed. */
    private static boolean touch(View view, int action, int col, int row) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, col * 10 + 5, row * 10 + 5, 0);
        return view.dispatchTouchEvent(event);
    }

    @Test
    public void motionAreaMovesAsAWholeAndStopsAtTheGridEdges() {
        int[] seen = NONE.clone();
        MotionAreaView view = motionArea(seen);
        view.updateData(5, 3, 10, 8);

        // Before the video plays the area is not grabbed.
        assertFalse(touch(view, MotionEvent.ACTION_DOWN, 7, 5));
        view.setVideoPlaying(true);
        assertTrue(touch(view, MotionEvent.ACTION_DOWN, 7, 5));
        touch(view, MotionEvent.ACTION_MOVE, 9, 6);
        assertEquals("[7, 4, 12, 9]", Arrays.toString(seen));
        touch(view, MotionEvent.ACTION_MOVE, 50, 6);
        assertEquals("[16, 4, 21, 9]", Arrays.toString(seen));
        touch(view, MotionEvent.ACTION_MOVE, -5, 90);
        assertEquals("[0, 12, 5, 17]", Arrays.toString(seen));
        touch(view, MotionEvent.ACTION_UP, -5, 90);
    }

    @Test
    public void motionAreaIsClampedToTheGridAndACornerResizesItUpToTheOppositeEdge() {
        int[] seen = NONE.clone();
        MotionAreaView view = motionArea(seen);
        // Swapped and outside bounds: the area is columns 2..10 over every row.
        view.updateData(10, 40, 2, -3);
        view.setVideoPlaying(true);

        assertFalse(touch(view, MotionEvent.ACTION_DOWN, 20, 9));   // right of the area
        assertTrue(touch(view, MotionEvent.ACTION_DOWN, 10, 17));   // its bottom-right corner
        touch(view, MotionEvent.ACTION_MOVE, 30, 30);
        assertEquals("[2, 0, 21, 17]", Arrays.toString(seen));
        touch(view, MotionEvent.ACTION_MOVE, 0, 5);
        assertEquals("[2, 0, 2, 5]", Arrays.toString(seen));
        touch(view, MotionEvent.ACTION_UP, 0, 5);

        assertTrue(touch(view, MotionEvent.ACTION_DOWN, 2, 0));     // now the top-left corner
        touch(view, MotionEvent.ACTION_MOVE, 1, -4);
        assertEquals("[1, 0, 2, 5]", Arrays.toString(seen));
    }

    @Test
    public void weekdaysGoMondayOneToSundaySevenAndSundayTakesTheDevicePlansFirstSlot() {
        RecordPlan plan = new RecordPlan();
        plan.setStart_time("8");
        plan.setEnd_time("17");
        plan.setWeek(Arrays.asList(Weekday.Saturday, Weekday.Sunday));
        String cmd = DeviceAlarmUtil.createMotionTimeCmd(plan);
        assertEquals("0:2147745536,1:0,2:0,3:0,4:0,5:0,6:2147745536,", cmd);

        RecordPlan read = new RecordPlan();
        DeviceAlarmUtil.calculateDetectTime(cmd, read);
        assertEquals(Arrays.asList(Weekday.Sunday, Weekday.Saturday), read.getWeek());
        assertNull(Weekday.getWeekday(0));

        // Every day, as the plan screens set it: all seven, Monday first, a whole-day plan.
        assertEquals(Arrays.asList(Weekday.values()), Weekday.everyday());
        plan.setWeek(Weekday.everyday());
        plan.setEnd_time("8");
        assertEquals("0:2164260863,1:2164260863,2:2164260863,3:2164260863,4:2164260863,5:2164260863,6:2164260863,",
                DeviceAlarmUtil.createMotionTimeCmd(plan));
    }

    @Test
    public void aWeekendNightPlanRunsPastMidnight() {
        RecordPlan plan = new RecordPlan();
        plan.setStart_time("22");
        plan.setEnd_time("6");
        plan.setWeek(Arrays.asList(Weekday.Saturday, Weekday.Sunday));
        // Hours 22, 23 and 0..6: 0xC0007F, with the 0x80000000 flag.
        assertEquals("0:2160066687,1:0,2:0,3:0,4:0,5:0,6:2160066687,", DeviceAlarmUtil.createMotionTimeCmd(plan));
    }

    private static boolean showsText(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                || view instanceof WordImageView && view.getContentDescription() != null) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether the view, or one inside it, shows the word as its text. */
    private static boolean showsWord(View view, CharSequence word) {
        if (view.getVisibility() != View.VISIBLE || word == null) {
            return false;
        }
        if (view instanceof TextView && word.toString().contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsWord(((ViewGroup) view).getChildAt(i), word)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Its word beside it: a sibling shows the button's own word (its description), not just any
     * text such as a heading or a name, and no other sibling is a button without a word.
     */
    private static boolean labelled(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        boolean word = false;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View sibling = parent.getChildAt(i);
            if (sibling != view && sibling.hasOnClickListeners() && !showsText(sibling)) {
                return false;
            }
            word |= sibling != view && showsWord(sibling, view.getContentDescription());
        }
        return word;
    }

    /**
     * Clickable views that show only a picture and no word (the back arrow is the framework's own
     * vector art), pictures that clickable views lack, and words left showing beside a button that is hidden.
     */
    private static void wordless(View view, List<String> found) {
        if (view.getVisibility() != View.VISIBLE) {
            if (view.getContentDescription() != null && view.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) view.getParent();
                for (int i = 0; i < parent.getChildCount(); i++) {
                    if (parent.getChildAt(i) instanceof TextView && showsWord(parent.getChildAt(i), view.getContentDescription())) {
                        found.add(view.getContext().getClass().getSimpleName() + " " + view.getContentDescription() + " without its button");
                    }
                }
            }
            return;
        }
        Drawable picture = view instanceof ImageView && ((ImageView) view).getDrawable() != null
                ? ((ImageView) view).getDrawable() : view.getBackground();
        if (view instanceof ImageView && view.hasOnClickListeners() && picture == null) {
            found.add(view.getContext().getClass().getSimpleName() + " " + view.getResources().getResourceEntryName(view.getId()) + " without a picture");
        }
        // A thumbnail (a picture made at run time, not the app's art) shows what it opens.
        boolean thumbnail = picture instanceof BitmapDrawable && ((BitmapDrawable) picture).getBitmap() != null
                && shadowOf(picture).getCreatedFromResId() <= 0;
        if (view.hasOnClickListeners() && picture != null && !(picture instanceof VectorDrawable) && !thumbnail
                && !(view instanceof CompoundButton) && !(view instanceof EditText) && !showsText(view) && !labelled(view)) {
            found.add(view.getContext().getClass().getSimpleName() + " " + view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wordless(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** A title-bar title that runs under the bar's buttons, or has no room for a letter, cannot be read. */
    private static void crowded(View view, List<String> found) {
        if (view instanceof TitleBarRelativeLayout) {
            TextView title = view.findViewById(R.id.tv_title);
            if (title.isShown() && title.length() > 0 && (title.getLayout() == null || title.getLayout().getEllipsisCount(0) > 0 && title.getLayout().getEllipsisStart(0) == 0)) {
                found.add(view.getContext().getClass().getSimpleName() + " " + title.getText() + " without room");
            }
            for (int id : new int[]{R.id.tv_right, R.id.tv_left_search}) {
                View button = view.findViewById(id);
                if (title.length() > 0 && button.getVisibility() == View.VISIBLE && button.getWidth() > 0
                        && title.getRight() > button.getLeft() && title.getLeft() < button.getRight()) {
                    found.add(view.getContext().getClass().getSimpleName() + " " + title.getText() + " under " + view.getResources().getResourceEntryName(id));
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                crowded(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** The picture drawn in the given state. */
    private static Bitmap drawn(Drawable picture, int... state) {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        picture.setState(state);
        picture.setBounds(0, 0, 4, 4);
        picture.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Two taps of the page's record button record a clip, whose preview then shows with its play button. */
    private static void recordAClip(Activity page, int record) {
        page.findViewById(record).performClick();
        TestSupport.idle();
        TestSupport.armClicks();
        page.findViewById(record).performClick();
        TestSupport.idle();
    }

    @Test
    public void everyButtonThatShowsAPictureShowsItsWord() {
        TestSupport.server();
        TestSupport.agree();
        // The motor camera turns and keeps presets, and recorded to its card yesterday at noon.
        String iotId = SettingDevices.bind("13800009902", "a1LocSPC001", "WORD0001");
        // Named, as adding it does, longer than the live page's title bar has room for.
        com.evderix.jcoplus.device.Devices.name(iotId, "Front garden camera by the gate");
        Calendar yesterday = TestSupport.yesterdayAt(12, 0);
        PanelDevice.recordToCard(iotId, yesterday.getTimeInMillis(), 300, false);
        // It has a paid cloud plan (the test's own purchase) with a clip from earlier today.
        TestSupport.server().setOrderPaid(TestSupport.server().placeOrder("13800009902", 1, iotId, null, "cloud", 1, "1.00", false));
        IoTCloudStore.reportAlarm(iotId, 1, TestSupport.earlierToday(), true);
        LiveSupport.grantMediaPermissions();
        List<String> found = new ArrayList<>();
        // The user tab (its title bar's settings), a recording day (its day arrows, and the preview
        // of a clip recorded from it), cloud playback (which has no record button), the recording
        // plans (the title bar's add, clear of the title), the camera's messages (their title bar),
        // its live page (a clip's preview, the presets) and its information.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        main.findViewById(R.id.nav_item_user).performClick();
        TestSupport.idle();
        wordless(main.getWindow().getDecorView(), found);
        for (Class<? extends Activity> screen : Arrays.asList(RecordSdActivity.class, RecordCloudActivity.class, RecordPlanSettingActivity.class,
                DeviceMessageActivity.class, VideoPageActivity.class, DeviceDetailInfoActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen, new Intent(main, screen).putExtra("iotId", iotId)).setup().get();
            SettingDevices.run(1000);
            if (screen == RecordCloudActivity.class) {
                assertTrue(TestSupport.idleUntil(() -> activity.findViewById(R.id.layoutBottom).isShown(), 30));
            }
            if (screen == RecordSdActivity.class) {
                activity.findViewById(R.id.ivDatePre).performClick();
                SettingDevices.run(1000);
                recordAClip(activity, R.id.ivRecord);
                assertEquals(View.VISIBLE, activity.findViewById(R.id.ivSnapPlay).getVisibility());
            }
            if (screen == VideoPageActivity.class) {
                LiveSupport.waitForPlayer();
                recordAClip(activity, R.id.tvRecord);
                assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_snap_show_play).getVisibility());
                // The pan panel the page opens on, turned to its presets, where the user adds one.
                activity.findViewById(R.id.layout_tip_psp).performClick();
                SettingDevices.run(1000);
                androidx.recyclerview.widget.RecyclerView presets = activity.findViewById(R.id.locationRecyclerView);
                com.evderix.jcoplus.device.Devices.row(presets, 0).findViewById(R.id.viewClickPsp).performClick();
                SettingDevices.run(500);
                ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.et_name)).setText("Gate");
                org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_tip_ok).performClick();
                SettingDevices.run(1000);
                assertEquals("Gate", ((TextView) com.evderix.jcoplus.device.Devices.row(presets, 0).findViewById(R.id.tv_describe)).getText().toString());
                assertTrue(activity.findViewById(R.id.iv_delete_positon).isShown());
            }
            wordless(activity.getWindow().getDecorView(), found);
            crowded(activity.getWindow().getDecorView(), found);
            if (screen == VideoPageActivity.class) {
                // Zoom, focus and cruise speed show their pictures, which differ when disabled; split
                // into four, the page hides its per-stream buttons, each with its word.
                for (int id : new int[]{R.id.iv_zoom_in, R.id.iv_zoom_out, R.id.iv_focus_add, R.id.iv_focus_reduce, R.id.iv_curise_speed}) {
                    Drawable picture = ((ImageView) activity.findViewById(id)).getDrawable().getConstantState().newDrawable();
                    assertFalse(drawn(picture, android.R.attr.state_enabled).sameAs(drawn(picture)));
                }
                TextView split = activity.findViewById(R.id.tvScreen);
                int four = drawn(split.getCompoundDrawables()[1].getConstantState().newDrawable()).getPixel(1, 1);
                split.performClick();
                SettingDevices.run(1000);
                wordless(activity.getWindow().getDecorView(), found);
                // The split button's pictures for four screens and for one differ clearly, not by a shade.
                int one = drawn(split.getCompoundDrawables()[1].getConstantState().newDrawable()).getPixel(1, 1);
                assertTrue(Math.abs(Color.red(one) - Color.red(four)) + Math.abs(Color.green(one) - Color.green(four))
                        + Math.abs(Color.blue(one) - Color.blue(four)) > 96);
            }
        }
        TestSupport.signOut();
        assertEquals(new ArrayList<String>(), found);
    }
}
