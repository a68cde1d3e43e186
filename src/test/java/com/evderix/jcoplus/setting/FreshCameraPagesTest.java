/*
 * Checks, under Robolectric, that freshly bound or locally placed cameras of several models open
 * their settings pages cleanly. For each model it compares the rows the settings hub shows, then
 * opens every row's activity and requires each to finish loading with no new toast and without
 * finishing. hub() checks a DeviceSettingActivity and reopens each page through
 * SettingDevices.openFromHub, while rows() checks a sub-page and taps its rows through open().
 * Both feed readWell, which waits in settle() for the LoadingDialog to close. Some tests change a
 * value, take the page off ActivityStackUtil's stack and open it again so the value must come back
 * from the camera. The search field carries the LAN search controller from lanSettings to
 * tearDown, which also signs out after each test.
 */
package com.evderix.jcoplus.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.cloud.activity.CloudServiceSettingActivity;
import com.evderix.jcoplus.iotservice.bean.IPCDevice;
import com.evderix.jcoplus.iotservice.manager.DevManager;
import com.evderix.jcoplus.device4g.activity.Device4GManageWebActivity;
import com.evderix.jcoplus.device4g.activity.Device4GSolarPowerActivity;
import com.evderix.jcoplus.lan.activity.LanAdvanceSettingActivity;
import com.evderix.jcoplus.lan.activity.LanDeviceDetailInfoActivity;
import com.evderix.jcoplus.lan.activity.LanGuoBiaoActivity;
import com.evderix.jcoplus.lan.activity.LanNetParamsActivity;
import com.evderix.jcoplus.lan.activity.LanOsdSettingActivity;
import com.evderix.jcoplus.lan.activity.LanPicSettingActivity;
import com.evderix.jcoplus.lan.activity.LanSearchActivity;
import com.evderix.jcoplus.lan.activity.LanSettingActivity;
import com.evderix.jcoplus.lan.activity.LanVideoEncodeActivity;
import com.evderix.jcoplus.localconnect.activity.LocalDeviceMotionActivity;
import com.evderix.jcoplus.localconnect.activity.LocalDeviceSettingActivity;
import com.evderix.jcoplus.localconnect.activity.LocalInfoActivity;
import com.evderix.jcoplus.localconnect.activity.LocalCameraTest;
import com.evderix.jcoplus.localconnect.activity.LocalInfraredSettingActivity;
import com.evderix.jcoplus.localconnect.activity.LocalLanNetworkSettingActivity;
import com.evderix.jcoplus.localconnect.activity.LocalRecordPlanListActivity;
import com.evderix.jcoplus.localconnect.activity.LocalSDFormatActivity;
import com.evderix.jcoplus.localconnect.activity.LocalTimeSettingActivity;
import com.evderix.jcoplus.localconnect.activity.LocalUpdatePasswordActivity;
import com.evderix.jcoplus.localconnect.activity.LocalWlanActivity;
import com.evderix.jcoplus.setting.activity.AdvanceSettingActivity;
import com.evderix.jcoplus.setting.activity.BatteryManageActivity;
import com.evderix.jcoplus.setting.activity.CallSettingActivity;
import com.evderix.jcoplus.setting.activity.DeviceDetailInfoActivity;
import com.evderix.jcoplus.setting.activity.DeviceSettingActivity;
import com.evderix.jcoplus.setting.activity.DeviceUpgradeActivity;
import com.evderix.jcoplus.setting.activity.DriveOutActivity;
import com.evderix.jcoplus.setting.activity.LensSettingActivity;
import com.evderix.jcoplus.setting.activity.ManualDefoggeActivity;
import com.evderix.jcoplus.setting.activity.MotionFollowActivity;
import com.evderix.jcoplus.setting.activity.NVRScreenSetActivity;
import com.evderix.jcoplus.setting.activity.NvrRecordAndStorageActivity;
import com.evderix.jcoplus.setting.activity.NvrSDInfoActivity;
import com.evderix.jcoplus.setting.activity.OsdMoreSettingActivity;
import com.evderix.jcoplus.setting.activity.OtaActivity;
import com.evderix.jcoplus.setting.activity.PassengerCountActivity;
import com.evderix.jcoplus.setting.activity.QpcLinkActivity;
import com.evderix.jcoplus.setting.activity.RecordAndStorageActivity;
import com.evderix.jcoplus.setting.activity.SDInfoActivity;
import com.evderix.jcoplus.setting.activity.ScheduledMaintenanceActivity;
import com.evderix.jcoplus.setting.activity.SoundLightActivity;
import com.evderix.jcoplus.setting.activity.TimeOcclusionActivity;
import com.evderix.jcoplus.setting.activity.TimeSettingActivity;
import com.evderix.jcoplus.setting.activity.VideoEncodingSettingActivity;
import com.evderix.jcoplus.setting.activity.VideoOsdSettingActivity;
import com.evderix.jcoplus.setting.activity.WlanNetworkSettingActivity;
import com.evderix.jcoplus.setting.activity.advanced.DeviceModifyPasswordActivity;
import com.evderix.jcoplus.setting.activity.advanced.LanNetworkSettingActivity;
import com.evderix.jcoplus.setting.activity.advanced.PtzSettingActivity;
import com.evderix.jcoplus.setting.activity.advanced.SwitchCardActivity;
import com.evderix.jcoplus.setting.activity.light.BlackLightDeviceInfraredActivity;
import com.evderix.jcoplus.setting.activity.light.DeviceInfraredNightModeActivity;
import com.evderix.jcoplus.setting.activity.light.DeviceInfraredSettingActivity;
import com.evderix.jcoplus.setting.activity.light.LightSettingActivity;
import com.evderix.jcoplus.setting.activity.light.NewLightSettingActivity;
import com.evderix.jcoplus.setting.activity.light.NvrNewDeviceInfraredSettingActivity;
import com.evderix.jcoplus.setting.activity.lpc.HouseKeepActivity;
import com.evderix.jcoplus.setting.activity.lpc.LpcAlarmHomeKeepActivity;
import com.evderix.jcoplus.setting.activity.lpc.LpcDeviceInfraredSettingActivity;
import com.evderix.jcoplus.setting.activity.lpc.LpcDeviceInfraredSupplementActivity;
import com.evderix.jcoplus.setting.activity.lpc.LpcRecordPlanActivity;
import com.evderix.jcoplus.setting.activity.lpc.LpcTimeSettingActivity;
import com.evderix.jcoplus.setting.activity.lpc.PicAndSoundActivity;
import com.evderix.jcoplus.setting.ailink.AILinkSettingActivity;
import com.evderix.jcoplus.setting.alarmsetting.AlarmSettingActivity;
import com.evderix.jcoplus.setting.alarmsetting.AlarmSettingAovActivity;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.dialog.LoadingDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.stubs.camera.LanCamera;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A fresh camera of each type, only bound (or placed on the LAN or its own hotspot): each page its
 * settings hub shows opens with no read error, and the factory answers pages read before any set
 * show and, once set, read back.
 */
@RunWith(RobolectricTestRunner.class)
public class FreshCameraPagesTest {

    /** The rows of the settings hub that open a page (picture orientation opens one for an NVR only). */
    private static final int[] HUB_ROWS = {R.id.iv_info, R.id.view_update, R.id.viewClickCloud, R.id.viewClick4g,
            R.id.viewClickAiAlarm, R.id.viewClickAiLink, R.id.viewClickQpcLink, R.id.view_lpc_power_mode, R.id.view_record_plan,
            R.id.view_battery_management, R.id.view_power_state, R.id.view_pic_and_sound, R.id.view_infrared_mode,
            R.id.view_defogge_settings, R.id.view_video_encode, R.id.view_osd_setting, R.id.view_time, R.id.view_call_setting,
            R.id.view_digit_zoom, R.id.view_ipc_sub_update, R.id.view_sdcard, R.id.view_wireless, R.id.view_update_password,
            R.id.view_privace_occlusion, R.id.view_passenger_count, R.id.view_lan_set, R.id.view_scheduled_maintenance,
            R.id.view_advanced_settings};
    /** The rows of the advanced settings page, of AI linkage, of the LAN hub and its advanced page, and of local connect's hub that open a page. */
    private static final int[] ADVANCED_ROWS = {R.id.view_update_password, R.id.view_lan_set, R.id.view_ptz_setting, R.id.viewSwitch4G};
    /**
     * Rows of AILinkSettingActivity; a test passing none of them as pairs asserts the AI linkage
     * page shows none of these rows.
     */
    private static final int[] AI_LINK_ROWS = {R.id.view_motion_follow, R.id.view_sound_light, R.id.view_drive_out_set};
    /**
     * Rows of LanSettingActivity that open a page, in the order shown() reports them.
     */
    private static final int[] LAN_ROWS = {R.id.device_info, R.id.network_params, R.id.view_infrared_mode, R.id.view_record_plan,
            R.id.view_call_setting, R.id.view_wireless, R.id.view_scheduled_maintenance, R.id.view_advanced_settings};
    /**
     * Rows of LanAdvanceSettingActivity; the QPC test expects all six, the placed IPC only four.
     */
    private static final int[] LAN_ADVANCED_ROWS = {R.id.view_update_password, R.id.view_video_encode, R.id.view_osd_setting,
            R.id.view_pic_setting, R.id.view_national_standard, R.id.view_ptz_setting};
    /**
     * Rows of LocalDeviceSettingActivity; rl_head is the header row that opens LocalInfoActivity.
     */
    private static final int[] LOCAL_ROWS = {R.id.rl_head, R.id.view_time, R.id.view_password, R.id.view_remote_access,
            R.id.view_networking_lan, R.id.view_motion, R.id.advance_infrared_setting, R.id.view_record_plan, R.id.view_sdcard};

    /**
     * Set only by lanSettings, so it stays null in tests that never start the LAN search and
     * tearDown skips it.
     */
    private org.robolectric.android.controller.ActivityController<LanSearchActivity> search;

    /**
     * JUnit runs this after every test, failed ones included, so the search and the sign-in never
     * leak into the next test.
     */
    @After
    public void tearDown() throws InterruptedException {
        if (search != null) {
            // Leaving the search ends LAN mode and its UDP threads.
            search.pause().stop().destroy();
            // The half-second sleep leaves time for the LAN threads to stop before signing out and
            // before the next test starts.
            Thread.sleep(500);
        }
        // Every test signs in through bind or lanSettings, so each one ends signed out here.
        TestSupport.signOut();
    }

    /** Lets the page's reads come back: whether its loading spinner goes within 30 s. */
    private static boolean settle() {
        // Running first gives the page time to post its reads and raise its spinner, so the poll
        // below does not pass before the spinner appears.
        SettingDevices.run(300);
        // Each poll runs SettingDevices for 50 and then looks at the latest dialog, giving up
        // after 30. A null dialog also counts as settled, because instanceof is false for null.
        boolean read = TestSupport.idleUntil(() -> {
            SettingDevices.run(50);
            // Only the most recent dialog is checked, so a later non-loading dialog counts as
            // settled even if an older spinner is still up.
            Dialog d = ShadowDialog.getLatestDialog();
            return !(d instanceof LoadingDialog && d.isShowing());
        }, 30);
        // The closing run lets results posted after the spinner closes reach the views before
        // callers read their text.
        SettingDevices.run(300);
        // False only on timeout; readWell asserts on it, while the tests that call settle directly
        // after a save ignore it.
        return read;
    }

    /** The page has read (its spinner gone) and is open with no message since toasts: what a failed read shows. */
    private static <T extends Activity> T readWell(T page, int toasts) {
        assertTrue(page.getClass().getSimpleName() + " still loading", settle());
        // Passes only if no toast appeared since the caller's baseline; the message carries the
        // latest toast's text so a failed read shows what the page said.
        assertEquals(page.getClass().getSimpleName() + " said: " + ShadowToast.getTextOfLatestToast(), toasts, ShadowToast.shownToastCount());
        // A page that finishes itself during setup, for example after a failed read, fails here by
        // name.
        assertFalse(page.getClass().getSimpleName(), page.isFinishing());
        return page;
    }

    /** Taps the row on a page and opens the page it starts, which must be the screen and read well. */
    private static <T extends Activity> T open(Activity from, int row, Class<T> screen) {
        // The baseline is taken before the tap so that toasts shown by earlier pages do not count
        // against this one.
        int toasts = ShadowToast.shownToastCount();
        TestSupport.armClicks();
        from.findViewById(row).performClick();
        // The started intent is taken off the shadow's queue. If the row starts nothing, next is
        // null and the next line fails with a NullPointerException rather than an assertion.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The page is built from the very intent the row started, so its extras reach it; setup()
        // takes it through create, start and resume.
        return readWell(Robolectric.buildActivity(screen, next).setup().get(), toasts);
    }

    /** The rows (of these) that the page shows, by name. */
    private static List<String> shown(Activity page, int... rows) {
        // Names come out in the order of rows, not of the layout, so callers must list their
        // expected pairs in the same order as the array they pass.
        List<String> names = new ArrayList<>();
        for (int row : rows) {
            // isShown() is true only when the view and all its ancestors are visible and attached,
            // so a row inside a hidden group is left out.
            if (page.findViewById(row) != null && page.findViewById(row).isShown()) names.add(page.getResources().getResourceEntryName(row));
        }
        return names;
    }

    /**
     * The hub shows exactly these rows (row, page, row, page, ...), and each opens its page from the
     * hub, reading well. Returns the pages in that order.
     */
    private static List<Activity> hub(Intent hubIntent, Object... rowsAndPages) {
        // This hub instance is used only to check which rows are visible; each page below is
        // opened from a hub of its own.
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, hubIntent).setup().get();
        // Gives the hub time to read the camera's capabilities, which decide which rows it shows,
        // before the rows are compared.
        SettingDevices.run(1000);
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < rowsAndPages.length; i += 2) {
            // view_screen_set is not in HUB_ROWS, so it is kept out of the expected list but is
            // still opened in the loop below. For the recorder, that is why the screen page's pair
            // can sit between AI linkage and record plan.
            if ((int) rowsAndPages[i] != R.id.view_screen_set) expected.add(hub.getResources().getResourceEntryName((int) rowsAndPages[i]));
        }
        // Because shown() follows HUB_ROWS order, pairs must come in that order. For example, the
        // IPC test lists iv_info, view_update and then viewClickCloud, just as the array does.
        assertEquals(expected, shown(hub, HUB_ROWS));
        // The check-only hub is taken off ActivityStackUtil's stack before the pages are opened.
        ActivityStackUtil.remove(hub);
        List<Activity> pages = new ArrayList<>();
        for (int i = 0; i < rowsAndPages.length; i += 2) {
            // A fresh toast baseline for each page, so a toast from one page fails only that page.
            int toasts = ShadowToast.shownToastCount();
            TestSupport.armClicks();
            // Pages are added in pair order, so index i/2 is the page of pair i. In most tests
            // pages.get(4) is AILinkSettingActivity, the fifth pair, and the last entry is the
            // advanced page.
            pages.add(readWell(SettingDevices.openFromHub(hubIntent, (int) rowsAndPages[i], (Class<? extends Activity>) rowsAndPages[i + 1], 300), toasts));
        }
        return pages;
    }

    /** The page shows exactly these of its rows (row, page, row, page, ...), each opening its page well. */
    private static List<Activity> rows(Activity page, int[] all, Object... rowsAndPages) {
        List<String> expected = new ArrayList<>();
        List<Activity> pages = new ArrayList<>();
        // With no pairs, expected is empty and the page must show none of the rows in all.
        for (int i = 0; i < rowsAndPages.length; i += 2) expected.add(page.getResources().getResourceEntryName((int) rowsAndPages[i]));
        assertEquals(expected, shown(page, all));
        // Every row is tapped on the same page, which stays open; the pages opened are returned in
        // pair order.
        for (int i = 0; i < rowsAndPages.length; i += 2) pages.add(open(page, (int) rowsAndPages[i], (Class<? extends Activity>) rowsAndPages[i + 1]));
        return pages;
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list; it is only used on lists whose last pair
     * is the wanted page.
     */
    private static Activity last(List<Activity> pages) {
        return pages.get(pages.size() - 1);
    }

    private static String right(Activity page, int row) {
        // The cast expects the row to be a SettingsItemView; the NVR light switch row is a
        // SettingsContentView and is read by lightSwitch instead.
        return ((SettingsItemView) page.findViewById(row)).getRightText();
    }

    private static CheckBox check(Activity page, int row) {
        // The check box is looked up inside the row's own view, so rows sharing the
        // right_check_box id do not clash.
        return page.findViewById(row).findViewById(R.id.right_check_box);
    }

    @Test
    public void ipcPagesReadItsFactorySettingsAndItsFirmwarePageItsVersion() {
        Intent hub = SettingDevices.settings(SettingDevices.bind("13800003701", "a1LocIPC001", "NEW3701"));
        // Here pages.get(1) is OtaActivity, 3 the alarm page, 4 AI linkage and the last the
        // advanced page; most other models get DeviceUpgradeActivity for view_update.
        List<Activity> pages = hub(hub, R.id.iv_info, DeviceDetailInfoActivity.class, R.id.view_update, OtaActivity.class,
                R.id.viewClickCloud, CloudServiceSettingActivity.class, R.id.viewClickAiAlarm, AlarmSettingActivity.class,
                R.id.viewClickAiLink, AILinkSettingActivity.class, R.id.view_record_plan, RecordAndStorageActivity.class,
                R.id.view_infrared_mode, LightSettingActivity.class, R.id.view_video_encode, VideoEncodingSettingActivity.class,
                R.id.view_osd_setting, VideoOsdSettingActivity.class, R.id.view_time, TimeSettingActivity.class,
                R.id.view_call_setting, CallSettingActivity.class, R.id.view_wireless, WlanNetworkSettingActivity.class,
                R.id.view_scheduled_maintenance, ScheduledMaintenanceActivity.class, R.id.view_advanced_settings, AdvanceSettingActivity.class);
        // Its own firmware page (self-upgrade) reads the camera's firmware information.
        assertTrue(((TextView) pages.get(1).findViewById(R.id.tv_current_version)).getText().toString().contains("V5.1.2"));
        // Its alarms: motion and human detection; a plain camera has no AI linkage of its own.
        assertEquals(java.util.Arrays.asList("multi_view_motion_detect", "multi_view_human_detect"),
                shown(pages.get(3), R.id.multi_view_motion_detect, R.id.multi_view_human_detect, R.id.multi_view_car_detect));
        // With no pairs, the AI linkage page of this camera must show none of the three
        // AI_LINK_ROWS.
        rows(pages.get(4), AI_LINK_ROWS);
        // Only the LAN row may show on this camera's advanced page, so the password, PTZ and SIM
        // rows must be hidden.
        rows(last(pages), ADVANCED_ROWS, R.id.view_lan_set, LanNetworkSettingActivity.class);

        // The AI camera: people counting, drive-out, throw, line and area detection and the OSD code page.
        hub = SettingDevices.settings(SettingDevices.bind("13800003709", "a1LocKAI001", "NEW3709"));
        // Unlike the first camera, view_update opens DeviceUpgradeActivity here and
        // view_osd_setting opens OsdMoreSettingActivity; view_passenger_count also appears, in its
        // HUB_ROWS place.
        pages = hub(hub, R.id.iv_info, DeviceDetailInfoActivity.class, R.id.view_update, DeviceUpgradeActivity.class,
                R.id.viewClickCloud, CloudServiceSettingActivity.class, R.id.viewClickAiAlarm, AlarmSettingActivity.class,
                R.id.viewClickAiLink, AILinkSettingActivity.class, R.id.view_record_plan, RecordAndStorageActivity.class,
                R.id.view_infrared_mode, LightSettingActivity.class, R.id.view_video_encode, VideoEncodingSettingActivity.class,
                R.id.view_osd_setting, OsdMoreSettingActivity.class, R.id.view_time, TimeSettingActivity.class,
                R.id.view_call_setting, CallSettingActivity.class, R.id.view_wireless, WlanNetworkSettingActivity.class,
                R.id.view_passenger_count, PassengerCountActivity.class, R.id.view_scheduled_maintenance, ScheduledMaintenanceActivity.class,
                R.id.view_advanced_settings, AdvanceSettingActivity.class);
        // multi_view_human_detect is queried but absent from the expected list, so this camera's
        // alarm page must hide it.
        assertEquals(java.util.Arrays.asList("multi_view_motion_detect", "multi_view_vg_line", "multi_view_vg_rect", "multi_view_throw_detect", "item_audio_type"),
                shown(pages.get(3), R.id.multi_view_motion_detect, R.id.multi_view_human_detect, R.id.multi_view_vg_line,
                        R.id.multi_view_vg_rect, R.id.multi_view_throw_detect, R.id.item_audio_type));
        // Of the AI linkage rows only drive-out shows, and it opens DriveOutActivity.
        rows(pages.get(4), AI_LINK_ROWS, R.id.view_drive_out_set, DriveOutActivity.class);

        // The full-colour camera: its own light page, defog and digital zoom, and alarm-only recording.
        hub = SettingDevices.settings(SettingDevices.bind("13800003710", "a1LocKFC001", "NEW3710"));
        // Infrared opens BlackLightDeviceInfraredActivity, and the defog and digital zoom rows
        // show, each in its HUB_ROWS place.
        pages = hub(hub, R.id.iv_info, DeviceDetailInfoActivity.class, R.id.view_update, DeviceUpgradeActivity.class,
                R.id.viewClickCloud, CloudServiceSettingActivity.class, R.id.viewClickAiAlarm, AlarmSettingActivity.class,
                R.id.viewClickAiLink, AILinkSettingActivity.class, R.id.view_record_plan, RecordAndStorageActivity.class,
                R.id.view_infrared_mode, BlackLightDeviceInfraredActivity.class, R.id.view_defogge_settings, ManualDefoggeActivity.class,
                R.id.view_video_encode, VideoEncodingSettingActivity.class, R.id.view_osd_setting, VideoOsdSettingActivity.class,
                R.id.view_time, TimeSettingActivity.class, R.id.view_call_setting, CallSettingActivity.class,
                R.id.view_digit_zoom, LensSettingActivity.class, R.id.view_wireless, WlanNetworkSettingActivity.class,
                R.id.view_scheduled_maintenance, ScheduledMaintenanceActivity.class, R.id.view_advanced_settings, AdvanceSettingActivity.class);
        // pages.get(5) is RecordAndStorageActivity, the sixth pair.
        assertTrue(pages.get(5).findViewById(R.id.multi_view_alarm_record).isShown());

        // The wired-only camera: no Wi-Fi row, and its card row tells only the card's state.
        hub = SettingDevices.settings(SettingDevices.bind("13800003712", "a1LocMWIR01", "NEW3712"));
        // view_wireless is left out of the pairs, so the hub check fails if this camera shows a
        // Wi-Fi row.
        pages = hub(hub, R.id.iv_info, DeviceDetailInfoActivity.class, R.id.view_update, DeviceUpgradeActivity.class,
                R.id.viewClickCloud, CloudServiceSettingActivity.class, R.id.viewClickAiAlarm, AlarmSettingActivity.class,
                R.id.viewClickAiLink, AILinkSettingActivity.class, R.id.view_record_plan, RecordAndStorageActivity.class,
                R.id.view_infrared_mode, LightSettingActivity.class, R.id.view_video_encode, VideoEncodingSettingActivity.class,
                R.id.view_osd_setting, VideoOsdSettingActivity.class, R.id.view_time, TimeSettingActivity.class,
                R.id.view_call_setting, CallSettingActivity.class, R.id.view_scheduled_maintenance, ScheduledMaintenanceActivity.class,
                R.id.view_advanced_settings, AdvanceSettingActivity.class);
        // The storage row on the record page (index 5) must carry the card-status label on the
        // left and the writing state on the right.
        SettingsItemView storage = pages.get(5).findViewById(R.id.item_storage);
        assertEquals(pages.get(5).getString(R.string.memory_card_status), ((TextView) storage.findViewById(R.id.left_txt_view)).getText().toString());
        assertEquals(pages.get(5).getString(R.string.memory_card_writing), storage.getRightText());
    }

    @Test
    public void spcPanAndTiltPageReadsItsDirectionAndKeepsTheOneChosen() {
        Intent hub = SettingDevices.settings(SettingDevices.bind("13800003702", "a1LocSPC001", "NEW3702"));
        // Infrared opens DeviceInfraredNightModeActivity here, and the privacy-occlusion row opens
        // TimeOcclusionActivity.
        List<Activity> pages = hub(hub, R.id.iv_info, DeviceDetailInfoActivity.class, R.id.view_update, DeviceUpgradeActivity.class,
                R.id.viewClickCloud, CloudServiceSettingActivity.class, R.id.viewClickAiAlarm, AlarmSettingActivity.class,
                R.id.viewClickAiLink, AILinkSettingActivity.class, R.id.view_record_plan, RecordAndStorageActivity.class,
                R.id.view_infrared_mode, DeviceInfraredNightModeActivity.class, R.id.view_video_encode, VideoEncodingSettingActivity.class,
                R.id.view_osd_setting, VideoOsdSettingActivity.class, R.id.view_time, TimeSettingActivity.class,
                R.id.view_call_setting, CallSettingActivity.class, R.id.view_wireless, WlanNetworkSettingActivity.class,
                R.id.view_privace_occlusion, TimeOcclusionActivity.class, R.id.view_scheduled_maintenance, ScheduledMaintenanceActivity.class,
                R.id.view_advanced_settings, AdvanceSettingActivity.class);
        // A camera with a motor follows what moves.
        rows(pages.get(4), AI_LINK_ROWS, R.id.view_motion_follow, MotionFollowActivity.class);
        // Kept so that the PTZ page can be reopened from the same advanced page after the change.
        Activity advanced = last(pages);
        // Three pairs in ADVANCED_ROWS order; the last opened page is PtzSettingActivity.
        Activity ptz = last(rows(advanced, ADVANCED_ROWS, R.id.view_update_password, DeviceModifyPasswordActivity.class,
                R.id.view_lan_set, LanNetworkSettingActivity.class, R.id.view_ptz_setting, PtzSettingActivity.class));
        assertEquals(ptz.getString(R.string.normal), right(ptz, R.id.view_ptz_direction));
        // The tap opens the direction chooser; pick(1) chooses the entry the reopened page must
        // read as ptz_invert_up_and_down.
        ptz.findViewById(R.id.view_ptz_direction).performClick();
        SettingDevices.pick(1);
        // The old PTZ page is taken off the stack so the reopened one has to read the direction
        // from the camera instead of keeping it on screen.
        ActivityStackUtil.remove(ptz);
        // The reopened page is checked with readWell by open(), so reading back the new direction
        // must also raise no toast.
        assertEquals(ptz.getString(R.string.ptz_invert_up_and_down), right(open(advanced, R.id.view_ptz_setting, PtzSettingActivity.class), R.id.view_ptz_direction));

        // The older SPC: a privacy-mask switch in place of the newer one's privacy-mask page, and a card page without its capacity.
        String old = SettingDevices.bind("13800003713", "a1LocMSPC01", "NEW3713");
        hub = SettingDevices.settings(old);
        // No privacy-occlusion pair here, so the older camera must not show the page the newer one
        // opens.
        pages = hub(hub, R.id.iv_info, DeviceDetailInfoActivity.class, R.id.view_update, DeviceUpgradeActivity.class,
                R.id.viewClickCloud, CloudServiceSettingActivity.class, R.id.viewClickAiAlarm, AlarmSettingActivity.class,
                R.id.viewClickAiLink, AILinkSettingActivity.class, R.id.view_record_plan, RecordAndStorageActivity.class,
                R.id.view_infrared_mode, DeviceInfraredNightModeActivity.class, R.id.view_video_encode, VideoEncodingSettingActivity.class,
                R.id.view_osd_setting, VideoOsdSettingActivity.class, R.id.view_time, TimeSettingActivity.class,
                R.id.view_call_setting, CallSettingActivity.class, R.id.view_wireless, WlanNetworkSettingActivity.class,
                R.id.view_scheduled_maintenance, ScheduledMaintenanceActivity.class, R.id.view_advanced_settings, AdvanceSettingActivity.class);
        // A hub of its own, built directly because hub() leaves no hub open to toggle the switch
        // row on.
        DeviceSettingActivity settings = Robolectric.buildActivity(DeviceSettingActivity.class, hub).setup().get();
        SettingDevices.run(1000);
        assertTrue(settings.findViewById(R.id.view_lens_occlusion).isShown());
        // The switch reads unchecked first, so a checked state after reopening can come only from
        // the set below.
        assertFalse(check(settings, R.id.view_lens_occlusion).isChecked());
        check(settings, R.id.view_lens_occlusion).performClick();
        // Waits for the set to finish before the hub is rebuilt; the return value is not asserted.
        settle();
        ActivityStackUtil.remove(settings);
        // A new hub must read the switch state from the camera, so checked means the set was kept.
        settings = Robolectric.buildActivity(DeviceSettingActivity.class, hub).setup().get();
        SettingDevices.run(1000);
        assertTrue(check(settings, R.id.view_lens_occlusion).isChecked());
        ActivityStackUtil.remove(settings);
        // recordToCard gets a time 60 000 ms before now, before the card page opens, so the card
        // page reads a card with that entry.
        PanelDevice.recordToCard(old, System.currentTimeMillis() - 60_000, 30, false);
        // pages.get(5) is the record page of the older camera; its storage row opens
        // SDInfoActivity.
        Activity card = open(pages.get(5), R.id.item_storage, SDInfoActivity.class);
        assertTrue(card.findViewById(R.id.tv_status).isShown());
        // The capacity block must be hidden while the status line shows.
        assertFalse(card.findViewById(R.id.rl_capacity).isShown());
    }

    @Test
    public void apcAndQpcPagesReadTheirFactorySettings() {
        Intent apc = SettingDevices.settings(SettingDevices.bind("13800003703", "a1LocAPC001", "NEW3703"));
        // Like the first IPC, this model's update row opens OtaActivity, and its infrared row
        // opens NewLightSettingActivity.
        List<Activity> pages = hub(apc, R.id.iv_info, DeviceDetailInfoActivity.class, R.id.view_update, OtaActivity.class,
                R.id.viewClickCloud, CloudServiceSettingActivity.class, R.id.viewClickAiAlarm, AlarmSettingActivity.class,
                R.id.viewClickAiLink, AILinkSettingActivity.class, R.id.view_record_plan, RecordAndStorageActivity.class,
                R.id.view_infrared_mode, NewLightSettingActivity.class, R.id.view_video_encode, VideoEncodingSettingActivity.class,
                R.id.view_osd_setting, VideoOsdSettingActivity.class, R.id.view_time, TimeSettingActivity.class,
                R.id.view_call_setting, CallSettingActivity.class, R.id.view_wireless, WlanNetworkSettingActivity.class,
                R.id.view_scheduled_maintenance, ScheduledMaintenanceActivity.class, R.id.view_advanced_settings, AdvanceSettingActivity.class);
        rows(pages.get(4), AI_LINK_ROWS, R.id.view_sound_light, SoundLightActivity.class);
        // Both the password and LAN rows show on this advanced page, while PTZ and SIM do not.
        rows(last(pages), ADVANCED_ROWS, R.id.view_update_password, DeviceModifyPasswordActivity.class, R.id.view_lan_set, LanNetworkSettingActivity.class);

        Intent qpc = SettingDevices.settings(SettingDevices.bind("13800003704", "a1LocQPC001", "NEW3704"));
        // viewClickQpcLink sits after AI linkage in HUB_ROWS, so pages.get(4) is still AI linkage
        // and QpcLinkActivity is at index 5.
        pages = hub(qpc, R.id.iv_info, DeviceDetailInfoActivity.class, R.id.view_update, DeviceUpgradeActivity.class,
                R.id.viewClickCloud, CloudServiceSettingActivity.class, R.id.viewClickAiAlarm, AlarmSettingActivity.class,
                R.id.viewClickAiLink, AILinkSettingActivity.class, R.id.viewClickQpcLink, QpcLinkActivity.class,
                R.id.view_record_plan, RecordAndStorageActivity.class, R.id.view_infrared_mode, DeviceInfraredSettingActivity.class,
                R.id.view_video_encode, VideoEncodingSettingActivity.class, R.id.view_osd_setting, VideoOsdSettingActivity.class,
                R.id.view_time, TimeSettingActivity.class, R.id.view_call_setting, CallSettingActivity.class,
                R.id.view_wireless, WlanNetworkSettingActivity.class, R.id.view_scheduled_maintenance, ScheduledMaintenanceActivity.class,
                R.id.view_advanced_settings, AdvanceSettingActivity.class);
        rows(pages.get(4), AI_LINK_ROWS, R.id.view_motion_follow, MotionFollowActivity.class);
        // The last of the three advanced pairs is the PTZ page, on which the tracking direction is
        // checked.
        Activity ptz = last(rows(last(pages), ADVANCED_ROWS, R.id.view_update_password, DeviceModifyPasswordActivity.class,
                R.id.view_lan_set, LanNetworkSettingActivity.class, R.id.view_ptz_setting, PtzSettingActivity.class));
        // Its tracking direction: normal; reversed, it reads back.
        assertEquals(ptz.getString(R.string.normal), right(ptz, R.id.view_ptz_track_inversion));
        // pick(1) chooses the reversed tracking entry, which must read back as track_reverse.
        ptz.findViewById(R.id.view_ptz_track_inversion).performClick();
        SettingDevices.pick(1);
        // Taken off the stack so the reopened page reads the inversion from the camera.
        ActivityStackUtil.remove(ptz);
        // Reopened from the same advanced page through open(), which also asserts it loads without
        // a toast.
        assertEquals(ptz.getString(R.string.track_reverse), right(open(last(pages), R.id.view_ptz_setting, PtzSettingActivity.class), R.id.view_ptz_track_inversion));
    }

    @Test
    public void lightCamerasOfferTheirOwnNightChoices() {
        // The dual-light camera (infrared and white light) chooses its night mode: smart lighting shows the lighting delay.
        String dual = SettingDevices.bind("13800003712", "a1LocLDL001", "LDL500001");
        // Sets the camera's devappopt face option to 1 before the page opens; the see_face row
        // checked below shows on this page.
        SettingDevices.device(dual, "devappopt -act set -face 1");
        // Baseline for the readWell below, since this page is opened without hub().
        int toasts = ShadowToast.shownToastCount();
        // Opened straight from the hub row; the last argument is 300, as hub() uses, against 1000
        // for the recorder below.
        Activity light = readWell(SettingDevices.openFromHub(SettingDevices.settings(dual), R.id.view_infrared_mode, DeviceInfraredSettingActivity.class, 300), toasts);
        assertEquals(light.getString(R.string.infrared_night), right(light, R.id.color_setting_shine_mode));
        assertTrue(light.findViewById(R.id.see_face).isShown());
        light.findViewById(R.id.color_setting_shine_mode).performClick();
        // pick(2) chooses smart lighting, after which the shine-time row shows the lighting delay
        // of 30 seconds.
        SettingDevices.pick(2);
        assertEquals("30" + light.getString(R.string.second), right(light, R.id.color_setting_shine_time));
        // Saving sends the choice, and settle waits for it before the camera is read.
        light.findViewById(R.id.btn_save).performClick();
        settle();
        // The config is read from the device, not the page. The trailing semicolon bounds the
        // value, so a shinemode of 20 would not match.
        assertTrue(SettingDevices.read(dual, "ircfg -act list").contains("shinemode=2;"));

        // The variable-light camera, switched to manual control, shows its light sensitivities and automatic dimming.
        TestSupport.armClicks();
        String variable = SettingDevices.bind("13800003712", "a1LocLVL001", "LVL500002");
        // A new baseline, taken after the first camera's save.
        toasts = ShadowToast.shownToastCount();
        light = readWell(SettingDevices.openFromHub(SettingDevices.settings(variable), R.id.view_infrared_mode, DeviceInfraredSettingActivity.class, 300), toasts);
        // Tapping the mode row and picking 1 switches to manual control, which changes which light
        // rows are visible.
        light.findViewById(R.id.color_setting_mode).performClick();
        SettingDevices.pick(1);
        // color_setting_manual_switch and light_level are queried but expected hidden; the other
        // three rows must show in this order.
        assertEquals(java.util.Arrays.asList("open_light_sensitivity", "close_light_sensitivity", "variable_optical"),
                shown(light, R.id.color_setting_manual_switch, R.id.open_light_sensitivity, R.id.close_light_sensitivity, R.id.variable_optical, R.id.light_level));
        // The close-light sensitivity reads 60 as a plain number with no unit.
        assertEquals("60", right(light, R.id.close_light_sensitivity));

        // The recorder whose channels have full-colour lights: its light page offers their light switch, lit automatically.
        TestSupport.armClicks();
        toasts = ShadowToast.shownToastCount();
        Intent nvr = SettingDevices.settings(SettingDevices.bind("13800003712", "a1LocLNVR01", "LNV500004"));
        // The recorder's light page is opened with 1000 instead of 300 for the last argument.
        light = readWell(SettingDevices.openFromHub(nvr, R.id.view_infrared_mode, NvrNewDeviceInfraredSettingActivity.class, 1000), toasts);
        assertEquals(light.getString(R.string.auto_on_lights), lightSwitch(light));
        // The visible rows are kept so the reopened page can be compared against exactly the same
        // list.
        List<String> rows = shown(light, NVR_LIGHT_ROWS);
        assertTrue(rows.contains("light_black_dev"));
        // Opened again (its channel's capabilities now known), it shows the same rows and values; a change made there reads back.
        ActivityStackUtil.remove(light);
        // The first page raised no toast, so the same baseline still holds.
        light = readWell(SettingDevices.openFromHub(nvr, R.id.view_infrared_mode, NvrNewDeviceInfraredSettingActivity.class, 1000), toasts);
        assertEquals(rows, shown(light, NVR_LIGHT_ROWS));
        assertEquals(light.getString(R.string.auto_on_lights), lightSwitch(light));
        // pick(2) chooses the entry that, once saved, must read back as IDC_TIMING_MODE.
        light.findViewById(R.id.light_black_dev).performClick();
        SettingDevices.pick(2);
        light.findViewById(R.id.btn_save).performClick();
        settle();
        ActivityStackUtil.remove(light);
        // The save adds one toast, so the reopened page is held to the baseline plus one; a second
        // toast from the read would still fail.
        light = readWell(SettingDevices.openFromHub(nvr, R.id.view_infrared_mode, NvrNewDeviceInfraredSettingActivity.class, 1000), toasts + 1);
        assertEquals(light.getString(R.string.IDC_TIMING_MODE), lightSwitch(light));
    }

    /** The rows an NVR's light page may show. */
    private static final int[] NVR_LIGHT_ROWS = {R.id.light_dev_type, R.id.light_open_mode, R.id.color_setting_mode,
            R.id.color_setting_shine_mode, R.id.color_setting_night_time, R.id.color_setting_shine_time, R.id.see_face,
            R.id.light_black_dev, R.id.layout_seekbar, R.id.lighting_level_layout, R.id.auto_light_mode, R.id.open_light_time};

    private static String lightSwitch(Activity page) {
        // This row is a SettingsContentView, not the SettingsItemView that right() expects, so its
        // right text is read here.
        return ((com.evderix.jcoplus.ui.SettingsContentView) page.findViewById(R.id.light_black_dev)).getRightText();
    }

    @Test
    public void batteryCamerasPagesReadTheirFactorySettings() {
        // Battery models are opened through batterySettings rather than settings.
        Intent lpc = SettingDevices.batterySettings(SettingDevices.bind("13800003705", "a1LocLPC4G1", "NEW3705"));
        // Only the advanced page is checked beyond the hub: it must show the LAN row alone. This
        // model has no cloud or AI rows, but does have 4G, power-mode and solar-power pages.
        rows(last(hub(lpc, R.id.iv_info, DeviceDetailInfoActivity.class, R.id.view_update, DeviceUpgradeActivity.class,
                R.id.viewClick4g, Device4GManageWebActivity.class, R.id.view_lpc_power_mode, LpcAlarmHomeKeepActivity.class,
                R.id.view_record_plan, LpcRecordPlanActivity.class, R.id.view_battery_management, BatteryManageActivity.class,
                R.id.view_power_state, Device4GSolarPowerActivity.class, R.id.view_infrared_mode, LpcDeviceInfraredSettingActivity.class,
                R.id.view_time, LpcTimeSettingActivity.class, R.id.view_call_setting, CallSettingActivity.class,
                R.id.view_wireless, WlanNetworkSettingActivity.class, R.id.view_scheduled_maintenance, ScheduledMaintenanceActivity.class,
                R.id.view_advanced_settings, AdvanceSettingActivity.class)), ADVANCED_ROWS, R.id.view_lan_set, LanNetworkSettingActivity.class);

        // The 4G battery camera with a floodlight and two SIM cards.
        Intent klpc = SettingDevices.batterySettings(SettingDevices.bind("13800003711", "a1LocKLPC01", "NEW3711"));
        // Without a solar-power row, its infrared row opens LpcDeviceInfraredSupplementActivity;
        // its advanced page must also show viewSwitch4G for the SIM choice.
        rows(last(hub(klpc, R.id.iv_info, DeviceDetailInfoActivity.class, R.id.view_update, DeviceUpgradeActivity.class,
                R.id.viewClick4g, Device4GManageWebActivity.class, R.id.view_lpc_power_mode, LpcAlarmHomeKeepActivity.class,
                R.id.view_record_plan, LpcRecordPlanActivity.class, R.id.view_battery_management, BatteryManageActivity.class,
                R.id.view_infrared_mode, LpcDeviceInfraredSupplementActivity.class,
                R.id.view_time, LpcTimeSettingActivity.class, R.id.view_call_setting, CallSettingActivity.class,
                R.id.view_wireless, WlanNetworkSettingActivity.class, R.id.view_scheduled_maintenance, ScheduledMaintenanceActivity.class,
                R.id.view_advanced_settings, AdvanceSettingActivity.class)), ADVANCED_ROWS, R.id.view_lan_set, LanNetworkSettingActivity.class,
                R.id.viewSwitch4G, SwitchCardActivity.class);

        Intent aov = SettingDevices.batterySettings(SettingDevices.bind("13800003706", "a1LocAOV001", "NEW3706"));
        // The alarm row opens AlarmSettingAovActivity, and there is no video-encode row, so the
        // hub check fails if one shows.
        List<Activity> pages = hub(aov, R.id.iv_info, DeviceDetailInfoActivity.class, R.id.view_update, DeviceUpgradeActivity.class,
                R.id.viewClickCloud, CloudServiceSettingActivity.class, R.id.viewClickAiAlarm, AlarmSettingAovActivity.class,
                R.id.viewClickAiLink, AILinkSettingActivity.class, R.id.view_record_plan, LpcRecordPlanActivity.class,
                R.id.view_battery_management, BatteryManageActivity.class, R.id.view_infrared_mode, NewLightSettingActivity.class,
                R.id.view_osd_setting, VideoOsdSettingActivity.class, R.id.view_time, TimeSettingActivity.class,
                R.id.view_call_setting, CallSettingActivity.class, R.id.view_wireless, WlanNetworkSettingActivity.class,
                R.id.view_scheduled_maintenance, ScheduledMaintenanceActivity.class, R.id.view_advanced_settings, AdvanceSettingActivity.class);
        // pages.get(4) is still AI linkage, where only the sound-and-light row may show.
        rows(pages.get(4), AI_LINK_ROWS, R.id.view_sound_light, SoundLightActivity.class);
        rows(last(pages), ADVANCED_ROWS, R.id.view_lan_set, LanNetworkSettingActivity.class);

        // This model is opened through settings() even though its hub shows battery management and
        // HouseKeepActivity.
        Intent ml = SettingDevices.settings(SettingDevices.bind("13800003707", "a1LocLPCML1", "NEW3707"));
        // Here the picture-and-sound row takes the place of the infrared row, and again only the
        // LAN row may show on the advanced page.
        rows(last(hub(ml, R.id.iv_info, DeviceDetailInfoActivity.class, R.id.view_update, DeviceUpgradeActivity.class,
                R.id.viewClickCloud, CloudServiceSettingActivity.class, R.id.view_lpc_power_mode, HouseKeepActivity.class,
                R.id.view_record_plan, LpcRecordPlanActivity.class, R.id.view_battery_management, BatteryManageActivity.class,
                R.id.view_pic_and_sound, PicAndSoundActivity.class,
                R.id.view_video_encode, VideoEncodingSettingActivity.class, R.id.view_osd_setting, VideoOsdSettingActivity.class,
                R.id.view_time, TimeSettingActivity.class, R.id.view_call_setting, CallSettingActivity.class,
                R.id.view_wireless, WlanNetworkSettingActivity.class, R.id.view_scheduled_maintenance, ScheduledMaintenanceActivity.class,
                R.id.view_advanced_settings, AdvanceSettingActivity.class)), ADVANCED_ROWS, R.id.view_lan_set, LanNetworkSettingActivity.class);
    }

    @Test
    public void recorderPagesReadItsAddressAndChannelAlarmsAndKeepTheAlarmsSwitchedOn() {
        Intent hub = SettingDevices.settings(SettingDevices.bind("13800003708", "a1zWdSq3ptX", "NEW3708"));
        // view_screen_set is opened but not checked by the row list (see hub()), so pages.get(4)
        // is AI linkage and index 5 is NVRScreenSetActivity.
        List<Activity> pages = hub(hub, R.id.iv_info, DeviceDetailInfoActivity.class, R.id.view_update, DeviceUpgradeActivity.class,
                R.id.viewClickCloud, CloudServiceSettingActivity.class, R.id.viewClickAiAlarm, AlarmSettingActivity.class,
                R.id.viewClickAiLink, AILinkSettingActivity.class, R.id.view_screen_set, NVRScreenSetActivity.class,
                R.id.view_record_plan, NvrRecordAndStorageActivity.class, R.id.view_infrared_mode, NvrNewDeviceInfraredSettingActivity.class,
                R.id.view_time, TimeSettingActivity.class, R.id.view_sdcard, NvrSDInfoActivity.class,
                R.id.view_scheduled_maintenance, ScheduledMaintenanceActivity.class, R.id.view_advanced_settings, AdvanceSettingActivity.class);
        // Its wired address.
        Activity wired = last(rows(last(pages), ADVANCED_ROWS, R.id.view_lan_set, LanNetworkSettingActivity.class));
        assertEquals("192.168.1.64", ((TextView) wired.findViewById(R.id.et_lan_ip)).getText().toString());
        assertEquals("192.168.1.1", ((TextView) wired.findViewById(R.id.et_preferred_dns)).getText().toString());

        // Its first channel's warning light, siren and alarm input: off, 10 s, 3 times; switched on, they stay on.
        Activity link = pages.get(4);
        // The sound-and-light row is opened from the AI linkage page through open(), without
        // rows(), so the other AI linkage rows are not checked here.
        SoundLightActivity alarms = open(link, R.id.view_sound_light, SoundLightActivity.class);
        // The light duration is shown with the localized seconds suffix, while the sound count is
        // a bare 3.
        assertEquals("10" + alarms.getString(R.string.second), right(alarms, R.id.lightDuration));
        assertEquals("3", right(alarms, R.id.soundDuration));
        // Each switch starts off; its set is allowed to settle before the next switch is tapped,
        // so the three sets go out one after another.
        for (int row : new int[]{R.id.lightCheckView, R.id.soundCheckView, R.id.ioCheckView}) {
            assertFalse(check(alarms, row).isChecked());
            check(alarms, row).performClick();
            settle();
        }
        // Taken off the stack so the reopened page reads the three switches from the recorder.
        ActivityStackUtil.remove(alarms);
        SoundLightActivity again = open(link, R.id.view_sound_light, SoundLightActivity.class);
        for (int row : new int[]{R.id.lightCheckView, R.id.soundCheckView, R.id.ioCheckView}) assertTrue(check(again, row).isChecked());

        // A recorder that keeps what its disks hold to itself: its disk page shows each disk's state only.
        hub = SettingDevices.settings(SettingDevices.bind("13800003714", "a1LocMNVR01", "NEW3714"));
        int toasts = ShadowToast.shownToastCount();
        // The disk page comes through readWell, so the read must raise no toast before its list is
        // inspected.
        ListView disks = readWell(SettingDevices.openFromHub(hub, R.id.view_sdcard, NvrSDInfoActivity.class, 300), toasts).findViewById(R.id.listview);
        // The first row is built directly from the adapter. If the list has no disks, getView
        // throws and the test fails.
        View disk = disks.getAdapter().getView(0, null, disks);
        assertEquals(disks.getContext().getString(R.string.normal), ((TextView) disk.findViewById(R.id.tv_status)).getText().toString());
        // The record block of the disk row must be GONE, not just invisible.
        assertEquals(View.GONE, disk.findViewById(R.id.linear_record).getVisibility());
    }

    /** Signed in, the camera of that model placed on the LAN and found by LAN mode's search: its LAN settings hub. */
    private LanSettingActivity lanSettings(String account, String id, String model) throws Exception {
        // The test server and sign-in come before anything is placed on the LAN, as in every other
        // test path through TestSupport.
        TestSupport.agree();
        TestSupport.server();
        TestSupport.signIn(account);
        // Both properties point LAN mode's broadcast at loopback and at LanCamera's UDP port, so
        // the search reaches the stub camera in this process.
        System.setProperty("lan.broadcast.address", "127.0.0.1");
        System.setProperty("lan.broadcast.port", String.valueOf(LanCamera.udpPort()));
        // The stub camera is placed under the iot id with the given model, on loopback, with the
        // given user name.
        LanCamera.place(id, "127.0.0.1", model, "admin");
        // Kept in the field rather than a local so tearDown can end the search and its threads.
        search = Robolectric.buildActivity(LanSearchActivity.class).setup();
        RecyclerView list = search.get().findViewById(R.id.recyclerView);
        // Waits up to 30 for exactly one found device; a second answer would also keep this from
        // passing.
        assertTrue(TestSupport.idleUntil(() -> {
            SettingDevices.run(50);
            return list.getAdapter().getItemCount() == 1;
        }, 30));
        // The LAN hub finds the camera through the iotId extra, which matches the id placed above.
        LanSettingActivity settings = Robolectric.buildActivity(LanSettingActivity.class,
                new Intent(search.get(), LanSettingActivity.class).putExtra("iotId", id)).setup().get();
        // The hub's reads are awaited, but not asserted; callers check the rows and pages
        // afterwards.
        settle();
        return settings;
    }

    @Test
    public void lanPagesReadAPlacedCameraAndKeepItsNationalStandardAccess() throws Exception {
        LanSettingActivity settings = lanSettings("13800003709", "NEW3709", "IPC");
        // Pairs follow LAN_ROWS order, and the last page is LanAdvanceSettingActivity.
        Activity advanced = last(rows(settings, LAN_ROWS, R.id.device_info, LanDeviceDetailInfoActivity.class,
                R.id.network_params, LanNetParamsActivity.class, R.id.view_infrared_mode, LightSettingActivity.class,
                R.id.view_record_plan, RecordAndStorageActivity.class, R.id.view_call_setting, CallSettingActivity.class,
                R.id.view_wireless, WlanNetworkSettingActivity.class, R.id.view_scheduled_maintenance, ScheduledMaintenanceActivity.class,
                R.id.view_advanced_settings, LanAdvanceSettingActivity.class));
        // The password and PTZ rows must be hidden for this camera; pages.get(3) is
        // LanGuoBiaoActivity.
        List<Activity> pages = rows(advanced, LAN_ADVANCED_ROWS, R.id.view_video_encode, LanVideoEncodeActivity.class, R.id.view_osd_setting, LanOsdSettingActivity.class,
                R.id.view_pic_setting, LanPicSettingActivity.class, R.id.view_national_standard, LanGuoBiaoActivity.class);

        // National-standard (GB28181) access: off at port 5060; switched on and saved, it reads on.
        Activity standard = pages.get(3);
        assertEquals("5060", right(standard, R.id.itemPort));
        // gb_switch0 is the off label, and gb_switch1 the on label checked after reopening.
        assertEquals(standard.getString(R.string.gb_switch0), right(standard, R.id.itemSwitch));
        standard.findViewById(R.id.itemSwitch).performClick();
        // pick(1) switches access on, and viewSave sends it to the camera.
        SettingDevices.pick(1);
        standard.findViewById(R.id.viewSave).performClick();
        settle();
        // Taken off the stack so the reopened page reads the switch from the camera.
        ActivityStackUtil.remove(standard);
        Activity again = open(advanced, R.id.view_national_standard, LanGuoBiaoActivity.class);
        assertEquals(again.getString(R.string.gb_switch1), right(again, R.id.itemSwitch));
    }

    @Test
    public void lanPagesReadAPlacedQpcAndItsOnScreenTextForEachLens() throws Exception {
        LanSettingActivity settings = lanSettings("13800003711", "NEW3711", "QPC");
        // Opened directly instead of through rows(), so the LAN hub's other rows are not checked
        // for this camera.
        Activity advanced = open(settings, R.id.view_advanced_settings, LanAdvanceSettingActivity.class);
        // All six advanced rows show for the QPC; index 2 is LanOsdSettingActivity.
        Activity osd = rows(advanced, LAN_ADVANCED_ROWS, R.id.view_update_password, DeviceModifyPasswordActivity.class,
                R.id.view_video_encode, LanVideoEncodeActivity.class, R.id.view_osd_setting, LanOsdSettingActivity.class,
                R.id.view_pic_setting, LanPicSettingActivity.class, R.id.view_national_standard, LanGuoBiaoActivity.class,
                R.id.view_ptz_setting, PtzSettingActivity.class).get(2);
        // The second lens's name, changed and saved, is kept apart from the first's.
        assertEquals("Camera", ((TextView) osd.findViewById(R.id.et_osd_name)).getText().toString());
        // Tapping the lens row and picking 1 selects the second lens before its name is edited.
        osd.findViewById(R.id.view_device_osd).performClick();
        SettingDevices.pick(1);
        ((TextView) osd.findViewById(R.id.et_osd_name)).setText("Gate");
        // The save is awaited, then the config is read straight from the device.
        osd.findViewById(R.id.btn_save).performClick();
        settle();
        String text = PanelDevice.jcp("NEW3711", "osdcfg -act list");
        // Passes only if lens 0 keeps Camera and an entry starting with # names lens 1 Gate; the
        // message prints the whole config.
        assertTrue(text, text.contains("id=0;name=Camera;") && text.contains("#id=1;name=Gate;"));
    }

    @Test
    public void localConnectPagesReadTheCameraOnItsHotspot() throws Exception {
        // The hotspot is set up before the camera is placed, and the placed id matches the tail of
        // the hotspot name.
        LocalCameraTest.onItsHotspot("HSIPC0003710");
        // Placed as an IPC on loopback with the user name admin, like the LAN tests.
        LanCamera.place("0003710", "127.0.0.1", "IPC", "admin");
        LocalDeviceSettingActivity settings = Robolectric.buildActivity(LocalDeviceSettingActivity.class).setup().get();
        TextView id = settings.findViewById(R.id.tv_device_id);
        // Waits up to 30 until the header shows the product key and the placed id joined by @.
        assertTrue(TestSupport.idleUntil(() -> {
            SettingDevices.run(50);
            return "a1LocIPC001@0003710".equals(id.getText().toString());
        }, 30));
        // All nine local rows must show in LOCAL_ROWS order, and each must open its page with no
        // toast.
        rows(settings, LOCAL_ROWS, R.id.rl_head, LocalInfoActivity.class, R.id.view_time, LocalTimeSettingActivity.class,
                R.id.view_password, LocalUpdatePasswordActivity.class, R.id.view_remote_access, LocalWlanActivity.class,
                R.id.view_networking_lan, LocalLanNetworkSettingActivity.class, R.id.view_motion, LocalDeviceMotionActivity.class,
                R.id.advance_infrared_setting, LocalInfraredSettingActivity.class, R.id.view_record_plan, LocalRecordPlanListActivity.class,
                R.id.view_sdcard, LocalSDFormatActivity.class);
    }

    @Test
    public void digitalZoomPageLetsGoOfItsSpinnerWhenTheCameraDoesNotAnswer() {
        String iotId = SettingDevices.bind("13800003715", "a1LocKFC001", "NEW3715");
        // The hub is built and given time to read before the device is replaced, so it opens with
        // the real answers.
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, SettingDevices.settings(iotId)).setup().get();
        SettingDevices.run(1000);
        // From here on the camera answers none of its commands.
        Map<String, IPCDevice> devices = ReflectionHelpers.getField(DevManager.getDevManager(), "deviceMap");
        // Every command fails: the callback gets onComplete(false, null), posted to the main
        // looper so the failure arrives later, like a real reply.
        devices.put(iotId, new IPCDevice(hub, iotId) {
            @Override
            public void dataServicesByJcp(String cmd, IPanelCallback callback) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onComplete(false, null));
            }
        });
        // The finally block takes the stub out of the DevManager singleton even if an assertion
        // fails.
        try {
            hub.findViewById(R.id.view_digit_zoom).performClick();
            // The tap must start LensSettingActivity even though the camera now fails every
            // command.
            Intent next = shadowOf(hub).getNextStartedActivity();
            assertEquals(LensSettingActivity.class.getName(), next.getComponent().getClassName());
            // The page is built from the started intent, and only its spinner is checked, not
            // toasts or finishing.
            Robolectric.buildActivity(LensSettingActivity.class, next).setup();
            // settle returns false if the spinner is still up after 30, so this passes only if the
            // page closes it after the failed replies.
            assertTrue(settle());
        } finally {
            DevManager.getDevManager().remove(iotId);
        }
    }
}
