/*
 * Checks the device settings hub across camera kinds: a mains camera's indicator light, reboot
 * confirmation, Wi-Fi name and picture orientation; a battery camera that hides rows until woken;
 * and a recorder whose record plan page plans its channels. Every test binds its own account and
 * device, opens the hub with an intent from SettingDevices, and lets it settle with
 * SettingDevices.run before looking. The failure tests swap a channel's IPCDevice in the
 * DevManager singleton's map and remove it again in a finally block, because that map outlives the
 * test's activities.
 */
package com.evderix.jcoplus.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.device.Devices;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.device.bean.ChannelBean;
import com.evderix.jcoplus.iotservice.bean.IPCDevice;
import com.evderix.jcoplus.iotservice.manager.DevManager;
import com.evderix.jcoplus.setting.SettingDevices;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.util.DeviceCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeviceSettingActivityTest {

    @After
    public void tearDown() {
        // Signing out after each test leaves the next test's bind to sign in its own account.
        TestSupport.signOut();
    }

    @Test
    public void indicatorLightSetOnTheHubReadsBackWhenItOpensAgain() {
        String iotId = SettingDevices.bind("13800000101", "a1LocIPC001", "SET0001");
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, SettingDevices.settings(iotId)).setup().get();
        // The hub reads the camera's settings after it opens; waiting 1000 ms of looper time lets
        // those answers arrive before the row and its box are checked.
        SettingDevices.run(1000);
        View led = hub.findViewById(R.id.view_indicator_status);
        assertEquals(View.VISIBLE, led.getVisibility());
        CheckBox box = led.findViewById(R.id.right_check_box);
        assertFalse(box.isChecked());
        box.performClick();
        SettingDevices.run(1000);
        // The success toast shows that the light's set request was answered, not just that the box
        // toggled.
        assertEquals(hub.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
        hub.finish();

        // A new hub activity reads the light from the camera again, so a checked box here proves
        // the camera kept the value.
        DeviceSettingActivity again = Robolectric.buildActivity(DeviceSettingActivity.class, SettingDevices.settings(iotId)).setup().get();
        SettingDevices.run(1000);
        CheckBox box2 = again.findViewById(R.id.view_indicator_status).findViewById(R.id.right_check_box);
        assertTrue(box2.isChecked());
    }

    @Test
    public void rebootIsSentOnlyOnceTheUserConfirms() {
        String iotId = SettingDevices.bind("13800000102", "a1LocIPC001", "SET0002");
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, SettingDevices.settings(iotId)).setup().get();
        SettingDevices.run(500);
        hub.findViewById(R.id.view_reset_device).performClick();
        // Cancelling the confirmation dialog must send nothing: the camera's system control list
        // then holds no cmd= entry at all.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_cancel).performClick();
        SettingDevices.run(500);
        assertFalse(SettingDevices.read(iotId, "sysctrl -act list").contains("cmd="));

        hub.findViewById(R.id.view_reset_device).performClick();
        // Confirming sends the reboot; the camera then lists cmd=0 and the app shows its reboot
        // success toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_ok).performClick();
        SettingDevices.run(500);
        assertEquals(hub.getString(R.string.reboot_device_success), ShadowToast.getTextOfLatestToast());
        assertTrue(SettingDevices.read(iotId, "sysctrl -act list").contains("cmd=0;"));
    }

    @Test
    public void sleepingBatteryCameraOffersNoSettingsUntilItWakes() {
        String iotId = SettingDevices.bind("13800000103", "a1LocLPC4G1", "SET0003");
        // The plain settings intent has no preview or active extras, so the hub treats this
        // battery camera as asleep and hides its reset and battery rows.
        DeviceSettingActivity asleep = Robolectric.buildActivity(DeviceSettingActivity.class, SettingDevices.settings(iotId)).setup().get();
        SettingDevices.run(500);
        assertEquals(View.GONE, asleep.findViewById(R.id.view_reset_device).getVisibility());
        assertEquals(View.GONE, asleep.findViewById(R.id.view_battery_management).getVisibility());
        asleep.finish();

        // batterySettings opens the camera's live page to wake it and, once the camera reports
        // ActiveStatus 1 within its 100 polls of 50 ms, adds the extras that make both rows
        // visible; without that report both asserts fail.
        DeviceSettingActivity awake = Robolectric.buildActivity(DeviceSettingActivity.class, SettingDevices.batterySettings(iotId)).setup().get();
        SettingDevices.run(500);
        assertEquals(View.VISIBLE, awake.findViewById(R.id.view_reset_device).getVisibility());
        assertEquals(View.VISIBLE, awake.findViewById(R.id.view_battery_management).getVisibility());
    }

    @Test
    public void cameraWifiNetworkIsShownOnTheHub() {
        String iotId = SettingDevices.bind("13800000104", "a1LocIPC001", "SET0004");
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, SettingDevices.settings(iotId)).setup().get();
        SettingDevices.run(500);
        // The right-hand text of the wireless row is the network name the camera reports.
        assertEquals("HomeNet", ((SettingsItemView) hub.findViewById(R.id.view_wireless)).getRightText());
    }

    @Test
    public void recorderHubOffersDiskManagementAndPlansItsChannels() {
        // This product is a recorder: the hub shows disk management, hides the wireless row, and
        // its record plan row starts the recorder's plan page.
        String iotId = SettingDevices.bind("13800000105", "a1zWdSq3ptX", "NVR0001");
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, SettingDevices.settings(iotId)).setup().get();
        SettingDevices.run(500);
        assertEquals(View.VISIBLE, hub.findViewById(R.id.view_sdcard).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.view_wireless).getVisibility());
        hub.findViewById(R.id.view_record_plan).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(NvrRecordAndStorageActivity.class.getName(), next.getComponent().getClassName());
        // The recorder's channels (its product's four) are planned one at a time, from the first.
        assertEquals(4, ((java.util.List<?>) next.getSerializableExtra("channelList")).size());
        // The plan page must stay open after its first reads and select the first channel,
        // numbered 1.
        NvrRecordAndStorageActivity plan = Robolectric.buildActivity(NvrRecordAndStorageActivity.class, next).setup().get();
        SettingDevices.run(300);
        assertFalse(plan.isFinishing());
        assertEquals("1", ((com.evderix.jcoplus.ui.SettingsItemView) plan.findViewById(R.id.channel_select)).getRightText());
    }

    @Test
    public void aChannelWhosePlanCannotBeReadTellsSoAndNoLongerShowsTheLastChannelsPlan() {
        String iotId = SettingDevices.bind("13800000110", "a1zWdSq3ptX", "NVR0010");
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, SettingDevices.settings(iotId)).setup().get();
        SettingDevices.run(500);
        hub.findViewById(R.id.view_record_plan).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        NvrRecordAndStorageActivity plan = Robolectric.buildActivity(NvrRecordAndStorageActivity.class, next).setup().get();
        SettingDevices.run(300);
        View list = plan.findViewById(R.id.setting_sd_manage_list_lv);
        assertTrue(list.isShown());
        // The recorder's second channel answers no plan query.
        String second = ((List<ChannelBean>) next.getSerializableExtra("channelList")).get(1).getIotId();
        // ReflectionHelpers reads DevManager's private deviceMap; the test relies on the plan page
        // taking the second channel's device object from this map, and the replacement's plan
        // query reports failure later on the main looper, as a real answer would, so run(300)
        // delivers it.
        Map<String, IPCDevice> devices = ReflectionHelpers.getField(DevManager.getDevManager(), "deviceMap");
        devices.put(second, new IPCDevice(plan, second) {
            @Override
            public void dataRecPlanQuery(IPanelCallback callback) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onComplete(false, null));
            }
        });
        try {
            plan.findViewById(R.id.channel_select).performClick();
            // Position 1 of the channel dialog is the second channel; choosing it makes the page
            // query that channel's plan.
            ListView channels = ShadowDialog.getLatestDialog().findViewById(R.id.channel_list);
            channels.performItemClick(channels.getAdapter().getView(1, null, channels), 1, 1);
            SettingDevices.run(300);
            assertEquals(plan.getString(R.string.get_sd_information_fail), ShadowToast.getTextOfLatestToast());
            // After the failed query, the list that held the previous channel's plan is hidden
            // rather than left showing.
            assertFalse(list.isShown());
        } finally {
            // Removing the entry keeps the failing device out of later tests that share the
            // DevManager singleton.
            DevManager.getDevManager().remove(second);
        }
    }

    @Test
    public void aPlanTheRecorderFailsToSwitchOffIsToldAndStaysOn() {
        String iotId = SettingDevices.bind("13800000111", "a1zWdSq3ptX", "NVR0011");
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, SettingDevices.settings(iotId)).setup().get();
        SettingDevices.run(500);
        hub.findViewById(R.id.view_record_plan).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        NvrRecordAndStorageActivity plan = Robolectric.buildActivity(NvrRecordAndStorageActivity.class, next).setup().get();
        SettingDevices.run(300);
        // The first channel refuses every plan set.
        String first = ((List<ChannelBean>) next.getSerializableExtra("channelList")).get(0).getIotId();
        Map<String, IPCDevice> devices = ReflectionHelpers.getField(DevManager.getDevManager(), "deviceMap");
        // This replacement fails every plan set for the first channel, answering on the main
        // looper after the click returns.
        devices.put(first, new IPCDevice(plan, first) {
            @Override
            public void dataRecPlanSet(String evtRec, String event, String ioAlm, IPanelCallback callback) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onComplete(false, null));
            }
        });
        try {
            ListView list = plan.findViewById(R.id.setting_sd_manage_list_lv);
            // Tapping the first row's toggle asks to switch that plan off; after the refused set
            // the toast reports failure and the toggle must still be checked.
            list.getChildAt(0).findViewById(R.id.sd_manage_toggle).performClick();
            SettingDevices.run(300);
            assertEquals(plan.getString(R.string.set_fail), ShadowToast.getTextOfLatestToast());
            assertTrue(list.isShown());
            assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.sd_manage_toggle)).isChecked());
        } finally {
            DevManager.getDevManager().remove(first);
        }
    }

    @Test
    public void aRecorderSharedWithOneOfItsLaterChannelsPlansThatChannel() {
        String iotId = SettingDevices.bind("13800000109", "a1zWdSq3ptX", "NVR0009");
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, SettingDevices.settings(iotId)).setup().get();
        SettingDevices.run(500);
        hub.findViewById(R.id.view_record_plan).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        // The recorder is shared with this account, which sees only its last channel.
        List<ChannelBean> channels = (List<ChannelBean>) next.getSerializableExtra("channelList");
        ChannelBean last = channels.get(channels.size() - 1);
        // Marking the cached recorder as not owned and keeping only its last channel in
        // channelList sets up a share that sees one later channel; the page must open on that
        // channel's number and must not finish.
        DeviceCache.getInstance().getDevice(iotId).setOwned(0);
        next.putExtra("channelList", new ArrayList<>(Collections.singletonList(last)));
        NvrRecordAndStorageActivity plan = Robolectric.buildActivity(NvrRecordAndStorageActivity.class, next).setup().get();
        SettingDevices.run(300);
        assertFalse(plan.isFinishing());
        assertEquals(String.valueOf(last.getChannelNumber()), ((SettingsItemView) plan.findViewById(R.id.channel_select)).getRightText());
    }

    @Test
    public void theDeviceCardOpensTheHubForItsCamera() {
        // Devices drives the device list instead: it binds the camera with the nickname Porch and
        // taps the settings icon on the first card, whose started intent then opens the hub.
        Devices.signIn("13800000107");
        String iotId = Devices.bind("a1LocIPC001", "SET0007", "Porch");
        MainActivity main = Devices.openList();
        Devices.tapCard(main, 0, R.id.rl_device_set);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DeviceSettingActivity.class.getName(), next.getComponent().getClassName());
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, next).setup().get();
        SettingDevices.run(500);
        // The hub title shows the nickname given at bind time.
        assertEquals("Porch", ((TextView) hub.findViewById(R.id.tv_nick)).getText().toString());
    }

    @Test
    public void aNewCameraShowsItsPictureUprightAndKeepsItTurned() {
        String iotId = SettingDevices.bind("13800000108", "a1LocIPC001", "SET0005");
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, SettingDevices.settings(iotId)).setup().get();
        SettingDevices.run(500);
        SettingsItemView picture = hub.findViewById(R.id.view_screen_set);
        // A new camera reports an upright picture.
        assertEquals(hub.getString(R.string.upright), picture.getRightText());
        picture.performClick();
        // pick(1) taps the second option of the choice dialog and itself runs the looper for 500
        // ms, so the set has time to be answered before the hub finishes; the reopened hub reads
        // it back as inverted.
        SettingDevices.pick(1);
        hub.finish();

        DeviceSettingActivity again = Robolectric.buildActivity(DeviceSettingActivity.class, SettingDevices.settings(iotId)).setup().get();
        SettingDevices.run(500);
        assertEquals(again.getString(R.string.video_inversion), ((SettingsItemView) again.findViewById(R.id.view_screen_set)).getRightText());
    }
}
