package com.evderix.jcoplus.localconnect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.constant.RecordType;
import com.evderix.jcoplus.localconnect.utils.LocalFileUtils;
import com.evderix.jcoplus.ui.PasswordItemView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.dialog.NetworkCheckDialog;
import com.evderix.jcoplus.ui.dialog.PasswordDialog;
import com.evderix.jcoplus.ui.timeline.TimeAreaInfo;
import com.evderix.jcoplus.ui.timeline.TimeLineView;
import com.evderix.stubs.camera.LanCamera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.net.InetAddress;
import java.time.Duration;

/** Local connect with a camera on its own hotspot (placed on this machine, the gateway 127.0.0.1). */
@RunWith(RobolectricTestRunner.class)
public class LocalCameraTest {

    /**
     * Every test starts on the same hotspot name; onItsHotspot also records the user's agreement
     * before the clicks are armed.
     */
    @Before
    public void setUp() throws Exception {
        onItsHotspot("HSIPC0015003");
        TestSupport.armClicks();
    }

    /** The user has agreed and the phone is on the Wi-Fi of that name, the camera's hotspot (gateway 127.0.0.1). */
    public static void onItsHotspot(String ssid) throws Exception {
        TestSupport.agree();
        Context app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.5"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The same connected Wi-Fi NetworkInfo is set both for the Wi-Fi type and as the active
        // network, so either kind of lookup finds a connection.
        NetworkInfo net = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, net);
        shadowOf(cm).setActiveNetworkInfo(net);
    }

    /**
     * Polls for up to 40 rounds of 50 ms looper time, an idleUntil call with a false condition and
     * a limit of 0, and a 20 ms real sleep. That is 2 s of looper time and about 0.8 s of sleeping
     * in all. It returns the latest dialog as soon as it is a showing PasswordDialog, or null if
     * none appears or the thread is interrupted.
     */
    private static PasswordDialog passwordDialog() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The stream starts on a timer thread, in real time.
            TestSupport.idleUntil(() -> false, 0);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return null;
            }
            Dialog d = ShadowDialog.getLatestDialog();
            if (d instanceof PasswordDialog && d.isShowing()) return (PasswordDialog) d;
        }
        return null;
    }

    /**
     * Fills the dialog's password field and presses its confirm button, which submits the password
     * to the connecting page.
     */
    private static void type(PasswordDialog dialog, String password) {
        ((TextView) dialog.findViewById(R.id.et_local_password)).setText(password);
        dialog.findViewById(R.id.btn_sure_ok).performClick();
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheRightOneIsKeptForTheSettings() throws InterruptedException {
        // The camera accepts only Camera2026, so the first password typed below is refused.
        LanCamera.place("0015003", "127.0.0.1", "IPC", "Camera2026");
        // The local-login flag is set before the main page is built.
        JcoApplication.get().setLocalLogin(true);
        LocalMainActivity main = Robolectric.buildActivity(LocalMainActivity.class).setup().get();
        PasswordDialog asked = passwordDialog();
        assertTrue(asked != null);
        type(asked, "Wrong20261");
        // A refused password brings up a new dialog; assertNotSame proves it is not the first
        // dialog still showing.
        PasswordDialog again = passwordDialog();
        assertTrue(again != null);
        assertNotSame(asked, again);
        type(again, "Camera2026");
        // The stream plays, and the password that opened it is kept.
        assertTrue(TestSupport.idleUntil(() -> "Camera2026".equals(LocalFileUtils.getDevicePassword(LocalFileUtils.getLocalDeviceId())), 30));
        // The page marks the password safe on the stream's thread right after keeping it.
        Thread.sleep(100);
        TestSupport.idle();
        // With the stream playing, both the progress bar and the refresh icon are hidden.
        assertEquals(View.GONE, main.findViewById(R.id.pb_local).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.iv_refresh).getVisibility());

        // Tapping the video surface starts the live page; 200 ms of looper time lets the click's
        // posted work run.
        main.findViewById(R.id.glsurface_main).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent liveIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(LocalVideoActivity.class.getName(), liveIntent.getComponent().getClassName());
        LocalVideoActivity live = Robolectric.buildActivity(LocalVideoActivity.class, liveIntent).setup().get();
        live.findViewById(R.id.iv_set).performClick();
        Intent settingsIntent = shadowOf(live).getNextStartedActivity();
        LocalDeviceSettingActivity settings = Robolectric.buildActivity(LocalDeviceSettingActivity.class, settingsIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TextView id = settings.findViewById(R.id.tv_device_id);
        // The settings page is reached from the live page's settings icon; the device id text
        // appears only once that page has connected to the camera.
        assertTrue(TestSupport.idleUntil(() -> "a1LocIPC001@0015003".equals(id.getText().toString()), 30));
    }

    @Test
    public void theLivePagesSnapshotAndRecordingAreSaved() {
        LanCamera.place("0015003", "127.0.0.1", "IPC", "admin");
        // Each test has its own storage, which a fresh process would find anew.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.evderix.jcoplus.util.file.FileHelper.class, "instance", null);
        // Storage and media permissions are granted so the snapshot and the recording can be
        // written.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.READ_MEDIA_VIDEO);
        org.robolectric.android.controller.ActivityController<LocalVideoActivity> page = Robolectric.buildActivity(LocalVideoActivity.class).setup();
        LocalVideoActivity live = page.get();
        // Capture is enabled only once the stream plays, so waiting on it waits for playback.
        assertTrue(TestSupport.idleUntil(() -> live.findViewById(R.id.iv_capture).isEnabled(), 30));
        live.findViewById(R.id.iv_capture).performClick();
        // Exactly one file in the snapshot directory means one tap saved one snapshot.
        assertTrue(TestSupport.idleUntil(() -> new File(LocalFileUtils.getSnapshotPath()).list().length == 1, 10));
        // The first tap starts recording and the second, after the clicks are armed again, stops
        // it.
        live.findViewById(R.id.iv_record).performClick();
        TestSupport.idle();
        TestSupport.armClicks();
        live.findViewById(R.id.iv_record).performClick();
        TestSupport.idle();
        // The stopped recording leaves one file, and it is not empty.
        File[] recordings = new File(LocalFileUtils.getRecordPath()).listFiles();
        assertEquals(1, recordings.length);
        assertTrue(recordings[0].length() > 0);
        // The page is closed so its stream stops before the next test.
        page.pause().stop().destroy();
    }

    @Test
    public void yesterdaysPlanAndAlarmClipsListOnTheCardPageAndOnePlaysWhileAnEmptyDaySaysSo() {
        LanCamera.place("0015003", "127.0.0.1", "IPC", "admin");
        // Two card recordings yesterday: 120 at 09:00 with false, and 60 at 14:00 with true. The
        // assertions below expect them listed as a plan clip and then an alert clip.
        PanelDevice.recordToCard("0015003", TestSupport.yesterdayAt(9, 0).getTimeInMillis(), 120, false);
        PanelDevice.recordToCard("0015003", TestSupport.yesterdayAt(14, 0).getTimeInMillis(), 60, true);
        LocalVideoActivity live = Robolectric.buildActivity(LocalVideoActivity.class).setup().get();
        assertTrue(TestSupport.idleUntil(() -> live.findViewById(R.id.iv_capture).isEnabled(), 30));
        live.findViewById(R.id.iv_disk).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        LocalSDRecordActivity sd = Robolectric.buildActivity(LocalSDRecordActivity.class, shadowOf(live).getNextStartedActivity()).setup().get();
        // Today the camera recorded nothing.
        assertTrue(TestSupport.idleUntil(() -> sd.findViewById(R.id.rl_sd_no_record).isShown(), 30));
        TestSupport.armClicks();
        // Steps the card page back one day, from empty today to yesterday.
        sd.findViewById(R.id.iv_date_pre).performClick();
        TimeLineView ruler = sd.findViewById(R.id.time_line);
        // The list can be null before the day loads, so it is checked first, then for both clips.
        assertTrue(TestSupport.idleUntil(() -> ruler.getScrollView().getRecordInfoList() != null && ruler.getScrollView().getRecordInfoList().size() == 2, 30));
        java.util.List<TimeAreaInfo> clips = ruler.getScrollView().getRecordInfoList();
        // Clips come in start order, 09:00 then 14:00, so index 0 is the plan clip and index 1 is
        // the alert clip.
        assertEquals(RecordType.PLAN_RECORD, clips.get(0).getCloudRecordInfo().getRecordType());
        assertEquals(RecordType.ALERT_RECORD, clips.get(1).getCloudRecordInfo().getRecordType());
        assertFalse(sd.findViewById(R.id.rl_sd_no_record).isShown());
        // The ruler moves to the day's first clip, which plays.
        assertTrue(TestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return sd.findViewById(R.id.iv_capture).isEnabled();
        }, 30));
    }

    @Test
    public void theTimePageReadsTheCamerasClockAndAPickedZoneReadsBack() {
        LanCamera.place("0015003", "127.0.0.1", "IPC", "admin");
        LocalDeviceSettingActivity settings = Robolectric.buildActivity(LocalDeviceSettingActivity.class).setup().get();
        // The page connects 100 ms after it opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // A false condition with limit 1 just gives the other threads time to finish connecting.
        TestSupport.idleUntil(() -> false, 1);
        settings.findViewById(R.id.view_time).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        LocalTimeSettingActivity time = Robolectric.buildActivity(LocalTimeSettingActivity.class, next).setup().get();
        SettingsItemView zone = time.findViewById(R.id.timesetting_zone);
        // The camera reports a zero offset; the clock row is then checked for the current year,
        // taken in UTC to match.
        assertTrue(TestSupport.idleUntil(() -> "GMT+00:00".equals(zone.getRightText()), 30));
        String thisYear = String.valueOf(java.time.Year.now(java.time.ZoneOffset.UTC).getValue());
        assertTrue(((SettingsItemView) time.findViewById(R.id.timesetting_time)).getRightText().contains(thisYear));
        zone.performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(time).getNextStartedActivityForResult();
        com.evderix.jcoplus.setting.activity.DeviceZoneActivity zones = Robolectric.buildActivity(
                com.evderix.jcoplus.setting.activity.DeviceZoneActivity.class, request.intent).setup().get();
        android.widget.ListView list = zones.findViewById(R.id.setting_device_time_zone_lv);
        // The fourth entry of the zone list (index 3) is picked; the page reopened below expects
        // it to read back as GMT-09:30.
        list.getAdapter().getView(3, null, list).findViewById(R.id.time_zone_list_tv).performClick();
        // The zone page was built on its own, so its result is delivered to the time page by hand.
        shadowOf(time).receiveResult(request.intent, shadowOf(zones).getResultCode(), shadowOf(zones).getResultIntent());
        time.findViewById(R.id.btn_save).performClick();
        assertTrue(TestSupport.idleUntil(() -> time.getString(R.string.set_success).equals(ShadowToast.getTextOfLatestToast()), 30));

        // A fresh page built from the same intent reads the zone from the camera again, proving
        // the save reached it.
        LocalTimeSettingActivity reopened = Robolectric.buildActivity(LocalTimeSettingActivity.class, next).setup().get();
        SettingsItemView zoneAgain = reopened.findViewById(R.id.timesetting_zone);
        assertTrue(TestSupport.idleUntil(() -> "GMT-09:30".equals(zoneAgain.getRightText()), 30));
    }

    /**
     * Opens the settings page, gives it 500 ms to start connecting, and fails the test unless the
     * device id appears within the limit.
     */
    private static LocalDeviceSettingActivity connectedSettings() {
        LocalDeviceSettingActivity settings = Robolectric.buildActivity(LocalDeviceSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TextView id = settings.findViewById(R.id.tv_device_id);
        assertTrue(TestSupport.idleUntil(() -> "a1LocIPC001@0015003".equals(id.getText().toString()), 30));
        return settings;
    }

    @Test
    public void aNewAccessPasswordWithASpaceIsRefusedAndTheCameraKeepsItsOwn() {
        LanCamera camera = LanCamera.place("0015003", "127.0.0.1", "IPC", "admin");
        LocalDeviceSettingActivity settings = connectedSettings();
        settings.findViewById(R.id.view_password).performClick();
        LocalUpdatePasswordActivity page = Robolectric.buildActivity(LocalUpdatePasswordActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        ((PasswordItemView) page.findViewById(R.id.piv_pwd)).getEtPwd().setText("Camera 2026");
        ((PasswordItemView) page.findViewById(R.id.piv_pwd_ok)).getEtPwd().setText("Camera 2026");
        // A password containing a space is refused with the error toast.
        page.findViewById(R.id.btn_save).performClick();
        TestSupport.idle();
        assertEquals(page.getString(R.string.setpwd_error), ShadowToast.getTextOfLatestToast());
        // Both the camera and the locally stored password are still admin, so nothing was sent or
        // kept.
        assertEquals("admin", camera.password());
        assertEquals("admin", LocalFileUtils.getDevicePassword(LocalFileUtils.getLocalDeviceId()));
    }

    @Test
    public void aHomeNetworkPasswordWithADoubleQuoteReachesTheCameraWhole() {
        LanCamera.place("0015003", "127.0.0.1", "IPC", "admin");
        LocalDeviceSettingActivity settings = connectedSettings();
        settings.findViewById(R.id.view_remote_access).performClick();
        LocalWlanActivity wlan = Robolectric.buildActivity(LocalWlanActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        android.widget.ListView list = wlan.findViewById(R.id.setting_wlan_lv);
        // The camera lists three networks; the first is clicked and asks for its password.
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getCount() == 3, 30));
        list.performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_local_password)).setText("home\"pass");
        dialog.findViewById(R.id.btn_sure_ok).performClick();
        // The camera's Wi-Fi config is read back; the pattern requires the password with its
        // double quote intact after weppasswd=.
        assertTrue(TestSupport.idleUntil(() -> String.valueOf(LanCamera.jcp("127.0.0.1", "wificfg -act list"))
                .matches(".*mode=1;ssid=HomeNet;.*weppasswd=home\"pass;.*"), 30));
    }

    /** Left with back while it waits for the camera to join the home network, the page's countdown ends there. */
    @Test
    public void leavingTheWifiPageDuringItsCountdownOpensNoLoginAfter() throws Exception {
        LanCamera.place("0015003", "127.0.0.1", "IPC", "admin");
        LocalDeviceSettingActivity settings = connectedSettings();
        settings.findViewById(R.id.view_remote_access).performClick();
        ActivityController<LocalWlanActivity> c = Robolectric.buildActivity(LocalWlanActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
        android.widget.ListView list = c.get().findViewById(R.id.setting_wlan_lv);
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getCount() == 3, 30));
        list.performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_local_password)).setText("home-pass");
        dialog.findViewById(R.id.btn_sure_ok).performClick();
        // The network-check dialog shows that the page has started its countdown.
        assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof NetworkCheckDialog, 30));
        // Back is pressed and the page destroyed while that countdown is running.
        c.get().onBackPressed();
        c.pause().stop().destroy();
        // the phone leaves the camera's hotspot for the home network
        WifiInfo home = ShadowWifiInfo.newInstance();
        shadowOf(home).setSSID("HomeNet");
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(home);
        // Real time and six seconds of looper time pass, past the end of the countdown.
        TestSupport.idleUntil(() -> false, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Nothing was started from the destroyed page, so no login page follows.
        assertNull(shadowOf(c.get()).peekNextStartedActivity());
    }

    @Test
    public void theLightPageOfACameraThatSavesPowerShowsItsSavingRatio() {
        // The settings page reads this camera's capabilities afresh.
        com.evderix.jcoplus.setting.util.DeviceConfigHelper.getInstance().clear();
        LanCamera.place("0015003", "127.0.0.1", "IPC", "admin");
        // This camera's lamp is set apart, it saves power (half its ratio on) and it sees faces at night.
        LanCamera.jcp("127.0.0.1", "devappopt -act set -lampselect 1 -lightalarm 1 -pwr_saving 1 -face 1");
        LanCamera.jcp("127.0.0.1", "solarpowercfg -act set -enable 1 -level 5");
        LocalDeviceSettingActivity settings = connectedSettings();
        settings.findViewById(R.id.advance_infrared_setting).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        // With these options set, the infrared entry leads to LocalNewLightSettingActivity.
        assertEquals(LocalNewLightSettingActivity.class.getName(), next.getComponent().getClassName());
        LocalNewLightSettingActivity light = Robolectric.buildActivity(LocalNewLightSettingActivity.class, next).setup().get();
        com.evderix.jcoplus.ui.SettingsContentView saving = light.findViewById(R.id.view_saving);
        // The saving row appears only after the camera's options are read, so its visibility is
        // polled.
        assertTrue(TestSupport.idleUntil(() -> saving.getVisibility() == View.VISIBLE, 30));
        // The row shows the ratio as a percentage, "50%".
        assertEquals("50%", saving.getRightText());
        // The face row shows because face detection was set on the camera.
        assertEquals(View.VISIBLE, light.findViewById(R.id.see_face).getVisibility());
    }

    @Test
    public void aPlanEndingAtHalfPastEndsOnTheWholeHourItsUserPicks() {
        LanCamera.place("0015003", "127.0.0.1", "IPC", "admin");
        // The camera's plan was set elsewhere to end at half past six in the evening.
        LanCamera.jcp("127.0.0.1", "recplan -act set -enable 1 -week 1,1,1,1,1,1,1 -start_time 08:00:00 -end_time 18:30:00");
        LocalDeviceSettingActivity settings = connectedSettings();
        settings.findViewById(R.id.view_record_plan).performClick();
        LocalRecordPlanListActivity plans = Robolectric.buildActivity(LocalRecordPlanListActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        android.widget.ListView list = plans.findViewById(R.id.setting_sd_manage_list_lv);
        // The adapter is null until the plans load, so it is checked before the count of one plan.
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 30));
        // The row's view is passed with the click so the list's item-click handler opens the plan
        // page.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        LocalAddRecordPlanActivity plan = Robolectric.buildActivity(LocalAddRecordPlanActivity.class, shadowOf(plans).getNextStartedActivity()).setup().get();
        plan.findViewById(R.id.setting_sd_plan_end_time_rl).performClick();
        // The end list runs 01:00 to 24:00: the user picks 20:00.
        com.evderix.jcoplus.setting.SettingDevices.pick(19);
        plan.findViewById(R.id.btn_save).performClick();
        assertTrue(TestSupport.idleUntil(() -> plan.getString(R.string.set_success).equals(ShadowToast.getTextOfLatestToast()), 30));
        // The saved plan on the camera ends on the whole hour picked, 20:00:00, not at half past.
        assertTrue(LanCamera.jcp("127.0.0.1", "recplan -act list").contains("end_time=20:00:00"));
    }

    @Test
    public void theMotionPageShowsTheDetectionTheCameraHasOn() {
        LanCamera.place("0015003", "127.0.0.1", "IPC", "admin");
        // Motion detection was switched on elsewhere; the camera keeps its level, not a threshold.
        LanCamera.jcp("127.0.0.1", "mdmbcfg -act set -enable 1 -level 2");
        LocalDeviceSettingActivity settings = connectedSettings();
        settings.findViewById(R.id.view_motion).performClick();
        LocalDeviceMotionActivity motion = Robolectric.buildActivity(LocalDeviceMotionActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        com.evderix.jcoplus.ui.SettingsItemCheckView enable = motion.findViewById(R.id.motion_enable);
        // The switch turns on once the camera's enabled motion setting is read.
        assertTrue(TestSupport.idleUntil(enable::getRightCheck, 30));
        // The level row shows only while detection is on.
        assertTrue(motion.findViewById(R.id.motion_level).isShown());
    }

    @Test
    public void theSettingsPageNamesTheCameraAndShowsItsFirmwareAndItsInfoPageShowsItsIdAndVersion() {
        LanCamera.place("0015003", "127.0.0.1", "IPC", "admin");
        LocalDeviceSettingActivity settings = connectedSettings();
        SettingsItemView firmware = settings.findViewById(R.id.view_update);
        // The firmware row shows the version the camera reports.
        assertTrue(TestSupport.idleUntil(() -> "V5.1.2".equals(firmware.getRightText()), 30));
        // The page has not finished itself after connecting.
        assertTrue(!settings.isFinishing());
        settings.findViewById(R.id.tv_device_id).performClick();
        LocalInfoActivity info = Robolectric.buildActivity(LocalInfoActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // The value of the device-number row is its second child view.
        TextView number = (TextView) ((android.view.ViewGroup) info.findViewById(R.id.view_device_no)).getChildAt(1);
        assertTrue(TestSupport.idleUntil(() -> "0015003".equals(number.getText().toString()), 30));
        // The same version text shows on the info page's version row.
        assertEquals("V5.1.2", ((TextView) ((android.view.ViewGroup) info.findViewById(R.id.view_service_version)).getChildAt(1)).getText().toString());
    }
}
