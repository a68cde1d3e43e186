/*
 * Robolectric tests that drive the camera live page end to end through LiveSupport. Each test
 * starts a session, binds a camera of a given product and opens the page from the device card's
 * intent. It then taps the page's controls, waiting on the player or the main looper between
 * steps. Results are read back from views, toasts, saved files, content-resolver inserts and the
 * camera's stored properties or config lists. The controller of the last page built by open stays
 * in a field so later steps, such as going full screen, can drive it.
 */
package com.evderix.jcoplus.ipcview.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.ipcview.LiveSupport;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.file.FileHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoPageActivityTest {

    @After
    public void tearDown() {
        // Signing out after every test keeps one test's user from carrying into the next.
        TestSupport.signOut();
    }

    private VideoPageActivity open(String n) {
        // Most tests want a camera that stays bound, so that is the default.
        return open(n, true);
    }

    /** Opens the camera's live page from its card; a camera no longer bound is removed from the cloud first. */
    private VideoPageActivity open(String n, boolean bound) {
        // The suffix keeps each test's session and camera apart: open("0108") starts "13800000108"
        // and binds "cam0108".
        LiveSupport.start("1380000" + n);
        String iotId = LiveSupport.bind("a1LocIPC001", "cam" + n);
        Intent intent = LiveSupport.openCard();
        // Fails early if the card leads anywhere but this page, before an activity is built from
        // the intent.
        assertEquals(VideoPageActivity.class.getName(), intent.getComponent().getClassName());
        // Unbinding after the intent is taken but before setup makes the page open on a camera the
        // cloud no longer holds. This is how the failure tests get a stream that never starts.
        if (!bound) LiveSupport.unbind(iotId);
        // The controller is kept in page as well as returned, because fullScreen needs it later.
        page = Robolectric.buildActivity(VideoPageActivity.class, intent).setup();
        return page.get();
    }

    private org.robolectric.android.controller.ActivityController<VideoPageActivity> page;

    /**
     * Counts every insert the shadow content resolver has recorded; a snapshot copied to the
     * gallery adds one.
     */
    private static int galleryInserts() {
        return shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements().size();
    }

    @Test
    public void aSnapshotLandsInTheAlbumAndARecordingLeavesItsFile() {
        LiveSupport.grantMediaPermissions();
        VideoPageActivity a = open("0108");
        LiveSupport.waitForPlayer();
        a.findViewById(R.id.ivCapture).performClick();
        TestSupport.idle();
        // saved lists the files in the directory the given lookup names; one capture must leave
        // exactly one snapshot.
        assertEquals(1, LiveSupport.saved(FileHelper.s()::getSnapshotDir).length);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_show_snap).getVisibility());
        // The first record tap starts a recording and the second one stops it.
        a.findViewById(R.id.tvRecord).performClick();
        TestSupport.idle();
        TestSupport.armClicks();
        a.findViewById(R.id.tvRecord).performClick();
        TestSupport.idle();
        File[] recordings = LiveSupport.saved(FileHelper.s()::getRecordDir);
        // Stopping must leave one non-empty .mp4; an empty file fails the length check.
        assertEquals(1, recordings.length);
        assertTrue(recordings[0].getName().endsWith(".mp4") && recordings[0].length() > 0);
        // The user's save-to-gallery switch is off.
        assertEquals(0, galleryInserts());
    }

    @Test
    public void withTheSaveToGallerySwitchOnASnapshotAlsoReachesTheGallery() {
        LiveSupport.grantMediaPermissions();
        VideoPageActivity a = open("0109");
        // The switch is set for the signed-in user after the page opens but before the capture, so
        // the capture reads it when saving.
        SharedPreferencesUtil.setUserSettingPic(UserUtil.getInstance().getUserName(), true);
        LiveSupport.waitForPlayer();
        a.findViewById(R.id.ivCapture).performClick();
        TestSupport.idle();
        assertEquals(1, galleryInserts());
    }

    @Test
    public void aStreamThatDoesNotStartIsReportedAndCanBeRetried() {
        VideoPageActivity a = open("0101", false);
        View root = a.findViewById(R.id.viewPager);
        // The spinner must be up while the page still waits on the player.
        assertNotNull(LiveSupport.shown(root, R.id.progressBar));
        LiveSupport.waitForPlayer();
        assertEquals(a.getString(R.string.video_load_failed), ShadowToast.getTextOfLatestToast());
        View retry = LiveSupport.shown(root, R.id.ivRefresh);
        assertNotNull(retry);
        retry.performClick();
        TestSupport.idle();
        // A retry hides the refresh button and brings the spinner back, so the page goes through
        // loading again.
        assertNull(LiveSupport.shown(root, R.id.ivRefresh));
        assertNotNull(LiveSupport.shown(root, R.id.progressBar));
    }

    @Test
    public void snapshotAndRecordingNeedAFrame() {
        LiveSupport.grantMediaPermissions();
        // Unbound, the camera sends no frame, so capture and record each fail with their own
        // message.
        VideoPageActivity a = open("0102", false);
        LiveSupport.waitForPlayer();
        a.findViewById(R.id.ivCapture).performClick();
        TestSupport.idle();
        assertEquals(a.getString(R.string.msg_snapshot_error), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.tvRecord).performClick();
        TestSupport.idle();
        assertEquals(a.getString(R.string.open_record_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void talkStartsAndStopsTheIntercom() {
        LiveSupport.grantMediaPermissions();
        VideoPageActivity a = open("0103");
        View talk = a.findViewById(R.id.iv_full_talk);
        a.findViewById(R.id.tvTalk).performClick();
        TestSupport.idle();
        // The intercom state is read from the resource behind the full-screen talk icon's
        // background: the yes icon after the first tap, the no icon after the second.
        assertEquals(R.drawable.icon_f_talk_yes, shadowOf(talk.getBackground()).getCreatedFromResId());
        a.findViewById(R.id.tvTalk).performClick();
        TestSupport.idle();
        assertEquals(R.drawable.icon_f_talk_no, shadowOf(talk.getBackground()).getCreatedFromResId());
    }

    @Test
    public void withoutACloudPlanTheRecordEntryOpensSdPlayback() {
        VideoPageActivity a = open("0104");
        a.findViewById(R.id.tvCloud).performClick();
        TestSupport.idle();
        // getNextStartedActivity returns the intent the page started, without running the target
        // activity.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(RecordSdActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The page reads the camera's flip: flipped upside down on one visit, a flip on the next turns it upright. */
    @Test
    public void aCameraFlippedOnAnEarlierVisitFlipsBackUpright() {
        VideoPageActivity a = open("0120");
        LiveSupport.waitForPlayer();
        a.clickFlip();
        TestSupport.idle();
        // A second page built from the same intent is the later visit; it must read the flip the
        // first one stored.
        VideoPageActivity again = Robolectric.buildActivity(VideoPageActivity.class, a.getIntent()).setup().get();
        LiveSupport.waitForPlayer();
        again.clickFlip();
        TestSupport.idle();
        // reverse=0; in the camera's vicfg list shows the second flip undid the first.
        assertTrue(LiveSupport.jcpList(a.getIntent().getStringExtra("iotId"), "vicfg").contains("reverse=0;"));
    }

    @Test
    public void splitViewShowsFourStreamsAtTheLowestQuality() {
        VideoPageActivity a = open("0105");
        String iotId = a.getIntent().getStringExtra("iotId");
        android.widget.TextView screen = a.findViewById(R.id.tvScreen);
        screen.performClick();
        TestSupport.idle();
        // Compound drawables come as left, top, right, bottom, so index 1 is the icon above the
        // label.
        assertEquals(R.drawable.icon_screen_one, shadowOf(screen.getCompoundDrawables()[1]).getCreatedFromResId());
        // After the first tap, which enters split view, the quality property reads 0. After the
        // second it reads 1 again.
        assertEquals(0, LiveSupport.property(iotId, "StreamVideoQuality"));
        screen.performClick();
        TestSupport.idle();
        assertEquals(R.drawable.icon_screen_four, shadowOf(screen.getCompoundDrawables()[1]).getCreatedFromResId());
        assertEquals(1, LiveSupport.property(iotId, "StreamVideoQuality"));
        // Full screen, one cell (four share it as on the recorder's page): the stream fills the screen.
        LiveSupport.fullScreen(page, R.id.ivFullScreen);
        View whole = a.getWindow().getDecorView();
        // In full screen only one cell exists, and it spans the decor view's whole width and
        // height.
        assertEquals(1, LiveSupport.cells(a).size());
        assertEquals(whole.getWidth(), LiveSupport.cells(a).get(0).getWidth());
        assertEquals(whole.getHeight(), LiveSupport.cells(a).get(0).getHeight());
    }

    @Test
    public void thePtzButtonSwitchesBetweenThePanAndFunctionPanels() {
        VideoPageActivity a = open("0106");
        View more = a.findViewById(R.id.layoutMoreFun);
        View ptz = a.findViewById(R.id.layoutPtz);
        // The starting panel is read, not assumed, so the check holds whichever panel the layout
        // shows first: the tap must swap the two.
        boolean moreShown = more.getVisibility() == View.VISIBLE;
        a.findViewById(R.id.tvPtz).performClick();
        TestSupport.idle();
        assertEquals(moreShown ? View.GONE : View.VISIBLE, more.getVisibility());
        assertEquals(moreShown ? View.VISIBLE : View.GONE, ptz.getVisibility());
    }

    @Test
    public void holdingAPanArrowAnimatesItsDirectionUntilReleased() {
        VideoPageActivity a = open("0107");
        View arrow = a.findViewById(R.id.iv_pan_left);
        View.OnTouchListener press = shadowOf(arrow).getOnTouchListener();
        // The listener is called directly, with a down at event time 0 and then an up at 500 ms, a
        // half-second hold.
        press.onTouch(arrow, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        View moving = a.findViewById(R.id.iv_play_pan_left);
        assertEquals(View.VISIBLE, moving.getVisibility());
        // While held, the direction image shows and its frame animation runs.
        assertTrue(((AnimationDrawable) moving.getBackground()).isRunning());
        press.onTouch(arrow, MotionEvent.obtain(0, 500, MotionEvent.ACTION_UP, 0, 0, 0));
        // A short press sends its stop a moment after the release.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.GONE, moving.getVisibility());
    }

    /** Asks the page to bring the view into sight, as focus or a scroll does; it then shows whole on the screen. */
    static View reach(View view) {
        // immediate set to true asks for the move without animation, so the check just after it
        // sees the final position.
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(view.getGlobalVisibleRect(shown));
        // Equal heights mean the whole view, not just a slice, lies inside the visible rect.
        assertEquals(view.getHeight(), shown.height());
        return view;
    }

    /** The presets panel's list, once the camera's presets are read. */
    private static androidx.recyclerview.widget.RecyclerView presets(VideoPageActivity a) {
        // Tapping the tip row opens the presets panel. Idling lets the presets read finish before
        // the list is returned.
        a.findViewById(R.id.layout_tip_psp).performClick();
        TestSupport.idle();
        return a.findViewById(R.id.locationRecyclerView);
    }

    /** The name a preset slot shows, the list laid out first. */
    static String slot(androidx.recyclerview.widget.RecyclerView list, int i) {
        // A fixed 1080 by 2000 measure and layout makes the list bind its rows; without it
        // getChildAt finds no child.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        // i is a position among the laid-out rows, counted from the top.
        return ((android.widget.TextView) list.getChildAt(i).findViewById(R.id.tv_describe)).getText().toString();
    }

    @Test
    public void aCameraWithAMotorShowsItsPanControlsAndPresetsAndItsUserAddsTheFirstPresetAndDeletesIt() {
        LiveSupport.grantMediaPermissions();
        LiveSupport.start("13800000110");
        LiveSupport.bind("a1LocSPC001", "cam0110");
        // This test binds a different product than open does and builds the page straight from the
        // card's intent.
        VideoPageActivity a = Robolectric.buildActivity(VideoPageActivity.class, LiveSupport.openCard()).setup().get();
        LiveSupport.waitForPlayer();
        // Its product's capability set says pan and presets.
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutPtzAll).getVisibility());
        // On the default (small) screen the page scrolls to its pan pad: Down, brought into view whole, moves the picture down.
        View down = reach(a.findViewById(R.id.iv_pan_bottom_vertical));
        shadowOf(down).getOnTouchListener().onTouch(down, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_play_pan_down).getVisibility());
        shadowOf(down).getOnTouchListener().onTouch(down, MotionEvent.obtain(0, 500, MotionEvent.ACTION_UP, 0, 0, 0));
        // Idling after the release lets the delayed stop go out before the next checks.
        TestSupport.idle();
        assertTrue(a.findViewById(R.id.iv_pan_left).isEnabled());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutLocation).getVisibility());
        // It has no zoom, focus or cruise.
        assertFalse(a.findViewById(R.id.iv_zoom_in).isEnabled());
        assertFalse(a.findViewById(R.id.iv_focus_add).isEnabled());
        assertEquals(View.GONE, a.findViewById(R.id.iv_cruise).getVisibility());
        androidx.recyclerview.widget.RecyclerView list = presets(a);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutPosition).getVisibility());
        // With no presets stored yet, the first slot is the add entry.
        assertEquals(a.getString(R.string.add_preset), slot(list, 0));
        list.getChildAt(0).findViewById(R.id.viewClickPsp).performClick();
        TestSupport.idle();
        android.app.Dialog add = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.TextView) add.findViewById(R.id.et_name)).setText("Door");
        add.findViewById(R.id.btn_tip_ok).performClick();
        // Polls until the success toast shows, with a bound of 10 passed to idleUntil.
        assertTrue(TestSupport.idleUntil(() -> a.getString(R.string.set_success).equals(ShadowToast.getTextOfLatestToast()), 10));

        // A fresh page reads presets anew, so Door in slot 0 shows the preset was stored on the
        // camera side.
        VideoPageActivity again = Robolectric.buildActivity(VideoPageActivity.class, a.getIntent()).setup().get();
        androidx.recyclerview.widget.RecyclerView listAgain = presets(again);
        assertTrue(TestSupport.idleUntil(() -> "Door".equals(slot(listAgain, 0)), 10));
        // Deleted, it stays deleted.
        again.findViewById(R.id.iv_delete_positon).performClick();
        listAgain.getChildAt(0).findViewById(R.id.viewClickPsp).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_ok).performClick();
        assertTrue(TestSupport.idleUntil(() -> a.getString(R.string.delete_success).equals(ShadowToast.getTextOfLatestToast()), 10));
        // A third fresh page checks that the deletion was stored.
        androidx.recyclerview.widget.RecyclerView deleted = presets(Robolectric.buildActivity(VideoPageActivity.class, a.getIntent()).setup().get());
        // The condition never holds, so this only runs the clock for the full bound before the
        // slot is read.
        TestSupport.idleUntil(() -> false, 1);
        assertEquals(a.getString(R.string.add_preset), slot(deleted, 0));
    }

    /** The solar pan-tilt-zoom camera's product says cruise, zoom, focus and power saving: its page offers them and a tap starts each. */
    @Test
    public void aPanTiltZoomCameraZoomsFocusesAndCruises() {
        LiveSupport.start("13800000113");
        LiveSupport.bind("a1LocVPTZ01", "cam0113");
        VideoPageActivity a = Robolectric.buildActivity(VideoPageActivity.class, LiveSupport.openCard()).setup().get();
        LiveSupport.waitForPlayer();
        // All four zoom and focus controls must be enabled for this product.
        for (int id : new int[]{R.id.iv_zoom_in, R.id.iv_zoom_out, R.id.iv_focus_add, R.id.iv_focus_reduce}) {
            assertTrue(a.findViewById(id).isEnabled());
        }
        View cruise = a.findViewById(R.id.iv_cruise);
        assertEquals(View.VISIBLE, cruise.getVisibility());
        cruise.performClick();
        TestSupport.idle();
        assertEquals(a.getString(R.string.cruise_on_tip), ShadowToast.getTextOfLatestToast());
        // The saving-mode function is reached through clickFun. Its effect is read back as
        // enable=1 in the camera's solarpowercfg list.
        LiveSupport.clickFun(a, R.string.saving_mode);
        assertTrue(LiveSupport.jcpList(a.getIntent().getStringExtra("iotId"), "solarpowercfg").contains("enable=1"));
    }

    /** The panoramic pan-tilt camera's cruise row sweeps: one across shows as running for the time the camera says it takes. */
    @Test
    public void aPanoramicCamerasSweepRunsForItsTime() {
        LiveSupport.start("13800000115");
        LiveSupport.bind("a1LocPPAN01", "cam0115");
        VideoPageActivity a = Robolectric.buildActivity(VideoPageActivity.class, LiveSupport.openCard()).setup().get();
        LiveSupport.waitForPlayer();
        // The cruise rows live in the presets panel, so the panel is opened first.
        presets(a);
        View across = a.findViewById(R.id.tvCruiseHor);
        assertTrue(across.isShown() && a.findViewById(R.id.tvCruiseVer).isShown());
        // The plain cruise button is hidden here; the two sweep rows take its place.
        assertFalse(a.findViewById(R.id.iv_cruise).isShown());
        // The idle colour is taken before the tap so a lit row can be told apart.
        int idleColour = ((android.widget.TextView) across).getCurrentTextColor();
        across.performClick();
        TestSupport.idle();
        // A running sweep reads lit.
        assertTrue(across.isActivated() && ((android.widget.TextView) across).getCurrentTextColor() != idleColour);
        // Thirty seconds of looper time passes, longer than the sweep runs, and the row must be
        // unlit again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
        assertFalse(across.isActivated());
    }
}
