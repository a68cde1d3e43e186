package com.evderix.jcoplus.ipcview.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.iotservice.manager.IPCManager;
import com.evderix.jcoplus.ipcview.LiveSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 29-31: each camera type's card opens its own live page, whose stream plays. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTypesTest {

    @After
    public void tearDown() {
        TestSupport.signOut();
    }

    private static Activity open(String productKey, String n, Class<? extends Activity> expected) {
        LiveSupport.start("1380000" + n);
        LiveSupport.bind(productKey, "cam" + n);
        // A dual-lens camera's lenses are bound by the device list on its first load.
        LiveSupport.main();
        Intent intent = LiveSupport.openCard();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        page = Robolectric.buildActivity(expected, intent).setup();
        return page.get();
    }

    private static org.robolectric.android.controller.ActivityController<? extends Activity> page;

    /** The page's player shows neither its progress nor its retry. */
    private static void assertPlays(Activity a) {
        assertNull(LiveSupport.shown(a.getWindow().getDecorView(), R.id.progressBar));
        assertNull(LiveSupport.shown(a.getWindow().getDecorView(), R.id.ivRefresh));
    }

    @Test
    public void batteryCameraOpensTheLpcPage() {
        Activity a = open("a1LocLPC4G1", "0401", VideoLpcActivity.class);
        LiveSupport.waitForPlayer();
        assertPlays(a);
    }

    /** The page's presets, shown with its pan keys once Pan/Tilt is tapped (the LPC page has no tab bar). */
    private static androidx.recyclerview.widget.RecyclerView shownPresets(Activity a) {
        a.findViewById(R.id.tvPtz).performClick();
        TestSupport.idle();
        assertTrue(a.findViewById(R.id.iv_pan_left_vertical).isShown());
        android.view.View presets = LiveSupport.shown(a.getWindow().getDecorView(), R.id.locationRecyclerView);
        assertNotNull("the presets show", presets);
        return (androidx.recyclerview.widget.RecyclerView) presets;
    }

    /** The battery pan-and-tilt camera, woken by its page, turns and keeps presets there. */
    @Test
    public void aBatteryPanTiltCamerasPageOffersPanAndPresets() {
        LiveSupport.grantMediaPermissions();
        Activity a = open("a1LocVLPZ01", "0410", VideoLpcActivity.class);
        LiveSupport.waitForPlayer();
        assertPlays(a);
        assertTrue(a.findViewById(R.id.iv_pan_left).isEnabled());
        androidx.recyclerview.widget.RecyclerView list = shownPresets(a);
        assertEquals(a.getString(R.string.add_preset), VideoPageActivityTest.slot(list, 0));
        list.getChildAt(0).findViewById(R.id.viewClickPsp).performClick();
        TestSupport.idle();
        android.app.Dialog add = ShadowDialog.getLatestDialog();
        ((android.widget.TextView) add.findViewById(R.id.et_name)).setText("Gate");
        add.findViewById(R.id.btn_tip_ok).performClick();
        assertTrue(TestSupport.idleUntil(() -> a.getString(R.string.set_success).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 10));
        // Opened again, the page reads the camera's presets and deletes one.
        Activity again = Robolectric.buildActivity(VideoLpcActivity.class, a.getIntent()).setup().get();
        LiveSupport.waitForPlayer();
        androidx.recyclerview.widget.RecyclerView listAgain = shownPresets(again);
        assertEquals("Gate", VideoPageActivityTest.slot(listAgain, 0));
        again.findViewById(R.id.iv_delete_positon).performClick();
        listAgain.getChildAt(0).findViewById(R.id.viewClickPsp).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_ok).performClick();
        assertTrue(TestSupport.idleUntil(() -> a.getString(R.string.delete_success).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 10));
        assertFalse(LiveSupport.jcpList(a.getIntent().getStringExtra("iotId"), "presetcfg").contains("Gate"));
    }

    @Test
    public void aovCameraOpensTheAovPage() {
        Activity a = open("a1LocAOV001", "0402", VideoAovActivity.class);
        LiveSupport.waitForPlayer();
        assertPlays(a);
    }

    @Test
    public void nvrOpensTheChannelPageWithItsChannels() {
        Activity a = open("a1zWdSq3ptX", "0403", VideoNvrActivity.class);
        LiveSupport.waitForPlayer();
        // The recorder's four channels (its product's) are offered to pick from.
        androidx.recyclerview.widget.RecyclerView channels = a.findViewById(R.id.channelRecyclerView);
        assertEquals(4, channels.getAdapter().getItemCount());
        // Before a channel is picked, Record, Pan/Tilt, Playback and Talk show their idle pictures over their words.
        for (int id : new int[]{R.id.tvRecord, R.id.tvPtz, R.id.tvCloud, R.id.tvTalk}) {
            assertNotNull(((android.widget.TextView) a.findViewById(id)).getCompoundDrawables()[1]);
        }
        // Split into four as it starts, full screen: the four cells share the whole screen.
        LiveSupport.fullScreen(page, R.id.ivFullScreen);
        android.view.View screen = a.getWindow().getDecorView();
        assertEquals(4, LiveSupport.cells(a).size());
        for (android.view.View cell : LiveSupport.cells(a)) {
            assertEquals(screen.getWidth() / 2, cell.getWidth());
            assertEquals(screen.getHeight() / 2, cell.getHeight());
        }
    }

    /** The recorder kit's channels are pan-tilt-zoom cameras: the channel page offers cruise, zoom and focus. */
    @Test
    public void aPtzRecordersChannelPageOffersCruiseZoomAndFocus() {
        Activity a = open("a1LocVNVR01", "0409", VideoNvrActivity.class);
        LiveSupport.waitForPlayer();
        // One channel at a time, as the controls are offered.
        a.findViewById(R.id.tvScreen).performClick();
        LiveSupport.waitForPlayer();
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.iv_cruise).getVisibility());
        for (int id : new int[]{R.id.iv_pan_left, R.id.iv_zoom_in, R.id.iv_zoom_out, R.id.iv_focus_add, R.id.iv_focus_reduce}) {
            assertTrue(a.findViewById(id).isEnabled());
        }
    }

    /** The channel page reads its channel's flip: flipped upside down on one visit, a flip on the next turns it upright. */
    @Test
    public void aChannelFlippedOnAnEarlierVisitFlipsBackUpright() {
        VideoNvrActivity a = (VideoNvrActivity) open("a1LocVNVR01", "0412", VideoNvrActivity.class);
        flipOneChannel(a);
        flipOneChannel(Robolectric.buildActivity(VideoNvrActivity.class, a.getIntent()).setup().get());
        assertTrue(LiveSupport.jcpList(a.getIntent().getStringExtra("iotId"), "chn=1#vicfg").contains("reverse=0;"));
    }

    private static void flipOneChannel(VideoNvrActivity a) {
        LiveSupport.waitForPlayer();
        a.findViewById(R.id.tvScreen).performClick();
        LiveSupport.waitForPlayer();
        a.clickFlip();
        TestSupport.idle();
    }

    @Test
    public void dualLensCameraOpensTheQpcPage() {
        Activity a = open("a1LocQPC001", "0404", VideoQpcActivity.class);
        LiveSupport.waitForPlayer();
        assertPlays(a);
        opensPlaybackBelowTheLenses(a);
    }

    /** On the default (small) screen the lenses' pages scroll to their entries: Playback has its height and opens the recordings. */
    private static void opensPlaybackBelowTheLenses(Activity a) {
        android.view.View playback = a.findViewById(R.id.tvCloud);
        assertTrue(playback.getHeight() > 0);
        playback.performClick();
        TestSupport.idle();
        assertEquals(a.getIntent().getStringExtra("iotId"), shadowOf(a).getNextStartedActivity().getStringExtra("iotId"));
    }

    @Test
    public void aThreeSensorCameraCanSwitchToTheThreeLensPage() {
        LiveSupport.start("13800000405");
        // The three-lens camera: its product reports three sensors.
        LiveSupport.bind("a1LocVTRI01", "cam0405");
        LiveSupport.main();
        // With the user's default view (spliced) the card opens the three-lens page.
        Intent intent = LiveSupport.openCard();
        assertEquals(VideoThreeActivity.class.getName(), intent.getComponent().getClassName());
        Activity three = Robolectric.buildActivity(VideoThreeActivity.class, intent).setup().get();
        LiveSupport.waitForPlayer();
        opensPlaybackBelowTheLenses(three);
        TestSupport.armClicks();
        LiveSupport.clickFun(three, R.string.original_image);
        // The choice of the whole picture or the lenses' pictures spliced.
        assertEquals("Picture display", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.common_select_title)).getText().toString());
        LiveSupport.pick(ShadowDialog.getLatestDialog(), 1);
        Intent qpc = shadowOf(three).getNextStartedActivity();
        assertEquals(VideoQpcActivity.class.getName(), qpc.getComponent().getClassName());
        Robolectric.buildActivity(VideoQpcActivity.class, qpc).setup();
        // Chosen once, the card opens the dual-lens page from then on.
        assertEquals(VideoQpcActivity.class.getName(), LiveSupport.openCard().getComponent().getClassName());
    }

    /** The three-lens page reads its ball lens's flip: a lens already upside down is turned upright by a flip. */
    @Test
    public void theThreeLensPageFlipsABallLensAlreadyUpsideDownUpright() {
        LiveSupport.start("13800000411");
        String iotId = LiveSupport.bind("a1LocVTRI01", "cam0411");
        IPCManager.getInstance().getDevice(iotId).dataServicesByJcp("vicfg -act set -id 0 -reverse 1", (ok, o) -> { });
        LiveSupport.main();
        VideoThreeActivity three = Robolectric.buildActivity(VideoThreeActivity.class, LiveSupport.openCard()).setup().get();
        LiveSupport.waitForPlayer();
        three.clickFlip();
        TestSupport.idle();
        assertTrue(LiveSupport.jcpList(iotId, "vicfg").contains("id=0;reverse=0;"));
    }

    @Test
    public void anUncalibratedLinkedCameraOffersCalibration() {
        LiveSupport.start("13800000406");
        // The newer dual-lens camera: its product has the new calibration.
        LiveSupport.bind("a1LocVQPC01", "cam0406");
        Activity qpc = openDualLens();
        LiveSupport.waitForPlayer();
        // Its ball lens cruises, zooms and focuses.
        assertEquals(android.view.View.VISIBLE, qpc.findViewById(R.id.iv_cruise).getVisibility());
        for (int id : new int[]{R.id.iv_zoom_in, R.id.iv_zoom_out, R.id.iv_focus_add, R.id.iv_focus_reduce}) {
            assertTrue(qpc.findViewById(id).isEnabled());
        }
        LiveSupport.clickFun(qpc, R.string.gun_ball_link);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_ok).performClick();
        Intent next = shadowOf(qpc).getNextStartedActivity();
        assertEquals(com.evderix.jcoplus.setting.activity.LinkCalibrationActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(com.evderix.jcoplus.setting.activity.LinkCalibrationActivity.class, next).setup();
        TestSupport.idle();
    }

    private static Activity openDualLens() {
        LiveSupport.main();
        Intent intent = LiveSupport.openCard();
        assertEquals(VideoQpcActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(VideoQpcActivity.class, intent).setup().get();
    }

    @Test
    public void a4gCameraWithoutADataPlanOffersToBuyOne() {
        LiveSupport.start("13800000407");
        LiveSupport.bind("a1LocLPC4G1", "cam000407");
        LiveSupport.main();
        Intent intent = LiveSupport.openCard();
        Activity a = Robolectric.buildActivity(VideoLpcActivity.class, intent).setup().get();
        // The camera is woken and its stream started (the stand-in's connect timeout passes), then its SIM is asked.
        for (int i = 0; i < 40 && !(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_ok) != null); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            TestSupport.idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        android.app.Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.flow_expires_tip), ((android.widget.TextView) tip.findViewById(R.id.tv_sure_title)).getText().toString());
        tip.findViewById(R.id.btn_sure_ok).performClick();
        Intent buy = shadowOf(a).getNextStartedActivity();
        assertEquals(com.evderix.jcoplus.device4g.activity.Device4GBuyCommodityWebActivity.class.getName(), buy.getComponent().getClassName());
        // The SIM card the camera reports.
        assertEquals("89860012345678000407", buy.getStringExtra("iccid"));
    }

    @Test
    public void theBatteryCamerasPowerModeOpensByItsMotionSensor() {
        LiveSupport.start("13800000408");
        String iotId = LiveSupport.bind("a1LocLPC4G1", "cam0408");
        // The camera reports a PIR motion sensor (its feature answer).
        Activity a = openBatteryCamera();
        LiveSupport.clickFun(a, R.string.lpc_power_model);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(com.evderix.jcoplus.setting.activity.lpc.LpcAlarmHomeKeepActivity.class.getName(), next.getComponent().getClassName());
        Activity keep = Robolectric.buildActivity(com.evderix.jcoplus.setting.activity.lpc.LpcAlarmHomeKeepActivity.class, next).setup().get();
        TestSupport.idle();
        // Power saving, picked, reaches the camera.
        keep.findViewById(R.id.view_house_mode).performClick();
        LiveSupport.pick(ShadowDialog.getLatestDialog(), 1);
        org.junit.Assert.assertTrue(LiveSupport.jcpList(iotId, "power").contains("powersaving=1;"));
    }

    private static Activity openBatteryCamera() {
        LiveSupport.main();
        Intent intent = LiveSupport.openCard();
        Activity a = Robolectric.buildActivity(VideoLpcActivity.class, intent).setup().get();
        LiveSupport.waitForPlayer();
        return a;
    }
}
