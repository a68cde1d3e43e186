/*
 * Exercises a recorder (NVR) from its settings hub and its live page. The disk test opens the disk
 * page, checks the single disk row's title, capacity, status and free space, then formats it and
 * waits for the success toast. The firmware test confirms the hub's update row opens
 * DeviceUpgradeActivity, then uses channels() and row() to poll the channel-firmware list,
 * upgrades the first channel through its dialog (read by reads()) and expects only that channel to
 * change. The recordings test seeds one recording on the first channel yesterday and checks that
 * the SD page shows nothing today but shows recordings after stepping back a day.
 */
package com.evderix.jcoplus.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.iot.aep.sdk.apiclient.IoTCloudStore;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.ipcview.LiveSupport;
import com.evderix.jcoplus.ipcview.activity.RecordSdActivity;
import com.evderix.jcoplus.ipcview.activity.VideoNvrActivity;
import com.evderix.jcoplus.setting.SettingDevices;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

/** Jobs 54 and 33 on a recorder (NVR): its disk page, and a channel's recordings on the SD ruler. */
@RunWith(RobolectricTestRunner.class)
public class NvrRecorderTest {

    @After
    public void tearDown() {
        TestSupport.signOut();
    }

    @Test
    public void theRecordersDiskIsListedAndFormats() {
        String iotId = SettingDevices.bind("13800000151", "a1zWdSq3ptX", "NVR0151");
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, SettingDevices.settings(iotId)).setup().get();
        SettingDevices.run(500);
        hub.findViewById(R.id.view_sdcard).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        // For this product the hub's SD-card row leads to NvrSDInfoActivity, checked before the
        // page is built from that intent.
        assertEquals(NvrSDInfoActivity.class.getName(), next.getComponent().getClassName());
        NvrSDInfoActivity disks = Robolectric.buildActivity(NvrSDInfoActivity.class, next).setup().get();
        SettingDevices.run(500);
        // The recorder's one disk (its product's, 1863 GB), sound and empty.
        ListView list = disks.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        // Passing null asks the adapter for a row without a recycled view, built from its current
        // data.
        View row = list.getAdapter().getView(0, null, list);
        // The title string is formatted with 1 as its argument, for the first disk.
        assertEquals(disks.getString(R.string.title_disk_tip, 1), ((TextView) row.findViewById(R.id.tv_disk_title)).getText().toString());
        assertEquals("1863G", ((TextView) row.findViewById(R.id.tv_capacity)).getText().toString());
        assertEquals(disks.getString(R.string.normal), ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("100%", ((TextView) row.findViewById(R.id.tv_remaining)).getText().toString());

        row.findViewById(R.id.tv_format).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_ok).performClick();
        SettingDevices.run(500);
        // Advances the main looper 18 seconds so delayed work up to then runs before the toast is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(18));
        // Formatting has to end with the success toast.
        assertEquals(disks.getString(R.string.format_sd_card_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChannelIsOfferedItsNewerFirmwareAndThenRunsIt() {
        String iotId = SettingDevices.bind("13800000153", "a1LocUNVR01", "UNV0153");
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, SettingDevices.settings(iotId)).setup().get();
        SettingDevices.run(1000);
        // The vendor lists this recorder for self-upgrade, but it says (ota 2) its own firmware comes from the cloud.
        hub.findViewById(R.id.view_update).performClick();
        // The intent is only checked, not built; the test goes on to the channel firmware rather
        // than the recorder's own.
        assertEquals(DeviceUpgradeActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        // Each channel's camera tells its version, and the vendor's newer camera firmware is offered for it.
        ListView list = channels(hub);
        // Each poll runs the devices for 100 before reading, until the fourth row shows V5.1.2
        // with its upgrade button.
        assertTrue(TestSupport.idleUntil(() -> { SettingDevices.run(100); return row(list, 3, "V5.1.2", true); }, 30));
        // Only the first channel's button is pressed; the fourth row is the one left unchanged.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_ipc_update).performClick();
        SettingDevices.run(1000);
        // The dialog reads each version after its label.
        assertEquals("Current version: V5.1.2", reads(R.id.tv_current_version));
        assertEquals("New version: V5.1.8", reads(R.id.tv_best_new_version));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_ok).performClick();
        SettingDevices.run(500);
        // Its first channel fetched it: come back later, that channel runs the new version, the others the old.
        ListView again = channels(Robolectric.buildActivity(DeviceSettingActivity.class, SettingDevices.settings(iotId)).setup().get());
        // A new hub is built, and both rows must hold together: the first shows V5.1.8 with no
        // button, the fourth still shows V5.1.2 offered.
        assertTrue(TestSupport.idleUntil(() -> { SettingDevices.run(100); return row(again, 0, "V5.1.8", false) && row(again, 3, "V5.1.2", true); }, 30));
    }

    /** The hub's channel-firmware page, opened once the hub has its channels: its list. */
    private static ListView channels(DeviceSettingActivity hub) {
        // The channel-firmware row is asserted shown after this wait, since it shows only once the
        // hub has its channels.
        SettingDevices.run(1000);
        TestSupport.armClicks();
        assertTrue(hub.findViewById(R.id.view_ipc_sub_update).isShown());
        hub.findViewById(R.id.view_ipc_sub_update).performClick();
        return Robolectric.buildActivity(NvrIpcUpdateActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get().findViewById(R.id.listview);
    }

    /** What the upgrade dialog's line with the version reads: its label, then the version. */
    private static String reads(int version) {
        // The version view's parent is the dialog line: its first child is the label and its
        // second the value.
        android.view.ViewGroup line = (android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(version).getParent();
        // Adding an empty string turns the two CharSequence values into one String, e.g. Current
        // version: V5.1.2.
        return ((TextView) line.getChildAt(0)).getText() + "" + ((TextView) line.getChildAt(1)).getText();
    }

    /** Whether the channel's row shows the version, with or without its upgrade button. */
    private static boolean row(ListView list, int position, String version, boolean offered) {
        View row = list.getAdapter().getView(position, null, list);
        return version.equals(((TextView) row.findViewById(R.id.tv_ipc_version)).getText().toString())
                && offered == (row.findViewById(R.id.btn_ipc_update).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aChannelsRecordingsOfTheDayShowOnItsRuler() {
        LiveSupport.start("13800000152");
        String iotId = LiveSupport.bind("a1zWdSq3ptX", "NVR0152");
        // The recorder's first channel recorded yesterday at 12:30, and nothing today.
        Calendar yesterday = TestSupport.yesterdayAt(12, 30);
        // The first element of the first sub-device entry names the channel whose card gets the
        // recording at yesterday 12:30.
        PanelDevice.recordToCard(IoTCloudStore.subDevices(iotId).get(0)[0], yesterday.getTimeInMillis(), 300, true);
        Intent live = LiveSupport.openCard();
        VideoNvrActivity page = Robolectric.buildActivity(VideoNvrActivity.class, live).setup().get();
        TestSupport.idle();
        // The tvCloud view is what opens RecordSdActivity here, as the next assertion checks.
        page.findViewById(R.id.tvCloud).performClick();
        TestSupport.idle();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(RecordSdActivity.class.getName(), next.getComponent().getClassName());
        Activity sd = Robolectric.buildActivity(RecordSdActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The page opens on today, which has no recording, so the no-record layout is shown.
        assertEquals(View.VISIBLE, sd.findViewById(R.id.layoutNoRecord).getVisibility());
        sd.findViewById(R.id.ivDatePre).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After stepping back to yesterday, the seeded recording hides the no-record layout and
        // shows the alarm check box.
        assertEquals(View.GONE, sd.findViewById(R.id.layoutNoRecord).getVisibility());
        assertEquals(View.VISIBLE, sd.findViewById(R.id.cbPlayAlarm).getVisibility());
    }
}
