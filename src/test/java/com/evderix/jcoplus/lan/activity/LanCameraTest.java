/*
 * Robolectric tests for LAN mode, run against cameras placed on the loopback address by LanCamera.
 * A test places a camera, opens the search page and waits for the camera to be listed and online.
 * It then opens one of the camera's pages with an intent carrying its iotId. Changes are saved
 * through the pages and checked on a freshly built page or straight in the camera's config list
 * through PanelDevice.jcp. The search controller is held in a field so tearDown can destroy it
 * before sign-out, and every wait goes through until.
 */
package com.evderix.jcoplus.lan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.util.file.FileHelper;
import com.evderix.stubs.camera.LanCamera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** LAN mode with a camera on this machine's network: the search lists it and its settings pages read and write it. */
@RunWith(RobolectricTestRunner.class)
public class LanCameraTest {

    /**
     * Set by searchAndOpen and by the dual-lens test; it stays null when a test never searched,
     * which tearDown checks.
     */
    private ActivityController<LanSearchActivity> searchPage;

    @Before
    public void setUp() throws Exception {
        TestSupport.agree();
        TestSupport.armClicks();
        TestSupport.server();
        TestSupport.signIn("13800015402");
        // The LAN helper's broadcast goes to the placed cameras on this machine.
        System.setProperty("lan.broadcast.address", "127.0.0.1");
        // The port comes from LanCamera.udpPort, so the search's broadcast is sent to the port the
        // placed cameras use.
        System.setProperty("lan.broadcast.port", String.valueOf(LanCamera.udpPort()));
    }

    @After
    public void tearDown() throws InterruptedException {
        if (searchPage != null) {
            // The search page is taken down in order (pause, stop, destroy), and half a second of
            // real time passes before sign-out.
            searchPage.pause().stop().destroy();
            Thread.sleep(500);
        }
        TestSupport.signOut();
    }

    /** Lets the main looper's clock run (the LAN helper sends after 200 ms) until done holds. */
    private static boolean until(java.util.function.BooleanSupplier done, int seconds) {
        // Each pass advances looper time by 50 ms and sleeps 20 ms of real time. For seconds = 5
        // that is at most 100 passes: 5 s of looper time and about 2 s of sleep. The loop stops as
        // soon as done holds.
        for (int i = 0; i < seconds * 20 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure instead of rethrowing.
                return false;
            }
        }
        // done is checked once more, so a condition met on the last pass still counts.
        return done.getAsBoolean();
    }

    private Intent searchAndOpen(String id) {
        return searchAndOpen(id, "IPC");
    }

    /** Places camera id of the model on this machine, finds it in the LAN search and taps it: the live page's intent. */
    private Intent searchAndOpen(String id, String model) {
        LanCamera.place(id, "127.0.0.1", model, "admin");
        searchPage = Robolectric.buildActivity(LanSearchActivity.class).setup();
        LanSearchActivity search = searchPage.get();
        RecyclerView list = search.findViewById(R.id.recyclerView);
        // Advances 100 ms of looper time before the first poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Exactly one row is expected, since only one camera is placed.
        assertTrue(until(() -> list.getAdapter().getItemCount() == 1, 5));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // After a further 100 ms, the row's state text must end with the online word.
        assertTrue(until(() -> ((TextView) list.getChildAt(0).findViewById(R.id.tvState)).getText().toString()
                .endsWith(search.getString(R.string.online)), 5));
        // The IP line must match the placement address exactly.
        assertEquals("IP：127.0.0.1", ((TextView) list.getChildAt(0).findViewById(R.id.tvIp)).getText().toString());
        // Its running time: up today.
        assertTrue(until(() -> ((TextView) list.getChildAt(0).findViewById(R.id.tvWorkTime)).getText().toString()
                .endsWith("0" + search.getString(R.string.equipment_work_day)), 5));
        // Tapping the row starts the live page. Its intent is returned unbuilt, so each caller
        // picks which page to build from it.
        list.getChildAt(0).performClick();
        Intent live = shadowOf(search).getNextStartedActivity();
        assertEquals(LanVideoActivity.class.getName(), live.getComponent().getClassName());
        return live;
    }

    /** Opens a found camera's settings page, as its live page does. */
    private LanSettingActivity found(String id, String model) {
        Intent live = searchAndOpen(id, model);
        // Only the iotId is carried over from the live intent into the settings intent.
        Intent settingsIntent = new Intent(searchPage.get(), LanSettingActivity.class).putExtra("iotId", live.getStringExtra("iotId"));
        return Robolectric.buildActivity(LanSettingActivity.class, settingsIntent).setup().get();
    }

    @Test
    public void searchListsThePlacedCameraAndItsNetworkSettingsAreReadAndWritten() {
        LanSettingActivity settings = found("LANCAM0001", "IPC");
        settings.findViewById(R.id.network_params).performClick();
        Intent paramsIntent = shadowOf(settings).getNextStartedActivity();
        LanNetParamsActivity params = Robolectric.buildActivity(LanNetParamsActivity.class, paramsIntent).setup().get();
        SettingsItemView gate = params.findViewById(R.id.itemGate);
        // The gateway is read from the camera before it is edited.
        assertTrue(until(() -> "127.0.0.254".equals(gate.getRightText()), 5));
        gate.performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.etName)).setText("127.0.0.253");
        dialog.findViewById(R.id.btn_tip_ok).performClick();
        TestSupport.idle();
        params.findViewById(R.id.viewSave).performClick();
        // Saving finishes the page once the camera has taken the values.
        assertTrue(until(params::isFinishing, 5));

        // A new params page from the same intent reads the stored gateway back.
        LanNetParamsActivity again = Robolectric.buildActivity(LanNetParamsActivity.class, paramsIntent).setup().get();
        SettingsItemView gateAgain = again.findViewById(R.id.itemGate);
        assertTrue(until(() -> "127.0.0.253".equals(gateAgain.getRightText()), 5));
    }

    @Test
    public void aCamerasAddressIsChangedOnASixteenBitNetwork() {
        searchAndOpen("LANCAM0008");
        LanSearchActivity search = searchPage.get();
        // The title's right button opens a popup, whose first item is chosen. The row is then
        // selected, and Next leads to the address dialog.
        search.findViewById(R.id.tv_right).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.viewClick1).performClick();
        ((RecyclerView) search.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        search.findViewById(R.id.btnNext).performClick();
        assertTrue(until(() -> ShadowDialog.getLatestDialog() instanceof com.evderix.jcoplus.lan.view.LanIpDialog, 5));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.etMask)).setText("255.255.0.0");
        ((TextView) dialog.findViewById(R.id.etGate)).setText("127.0.1.254");
        dialog.findViewById(R.id.tvOk).performClick();
        // The change is read back as ethgw in the camera's ethcfg list.
        assertTrue(until(() -> PanelDevice.jcp("LANCAM0008", "ethcfg -act list").contains("ethgw=127.0.1.254"), 5));
    }

    /** A found camera's network page, its values come (a 4G camera's SIM row, another's Wi-Fi MAC). */
    private LanNetParamsActivity networkPage(String id, String model) {
        LanSettingActivity settings = found(id, model);
        settings.findViewById(R.id.network_params).performClick();
        LanNetParamsActivity params = Robolectric.buildActivity(LanNetParamsActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // A 4G model waits for its ICCID row and any other model for its Wi-Fi MAC row. In both
        // cases the page returns once that row's right text is non-empty.
        int row = "LPC_4G".equals(model) ? R.id.item4GIccid : R.id.itemWifiMac;
        assertTrue(until(() -> ((SettingsItemView) params.findViewById(row)).getRightText().length() > 0, 5));
        return params;
    }

    @Test
    public void eachPlacedCameraHasItsOwnMacsAndItsGatewayAsNameServer() throws InterruptedException {
        LanNetParamsActivity first = networkPage("LANCAM000006", "IPC");
        // The expected MACs end in the id's last six digits, so 000006 gives 00:00:06. Wired and
        // Wi-Fi differ in the third byte, C2 against C3.
        assertEquals("A0:B1:C2:00:00:06", ((SettingsItemView) first.findViewById(R.id.itemMac)).getRightText());
        assertEquals("A0:B1:C3:00:00:06", ((SettingsItemView) first.findViewById(R.id.itemWifiMac)).getRightText());
        // Its hotspot, named from its Wi-Fi MAC.
        assertEquals("HSIPC-000006", ((SettingsItemView) first.findViewById(R.id.itemWifiName)).getRightText());
        assertEquals("127.0.0.254", ((SettingsItemView) first.findViewById(R.id.itemDns)).getRightText());
        // The first search page is torn down as tearDown would do it, since the second networkPage
        // call overwrites searchPage with a new one.
        searchPage.pause().stop().destroy();
        Thread.sleep(500);

        // Another camera in its place.
        LanNetParamsActivity second = networkPage("LANCAM000007", "IPC");
        // The 07 endings show the second camera's values come from its own id.
        assertEquals("A0:B1:C2:00:00:07", ((SettingsItemView) second.findViewById(R.id.itemMac)).getRightText());
        assertEquals("A0:B1:C3:00:00:07", ((SettingsItemView) second.findViewById(R.id.itemWifiMac)).getRightText());
    }

    @Test
    public void twoPlaced4gCamerasShowTheirOwnSimCards() throws InterruptedException {
        LanNetParamsActivity first = networkPage("LAN4G000008", "LPC_4G");
        // The ICCID ends in the id's last six digits, 000008.
        assertEquals("89860012345678000008", ((SettingsItemView) first.findViewById(R.id.item4GIccid)).getRightText());
        searchPage.pause().stop().destroy();
        Thread.sleep(500);
        LanNetParamsActivity second = networkPage("LAN4G000009", "LPC_4G");
        // The second ICCID ends in 000009, so each 4G camera reports its own card.
        assertEquals("89860012345678000009", ((SettingsItemView) second.findViewById(R.id.item4GIccid)).getRightText());
    }

    @Test
    public void anOsdNameWithASpaceReachesTheCameraWhole() {
        Intent live = searchAndOpen("LANCAM0002");
        Intent osdIntent = new Intent(searchPage.get(), LanOsdSettingActivity.class).putExtra("iotId", live.getStringExtra("iotId"));
        LanOsdSettingActivity osd = Robolectric.buildActivity(LanOsdSettingActivity.class, osdIntent).setup().get();
        TextView name = osd.findViewById(R.id.et_osd_name);
        assertTrue(until(() -> name.length() > 0, 5));   // the camera's own name has come
        name.setText("Attic door");
        osd.findViewById(R.id.btn_save).performClick();
        // The semicolon after the name shows osdcfg holds the full two-word name, not just its
        // first word.
        assertTrue(until(() -> PanelDevice.jcp("LANCAM0002", "osdcfg -act list").contains("name=Attic door;"), 5));
    }

    @Test
    public void aFoundCameraThatFollowsMotionShowsItsPanCalibrationRowInItsSettings() {
        LanSettingActivity settings = found("LANSPC0009", "SPC");
        // The settings content shows once the camera's values load, so the pan section is checked
        // only after that.
        assertTrue(until(() -> settings.findViewById(R.id.layoutContent).getVisibility() == android.view.View.VISIBLE, 5));
        assertEquals(android.view.View.VISIBLE, settings.findViewById(R.id.view_pan_section).getVisibility());
    }

    @Test
    public void aNationalStandardNameWithASpaceReachesTheCameraWhole() {
        Intent live = searchAndOpen("LANCAM0010");
        Intent standardIntent = new Intent(searchPage.get(), LanGuoBiaoActivity.class).putExtra("iotId", live.getStringExtra("iotId"));
        LanGuoBiaoActivity standard = Robolectric.buildActivity(LanGuoBiaoActivity.class, standardIntent).setup().get();
        SettingsItemView name = standard.findViewById(R.id.itemDevsysname);
        // The current name is read from the camera first, so the edit starts from loaded values.
        assertTrue(until(() -> "IPC".equals(name.getRightText()), 5));
        name.performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.etName)).setText("Front door");
        dialog.findViewById(R.id.btn_tip_ok).performClick();
        TestSupport.idle();
        standard.findViewById(R.id.viewSave).performClick();
        assertTrue(until(() -> standard.getString(R.string.set_success).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 5));
        // Once the success toast shows, guobiaocfg must carry the whole two-word name up to its
        // semicolon.
        assertTrue(PanelDevice.jcp("LANCAM0010", "guobiaocfg -act list").contains("devsysname=Front door;"));
    }

    @Test
    public void theCamerasPictureIsSnappedAndSaved() {
        // Each test has its own storage, which a fresh process would find anew.
        org.robolectric.util.ReflectionHelpers.setStaticField(FileHelper.class, "instance", null);
        Intent live = searchAndOpen("LANCAM0003");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.READ_MEDIA_IMAGES);
        LanVideoActivity video = Robolectric.buildActivity(LanVideoActivity.class, live).setup().get();
        // Capture is polled until it is enabled before it is tapped, and the snapshot strip must
        // then appear.
        assertTrue(until(() -> video.findViewById(R.id.ivCapture).isEnabled(), 5));
        video.findViewById(R.id.ivCapture).performClick();
        assertTrue(until(() -> video.findViewById(R.id.ll_show_snap).getVisibility() == android.view.View.VISIBLE, 5));
        // Exactly one file lands in the signed-in user's snapshot directory.
        assertEquals(1, FileHelper.s().getSnapshotDir(UserUtil.getInstance().getUserName()).list().length);
    }

    /** Card playback from the live page: yesterday's recording fills the day, and each day arrow's word shows once. */
    @Test
    public void aDaysCardRecordingPlaysBackWithEachDayArrowLabelledOnce() {
        // 86400000 ms is 24 hours, so the recording is stamped a day before now.
        PanelDevice.recordToCard("LANCAM0006", System.currentTimeMillis() - 86400000L, 300, false);
        LanVideoActivity video = Robolectric.buildActivity(LanVideoActivity.class, searchAndOpen("LANCAM0006")).setup().get();
        // The record entry leads to card playback; its started intent builds that page.
        video.findViewById(R.id.tvCloud).performClick();
        LanRecordSdActivity sd = Robolectric.buildActivity(LanRecordSdActivity.class, shadowOf(video).getNextStartedActivity()).setup().get();
        // The day arrows, zoom, full screen and snapshot each have their own picture; today's next-day arrow shows it is disabled.
        java.util.Set<Integer> pictures = new java.util.HashSet<>();
        for (int id : new int[]{R.id.ivDatePre, R.id.ivZoomOut, R.id.ivZoomIn, R.id.ivFull, R.id.ivCapture}) {
            pictures.add(shadowOf(sd.findViewById(id).getBackground()).getCreatedFromResId());
        }
        // Five distinct resource ids in the set mean no two of these buttons share a picture.
        assertEquals(5, pictures.size());
        android.graphics.drawable.Drawable next = sd.findViewById(R.id.ivDateNext).getBackground();
        // The current drawable is captured first, then the enabled state is applied. A change in
        // the current drawable shows the next arrow opened disabled on today and changes picture
        // with state.
        android.graphics.drawable.Drawable disabled = next.getCurrent();
        next.setState(new int[]{android.R.attr.state_enabled});
        assertTrue(disabled != next.getCurrent());
        // Moving to the previous day loads yesterday's recording; the wait ends when the alarm
        // checkbox shows.
        sd.findViewById(R.id.ivDatePre).performClick();
        assertTrue(until(() -> sd.findViewById(R.id.cbPlayAlarm).isShown(), 5));
        // Each arrow's label must occur exactly once among the shown texts.
        assertEquals(1, shown(sd.getWindow().getDecorView(), sd.getString(R.string.activity_lan_record_sd_date_pre)));
        assertEquals(1, shown(sd.getWindow().getDecorView(), sd.getString(R.string.activity_lan_record_sd_date_next)));
    }

    /** How many shown texts under view read word. */
    private static int shown(android.view.View view, String word) {
        // A view counts only if it is shown, is a TextView and its text equals word exactly, so a
        // hidden copy adds 0.
        int n = view.isShown() && view instanceof TextView && word.equals(((TextView) view).getText().toString()) ? 1 : 0;
        // Only ViewGroups are descended into, and each child's count is added recursively.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            n += shown(((android.view.ViewGroup) view).getChildAt(i), word);
        }
        return n;
    }

    @Test
    public void aPlacedQpcThatRecordedOnBothLensesListsEachAndARecordingMadeThereShowsItsPreview() {
        org.robolectric.util.ReflectionHelpers.setStaticField(FileHelper.class, "instance", null);
        com.evderix.jcoplus.ipcview.LiveSupport.grantMediaPermissions();
        // Yesterday the first lens recorded an alarm, the second its plan.
        java.util.Calendar yesterday = TestSupport.yesterdayAt(12, 0);
        // Both recordings start at yesterday 12:00: the one for lens 0 has the flag true and the
        // one for lens 1 false. They are written before the camera is placed.
        PanelDevice.recordToCard("LANQPC0001", 0, yesterday.getTimeInMillis(), 300, true);
        PanelDevice.recordToCard("LANQPC0001", 1, yesterday.getTimeInMillis(), 300, false);
        LanCamera.place("LANQPC0001", "127.0.0.1", "QPC", "admin");
        searchPage = Robolectric.buildActivity(LanSearchActivity.class).setup();
        RecyclerView list = searchPage.get().findViewById(R.id.recyclerView);
        assertTrue(until(() -> list.getAdapter().getItemCount() == 1, 5));
        // The dual-lens card page is built directly, with the camera id as iotId instead of a tap
        // from the search.
        Intent sdIntent = new Intent(searchPage.get(), LanRecordSdQpcActivity.class).putExtra("iotId", "LANQPC0001");
        LanRecordSdQpcActivity sd = Robolectric.buildActivity(LanRecordSdQpcActivity.class, sdIntent).setup().get();
        // The condition never holds, so each of these waits runs its full 1 or 2 seconds.
        until(() -> false, 1);
        sd.findViewById(R.id.ivDatePre).performClick();
        until(() -> false, 2);
        // players gathers the player views under the decor. Two means one per lens, and each must
        // hide its no-record layout.
        java.util.List<android.view.View> lenses = com.evderix.jcoplus.ipcview.activity.RecordPlaybackTest.players(
                sd.getWindow().getDecorView(), new java.util.ArrayList<>());
        assertEquals(2, lenses.size());
        for (android.view.View lens : lenses) assertEquals(android.view.View.GONE, lens.findViewById(R.id.layoutNoRecord).getVisibility());
        // The first record tap starts a recording and the second stops it; the preview image must
        // then become visible.
        sd.findViewById(R.id.ivRecord).performClick();
        until(() -> false, 1);
        TestSupport.armClicks();
        sd.findViewById(R.id.ivRecord).performClick();
        assertTrue(until(() -> sd.findViewById(R.id.ivSnapPlay).getVisibility() == android.view.View.VISIBLE, 5));
    }

    @Test
    public void theEncodingPageSavesBothStreamsInOneGo() {
        Intent live = searchAndOpen("LANCAM0005");
        Intent encodeIntent = new Intent(searchPage.get(), LanVideoEncodeActivity.class).putExtra("iotId", live.getStringExtra("iotId"));
        LanVideoEncodeActivity encode = Robolectric.buildActivity(LanVideoEncodeActivity.class, encodeIntent).setup().get();
        // Main bitrate reading 2048 marks that the page has loaded the camera's values.
        assertTrue(until(() -> "2048".equals(((SettingsItemView) encode.findViewById(R.id.itemBps0)).getRightText()), 5));
        // The main stream to H.264, the second stream as it was.
        encode.findViewById(R.id.itemCodec0).performClick();
        // Option 0 of the codec picker is chosen for the main stream.
        com.evderix.jcoplus.ipcview.LiveSupport.pick(ShadowDialog.getLatestDialog(), 0);
        encode.findViewById(R.id.viewSave).performClick();
        assertTrue(until(() -> encode.getString(R.string.set_success).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 5));
        // Each stream also keeps the key frame interval it read (the page shows none).
        String streams = com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice.jcp("LANCAM0005", "devvecfg -act list");
        // The message argument prints the whole list on failure. Both gop values must survive a
        // save that changed only the codec.
        assertTrue(streams, streams.contains("bps=2048;gop=50;") && streams.contains("bps=512;gop=30;"));

        // A fresh page from the same intent reads back what was stored.
        LanVideoEncodeActivity again = Robolectric.buildActivity(LanVideoEncodeActivity.class, encodeIntent).setup().get();
        SettingsItemView codec0 = again.findViewById(R.id.itemCodec0);
        assertTrue(until(() -> again.getString(R.string.vn_codec_264).equals(codec0.getRightText()), 5));
        assertEquals("2048", ((SettingsItemView) again.findViewById(R.id.itemBps0)).getRightText());
        // The second stream still reads H.265 and 512.
        assertEquals(again.getString(R.string.vn_codec_265), ((SettingsItemView) again.findViewById(R.id.itemCodec1)).getRightText());
        assertEquals("512", ((SettingsItemView) again.findViewById(R.id.itemBps1)).getRightText());
    }

    @Test
    public void aFoundCamerasInfoEncodingAndOsdPagesShowItsValues() {
        LanSettingActivity settings = found("LANCAM0004", "IPC");
        settings.findViewById(R.id.device_info).performClick();
        LanDeviceDetailInfoActivity info = Robolectric.buildActivity(LanDeviceDetailInfoActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // The device id reads as a1LocIPC001, then @, then the camera id.
        assertEquals("a1LocIPC001@LANCAM0004", ((TextView) info.findViewById(R.id.setting_device_id)).getText().toString());
        // Its product's version, and in its QR code the hotspot its Wi-Fi settings name.
        assertEquals("V5.1.2", ((TextView) info.findViewById(R.id.setting_version_code)).getText().toString());
        TestSupport.armClicks();
        info.findViewById(R.id.relative_qr).performClick();
        assertTrue(until(() -> ShadowDialog.getLatestDialog() instanceof com.evderix.jcoplus.ui.dialog.DeviceQrCodeDialog, 5));
        // The value after ssid= up to the next semicolon is taken from the camera's wificfg list.
        // The QR text must be the label followed by that value.
        java.util.regex.Matcher ssid = java.util.regex.Pattern.compile("ssid=([^;]*)").matcher(PanelDevice.jcp("LANCAM0004", "wificfg -act list"));
        assertTrue(ssid.find());
        assertEquals(info.getString(R.string.qr_device_ssid) + ssid.group(1),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDeviceInfo)).getText().toString());

        // The settings page from the start of the test opens advanced settings, whose entries lead
        // on to the encoding and OSD pages.
        settings.findViewById(R.id.view_advanced_settings).performClick();
        Intent advancedIntent = shadowOf(settings).getNextStartedActivity();
        LanAdvanceSettingActivity advanced = Robolectric.buildActivity(LanAdvanceSettingActivity.class, advancedIntent).setup().get();
        advanced.findViewById(R.id.view_video_encode).performClick();
        LanVideoEncodeActivity encode = Robolectric.buildActivity(LanVideoEncodeActivity.class,
                shadowOf(advanced).getNextStartedActivity()).setup().get();
        SettingsItemView venc = encode.findViewById(R.id.itemVenc0);
        // The main stream's resolution, 2560x1440, marks that the encoding values have loaded.
        assertTrue(until(() -> "2560x1440".equals(venc.getRightText()), 5));
        assertEquals("2048", ((SettingsItemView) encode.findViewById(R.id.itemBps0)).getRightText());

        advanced.findViewById(R.id.view_osd_setting).performClick();
        LanOsdSettingActivity osd = Robolectric.buildActivity(LanOsdSettingActivity.class,
                shadowOf(advanced).getNextStartedActivity()).setup().get();
        // The first OSD line is polled until it reads the camera's default name.
        assertTrue(until(() -> "Camera".equals(((TextView) osd.findViewById(R.id.et_osd_name)).getText().toString()), 5));
        // One more second of looper time passes so the second line has had time to load before it
        // is checked as empty.
        until(() -> false, 1);
        // A fresh camera's title line is empty.
        assertEquals("", ((TextView) osd.findViewById(R.id.et_osd_name2)).getText().toString());
    }
}
