/*
 * Checks the alarm message screens for alarms reported through IoTCloudStore for a bound camera.
 * Each test calls signInWithCamera with its own account; this binds a device through LiveSupport
 * and builds MainActivity so the device list loads. The test then reports alarms with a type code
 * and a time, and opens the message list, the details page, an event record screen or the older
 * grouped list. open and eventIntent build the intents those screens read (iotId, subIotId, chn).
 * click draws a row through the adapter rather than laying out the list. Fixed main-looper idles
 * let each screen's delayed work finish before the assertions.
 */
package com.evderix.jcoplus.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.apiclient.IoTCloudStore;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.device.util.AllNvrSubHelper;
import com.evderix.jcoplus.ipcview.LiveSupport;
import com.evderix.jcoplus.message.model.PushMsgType;
import com.evderix.jcoplus.message.util.AlarmMessageUtil;
import com.evderix.jcoplus.ui.dialog.LoadingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AlarmMessageDetailTest {

    /**
     * Milliseconds; alarm times are set as the current time minus whole minutes.
     */
    private static final long MINUTE = 60_000L;

    @Before
    public void setUp() {
        TestSupport.agree();
        TestSupport.armClicks();
        TestSupport.server();
    }

    @After
    public void tearDown() {
        TestSupport.signOut();
    }

    @Test
    public void reportedAlarmOpensItsDetailsAndDeleteThereRemovesIt() {
        String iotId = signInWithCamera("13800037101", "IPC-alarm-1");
        // Type 1 is shown as the motion alarm type, as the details check below asserts. The last
        // argument is false here; the event cloud-record tests show that true gives the event a
        // playable cloud clip.
        IoTCloudStore.reportAlarm(iotId, 1, System.currentTimeMillis() - 5 * MINUTE, false);
        DeviceMessageActivity messages = open(iotId);
        ListView list = messages.findViewById(R.id.listview);
        assertEquals(View.VISIBLE, list.getVisibility());
        // One day header row plus the one alarm.
        assertEquals(2, list.getAdapter().getCount());

        // Position 0 is the day header, so position 1 is the alarm row.
        click(list, 1, R.id.layoutMessage);
        // The list opens the details for a result, so the same intent is used to build the details
        // page and, below, to hand its result back.
        ShadowActivity.IntentForResult open = shadowOf(messages).getNextStartedActivityForResult();
        assertEquals(MessageDetailsActivity.class.getName(), open.intent.getComponent().getClassName());
        MessageDetailsActivity details = Robolectric.buildActivity(MessageDetailsActivity.class, open.intent).setup().get();
        assertEquals(AlarmMessageUtil.getAlarmType(PushMsgType.MOTION), ((TextView) details.findViewById(R.id.tv_type)).getText().toString());
        // The camera sent no picture: the placeholder shows and the snapshot can't be saved.
        assertEquals(View.VISIBLE, details.findViewById(R.id.layout_pic_failed).getVisibility());
        // The download button is disabled when there is no picture to save.
        assertTrue(!details.findViewById(R.id.btn_download).isEnabled());

        details.findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_ok).performClick();
        TestSupport.idle();
        // Robolectric does not pass a finished activity's result back by itself, so receiveResult
        // feeds the details' result intent to the list. The list's only alarm is gone, so it then
        // shows its empty view.
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        shadowOf(messages).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(details).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, messages.findViewById(R.id.rl_empty).getVisibility());
    }

    @Test
    public void anUnreadAlarmShowsTheRedDot() {
        String iotId = signInWithCamera("13800037108", "IPC-alarm-8");
        IoTCloudStore.reportAlarm(iotId, 1, System.currentTimeMillis() - MINUTE, false);
        ListView list = open(iotId).findViewById(R.id.listview);
        // Row 1 is the alarm under the day header; it was never opened, so its red dot shows.
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.viewRed).getVisibility());
    }

    @Test
    public void dateFilterShowsOnlyThePickedDaysAlarms() {
        String iotId = signInWithCamera("13800037102", "IPC-alarm-2");
        Calendar earlier = Calendar.getInstance();
        earlier.add(Calendar.DAY_OF_MONTH, -3);
        // Fixing the hour at midday keeps the alarm well inside the day three days back, whatever
        // the current time of day.
        earlier.set(Calendar.HOUR_OF_DAY, 12);
        IoTCloudStore.reportAlarm(iotId, 1, earlier.getTimeInMillis(), false);
        // The second alarm is of type 3, a minute old.
        IoTCloudStore.reportAlarm(iotId, 3, System.currentTimeMillis() - MINUTE, false);
        DeviceMessageActivity messages = open(iotId);
        ListView list = messages.findViewById(R.id.listview);
        // Two days, each a header row and one alarm.
        assertEquals(4, list.getAdapter().getCount());

        messages.findViewById(R.id.tv_left_tab).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Sets the picker to the older alarm's day; the positive button applies the filter.
        dialog.updateDate(earlier.get(Calendar.YEAR), earlier.get(Calendar.MONTH), earlier.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // One header and the older alarm; row 1 must be that alarm, the motion one.
        assertEquals(2, list.getAdapter().getCount());
        TextView type = list.getAdapter().getView(1, null, list).findViewById(R.id.tvMsgTip);
        assertEquals(AlarmMessageUtil.getAlarmType(PushMsgType.MOTION), type.getText().toString());
    }

    @Test
    public void deleteModeRemovesTheCheckedAlarmThenClearAllTheRest() {
        String iotId = signInWithCamera("13800037103", "IPC-alarm-3");
        IoTCloudStore.reportAlarm(iotId, 1, System.currentTimeMillis() - 2 * MINUTE, false);
        IoTCloudStore.reportAlarm(iotId, 3, System.currentTimeMillis() - MINUTE, false);
        DeviceMessageActivity messages = open(iotId);
        ListView list = messages.findViewById(R.id.listview);
        // Both alarms fall on today: one header and two alarm rows.
        assertEquals(3, list.getAdapter().getCount());

        // The right title button switches the list into delete mode.
        messages.findViewById(R.id.tv_right).performClick();
        // Nothing checked: delete asks nothing.
        messages.findViewById(R.id.tvDelete).performClick();
        // Passes whether no dialog has been shown at all or the last one is closed.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        click(list, 1, R.id.layoutMessage);
        // The delete label counts checked alarms: one check gives the label followed by (1).
        assertEquals(messages.getString(R.string.delete) + "(1)", ((TextView) messages.findViewById(R.id.tvDelete)).getText().toString());
        messages.findViewById(R.id.tvDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // One header and the remaining alarm.
        assertEquals(2, list.getAdapter().getCount());
        TextView type = list.getAdapter().getView(1, null, list).findViewById(R.id.tvMsgTip);
        // The newer (human) alarm was first and checked; the motion alarm is left.
        assertEquals(AlarmMessageUtil.getAlarmType(PushMsgType.MOTION), type.getText().toString());

        // Delete-all also asks for confirmation, then leaves the list empty.
        messages.findViewById(R.id.tvDeleteAll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, messages.findViewById(R.id.rl_empty).getVisibility());
    }

    @Test
    public void eventCloudRecordOfACameraWithoutCloudStorageShowsNoRecord() {
        String iotId = signInWithCamera("13800037104", "IPC-alarm-4");
        long time = System.currentTimeMillis() - 5 * MINUTE;
        // reportAlarm returns the event id the record screen needs. startTime is passed in seconds
        // as an int. For example, a time of 1,700,000,000,000 ms gives 1,700,000,000 s, below
        // Integer.MAX_VALUE of 2,147,483,647.
        String eventId = IoTCloudStore.reportAlarm(iotId, 1, time, false);
        EventCloudRecordActivity record = Robolectric.buildActivity(EventCloudRecordActivity.class,
                eventIntent(EventCloudRecordActivity.class, iotId).putExtra("startTime", (int) (time / 1000))
                        .putExtra("eventId", eventId)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The camera has no cloud storage, so the screen shows its no-record view.
        assertEquals(View.VISIBLE, record.findViewById(R.id.rl_sd_no_record).getVisibility());
    }

    @Test
    public void eventCloudClipPlays() {
        String iotId = signInWithCamera("13800037105", "IPC-alarm-5");
        long time = System.currentTimeMillis() - 5 * MINUTE;
        String eventId = IoTCloudStore.reportAlarm(iotId, 1, time, true);
        EventCloudRecordActivity record = Robolectric.buildActivity(EventCloudRecordActivity.class,
                eventIntent(EventCloudRecordActivity.class, iotId).putExtra("startTime", (int) (time / 1000))
                        .putExtra("eventId", eventId)).setup().get();
        // A long idle lets the clip load and start playing before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(View.GONE, record.findViewById(R.id.rl_sd_no_record).getVisibility());
        // The clip plays: its snapshot and record buttons are on.
        assertTrue(record.findViewById(R.id.iv_capture).isEnabled());
    }

    @Test
    public void eventSdRecordPlaysTheAlarmsRecording() {
        String iotId = signInWithCamera("13800037106", "IPC-alarm-6");
        long time = System.currentTimeMillis() - 5 * MINUTE;
        IoTCloudStore.reportAlarm(iotId, 1, time, false);
        EventSdRecordActivity record = Robolectric.buildActivity(EventSdRecordActivity.class,
                eventIntent(EventSdRecordActivity.class, iotId).putExtra("startTime", time - 10_000L)
                        .putExtra("alarmTime", time).putExtra("timeLen", 60_000L)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // A recording is found for the alarm's window and playback is on.
        assertEquals(View.GONE, record.findViewById(R.id.rl_sd_no_record).getVisibility());
        assertTrue(record.findViewById(R.id.iv_capture).isEnabled());
    }

    @Test
    public void legacyAlarmListGroupsTheReportedAlarmsByDay() {
        String iotId = signInWithCamera("13800037107", "IPC-alarm-7");
        IoTCloudStore.reportAlarm(iotId, 3, System.currentTimeMillis() - 2 * MINUTE, false);
        IoTCloudStore.reportAlarm(iotId, 1, System.currentTimeMillis() - MINUTE, false);
        // Nothing in the app starts this list any more; it is opened as the manifest allows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlarmMessageActivity.class).putExtra("iotId", iotId);
        AlarmMessageActivity alarms = Robolectric.buildActivity(AlarmMessageActivity.class, intent).setup().get();
        // Lets the list load before the adapter wait below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        android.widget.ExpandableListView list = alarms.findViewById(R.id.sysmsg_expandable_listview);
        TestSupport.idleUntil(() -> list.getExpandableListAdapter() != null, 30);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Both alarms are from today: one day group holding two children.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        // The child row is drawn straight from the adapter and checked for the motion type.
        View row = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        assertEquals(AlarmMessageUtil.getAlarmType(PushMsgType.MOTION),
                ((TextView) row.findViewById(R.id.alarmmsg_tv_device_type)).getText().toString());
        // The event has no cover picture (the camera sent none): its recording is looked for on the card.
        row.findViewById(R.id.alarmmsg_iv_head).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // No camera answers the card search: the code's own "no record", and no player opens.
        assertEquals(alarms.getString(R.string.no_record), ShadowToast.getTextOfLatestToast());
        // null means the tap started no activity.
        assertEquals(null, shadowOf(alarms).getNextStartedActivity());
    }

    @Test
    public void anNvrOpenedBeforeItsChannelDevicesAreLoadedEndsItsLoadingOnTheEmptyView() {
        TestSupport.signIn("13800037109");
        String iotId = LiveSupport.bind("a1zWdSq3ptX", "NVR-alarm-9");
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The recorder's card is listed but its channel devices are not loaded yet, so no channel list is fetched.
        AllNvrSubHelper.getInstance().clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlarmMessageActivity.class).putExtra("iotId", iotId);
        AlarmMessageActivity alarms = Robolectric.buildActivity(AlarmMessageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        android.app.Dialog spinner = ShadowDialog.getLatestDialog();
        // Passes if the latest dialog is not a LoadingDialog or is no longer showing.
        assertTrue(!(spinner instanceof LoadingDialog) || !spinner.isShowing());
        assertEquals(View.VISIBLE, alarms.findViewById(R.id.rl_empty).getVisibility());
    }

    /** Signs in, binds a camera and lets the device list load; returns the camera's iotId. */
    private static String signInWithCamera(String account, String deviceName) {
        // The product key passed to bind here is the same in every caller, so every such test uses
        // the same kind of camera.
        TestSupport.signIn(account);
        String iotId = LiveSupport.bind("a1LocIPC001", deviceName);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Gives MainActivity time to load the bound device before any alarm screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return iotId;
    }

    private static DeviceMessageActivity open(String iotId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceMessageActivity.class);
        intent.putExtra("iotId", iotId);
        DeviceMessageActivity messages = Robolectric.buildActivity(DeviceMessageActivity.class, intent).setup().get();
        // Lets the list load the reported alarms before callers count its rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotNull(messages.findViewById(R.id.listview));
        return messages;
    }

    /** Clicks a view of the list's row, as drawn for that position. */
    private static void click(ListView list, int position, int viewId) {
        // Draws a fresh row view with getView and clicks the child view in it, then idles so the
        // click's follow-up runs. The click works only if the adapter sets its listeners inside
        // getView.
        list.getAdapter().getView(position, null, list).findViewById(viewId).performClick();
        TestSupport.idle();
    }

    /**
     * The extras DeviceMessageActivity's clickCloudEvent/matchVideo give an event record screen (no
     * list row calls them; the legacy list opens the cloud one only for events with a cover picture).
     */
    private static Intent eventIntent(Class<?> screen, String iotId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("iotId", iotId);
        // A plain camera is its own sub-device, so subIotId repeats iotId and the channel is 1.
        intent.putExtra("subIotId", iotId);
        intent.putExtra("chn", 1);
        return intent;
    }
}
