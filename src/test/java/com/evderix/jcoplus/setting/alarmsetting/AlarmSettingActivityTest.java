/*
 * Drives the camera alarm settings screen as a user reaches it from the device settings hub, and
 * checks that each choice reaches the camera and reads back when the screen is opened again. Each
 * test binds a camera under its own account and serial, then opens the screen through openFromHub.
 * It taps views, lets pending work run with SettingDevices.run, and then either reads the camera
 * with SettingDevices.read or opens a fresh screen. Pages started from the alarm screen are taken
 * as intents from its shadow and built separately with Robolectric. tearDown signs out after each
 * test, so the next one begins with no account.
 */
package com.evderix.jcoplus.setting.alarmsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.device.bean.ChannelBean;
import com.evderix.jcoplus.setting.SettingDevices;
import com.evderix.jcoplus.setting.activity.DeviceSettingActivity;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.util.DeviceCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmSettingActivityTest {

    @After
    public void tearDown() {
        TestSupport.signOut();
    }

    /**
     * Every test reaches the alarm screen the same way: the device's settings intent, a tap on the
     * hub's AI alarm entry, and the screen class the tap must land on.
     */
    private static AlarmSettingActivity openFromHub(String iotId) {
        return SettingDevices.openFromHub(SettingDevices.settings(iotId), R.id.viewClickAiAlarm, AlarmSettingActivity.class, 2000);
    }

    @Test
    public void motionDetectionSwitchedOnReadsBackWhenTheScreenOpensAgain() {
        String iotId = SettingDevices.bind("13800000201", "a1LocIPC001", "ALM0001");
        AlarmSettingActivity alarm = openFromHub(iotId);
        // Nothing was ever set: the camera's alarm overview holds its factory motion detection, off.
        CheckBox motion = alarm.findViewById(R.id.multi_view_motion_detect).findViewById(R.id.right_check_box);
        assertFalse(motion.isChecked());
        motion.performClick();
        // Lets the switch's request finish before the camera's alarm list is read, so the check
        // sees the written value.
        SettingDevices.run(1000);
        // The camera's own answer is checked rather than the check box, so this shows the write
        // left the app.
        assertTrue(SettingDevices.read(iotId, "alarmmanage -act list").contains("mdmbcfg:enable=1;"));
        alarm.finish();

        // A new screen carries no state from the first one, so a checked box here can only come
        // from the value the camera stored.
        AlarmSettingActivity again = openFromHub(iotId);
        CheckBox motion2 = again.findViewById(R.id.multi_view_motion_detect).findViewById(R.id.right_check_box);
        assertTrue(motion2.isChecked());
    }

    @Test
    public void anAiCameraOffersThrowLineAndAreaDetectionEachWithItsZonePage() {
        AlarmSettingActivity alarm = openFromHub(SettingDevices.bind("13800006102", "a1LocKAI001", "ALM6102"));
        // Each row pairs a switch with the zone entry it reveals, and pages holds the screen that
        // entry must open, index for index.
        int[][] rows = {{R.id.multi_view_throw_detect, R.id.item_throw_detect_zone},
                {R.id.multi_view_vg_line, R.id.item_vg_line_zone}, {R.id.multi_view_vg_rect, R.id.item_vg_rect_zone}};
        Class<?>[] pages = {ThrowDetectVideoActivity.class, VGLineDetectVideoActivity.class, VGRectDetectVideoActivity.class};
        // The three detections all start off and are switched on one after another on the same
        // screen.
        for (int i = 0; i < rows.length; i++) {
            CheckBox enable = alarm.findViewById(rows[i][0]).findViewById(R.id.right_check_box);
            assertFalse(enable.isChecked());
            enable.performClick();
            SettingDevices.run(1000);
            // Switched on, its details open.
            assertTrue(alarm.findViewById(rows[i][1]).isShown());
            alarm.findViewById(rows[i][1]).performClick();
            SettingDevices.run(50);
            // getNextStartedActivity takes the intent off the queue, so each pass sees only the
            // page its own tap started.
            assertEquals(pages[i].getName(), shadowOf(alarm).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void nightScheduleChosenForMotionAlarmsIsKeptByTheCameraAndShownAgain() {
        String iotId = SettingDevices.bind("13800000202", "a1LocIPC001", "ALM0002");
        AlarmSettingActivity alarm = openFromHub(iotId);
        alarm.findViewById(R.id.multi_view_motion_detect).findViewById(R.id.right_check_box).performClick();
        SettingDevices.run(1000);
        alarm.findViewById(R.id.item_motion_detect_time).performClick();
        // The schedule screen is started by intent and is built here from that intent, since no
        // activity stack runs in the test.
        Intent next = shadowOf(alarm).getNextStartedActivity();
        AlarmTimeTypeActivity schedule = Robolectric.buildActivity(AlarmTimeTypeActivity.class, next).setup().get();
        SettingDevices.run(300);
        // Before any choice is made, the schedule shows full time as selected.
        assertTrue(schedule.findViewById(R.id.item_fulltime).isSelected());
        // The camera's motion config is compared as text, so the change is judged by the text
        // differing from before, not by a known value.
        String before = SettingDevices.read(iotId, "mdmbcfg -act list");
        schedule.findViewById(R.id.item_nighttime).performClick();
        SettingDevices.run(1000);
        assertNotEquals(before, SettingDevices.read(iotId, "mdmbcfg -act list"));
        schedule.finish();
        alarm.finish();

        AlarmSettingActivity again = openFromHub(iotId);
        again.findViewById(R.id.item_motion_detect_time).performClick();
        AlarmTimeTypeActivity schedule2 = Robolectric.buildActivity(AlarmTimeTypeActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        SettingDevices.run(300);
        // On a screen reopened from scratch, night must be selected and full time must not be,
        // which shows the choice came back from the camera.
        assertTrue(schedule2.findViewById(R.id.item_nighttime).isSelected());
        assertFalse(schedule2.findViewById(R.id.item_fulltime).isSelected());
    }

    @Test
    public void theMotionZoneIsSavedOnceTheCameraVideoIsSeen() {
        String iotId = SettingDevices.bind("13800000204", "a1LocIPC001", "ALM0004");
        AlarmSettingActivity alarm = openFromHub(iotId);
        alarm.findViewById(R.id.multi_view_motion_detect).findViewById(R.id.right_check_box).performClick();
        SettingDevices.run(1000);
        alarm.findViewById(R.id.item_motion_detect_zone).performClick();
        Intent next = shadowOf(alarm).getNextStartedActivity();
        assertEquals(DeviceMotionVideoActivity.class.getName(), next.getComponent().getClassName());
        DeviceMotionVideoActivity zone = Robolectric.buildActivity(DeviceMotionVideoActivity.class, next).setup().get();
        // Gives the zone screen time for the camera's picture to arrive before the overlay is
        // checked.
        SettingDevices.run(3000);
        // The camera's picture shows, and with it the zone overlay and its save.
        assertEquals(View.VISIBLE, zone.findViewById(R.id.motionareaview).getVisibility());
        zone.findViewById(R.id.btn_save).performClick();
        SettingDevices.run(3000);
        // Success is judged by the latest toast matching the set_success string.
        assertEquals(zone.getString(R.string.set_success), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMotionZoneSaveWaitsForItsResultFromThisAppAlone() {
        String iotId = SettingDevices.bind("13800000205", "a1LocIPC001", "ALM0005");
        AlarmSettingActivity alarm = openFromHub(iotId);
        alarm.findViewById(R.id.multi_view_motion_detect).findViewById(R.id.right_check_box).performClick();
        SettingDevices.run(1000);
        alarm.findViewById(R.id.item_motion_detect_zone).performClick();
        DeviceMotionVideoActivity zone = Robolectric.buildActivity(DeviceMotionVideoActivity.class, shadowOf(alarm).getNextStartedActivity()).setup().get();
        SettingDevices.run(3000);
        // The check below runs right after the tap, while the save is still waiting for its
        // result.
        zone.findViewById(R.id.btn_save).performClick();
        // Until the result comes, its receiver listens, and to this app's broadcasts only.
        int listening = 0;
        for (ShadowApplication.Wrapper w : shadowOf(zone.getApplication()).getRegisteredReceivers()) {
            if (w.getIntentFilter().hasAction("SAVE_DETECT_AREA_RESULT_ACTION")) {
                listening++;
                // RECEIVER_NOT_EXPORTED is a flag bit, so it is tested with a mask; when it is
                // set, broadcasts from other apps cannot reach the receiver.
                assertTrue((w.flags & Context.RECEIVER_NOT_EXPORTED) != 0);
            }
        }
        // Exactly one receiver: with none the result would go unheard, and with two it would be
        // handled twice.
        assertEquals(1, listening);
        SettingDevices.run(3000);
        assertEquals(zone.getString(R.string.set_success), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecorderSharedWithOneOfItsLaterChannelsOpensOnThatChannel() {
        String iotId = SettingDevices.bind("13800000206", "a1zWdSq3ptX", "ALM0006");
        // The hub is built by hand here rather than through openFromHub, so the intent it starts
        // can be changed before the alarm screen reads it.
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, SettingDevices.settings(iotId)).setup().get();
        SettingDevices.run(1000);
        hub.findViewById(R.id.viewClickAiAlarm).performClick();
        SettingDevices.run(50);
        Intent next = shadowOf(hub).getNextStartedActivity();
        // The recorder is shared with this account, which sees only its last channel.
        List<ChannelBean> channels = (List<ChannelBean>) next.getSerializableExtra("channelList");
        ChannelBean last = channels.get(channels.size() - 1);
        // Marking the device as not owned, together with a list holding one channel, makes it look
        // like a share of that channel alone.
        DeviceCache.getInstance().getDevice(iotId).setOwned(0);
        next.putExtra("channelList", new ArrayList<>(Collections.singletonList(last)));
        AlarmSettingActivity alarm = Robolectric.buildActivity(AlarmSettingActivity.class, next).setup().get();
        SettingDevices.run(1000);
        assertFalse(alarm.isFinishing());
        // The screen stays open and its channel selector shows the number of the one channel it
        // was given, not the recorder's first channel.
        assertEquals(String.valueOf(last.getChannelNumber()), ((SettingsItemView) alarm.findViewById(R.id.channel_select)).getRightText());
    }
}
