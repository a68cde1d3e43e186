/*
 * Robolectric tests that open a camera's playback pages the way a user does: from its device card,
 * through the live page's record entry, to the page the product starts. Each test signs in a
 * numbered account, binds a camera of one product key and seeds card recordings, cloud alarms or a
 * paid order. It then clicks through and advances the main looper until the page reaches the state
 * it checks. The playback and lensPlayback helpers load the started activity by class name, so the
 * product decides which page is built. The player, inPlayer and players helpers search the decor
 * view tree for RecordTextureViewContainer.
 */
package com.evderix.jcoplus.ipcview.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.cloud.activity.CloudManageActivity;
import com.evderix.jcoplus.cloud.activity.CommodityWebViewActivity;
import com.evderix.jcoplus.ipcview.LiveSupport;
import com.evderix.jcoplus.ipcview.view.RecordTextureViewContainer;
import com.evderix.jcoplus.util.file.FileHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** Jobs 33 and 34: SD-card playback opened from the live page, and cloud playback opened from it. */
@RunWith(RobolectricTestRunner.class)
public class RecordPlaybackTest {

    @After
    public void tearDown() {
        // The lens test also signs out between cameras within one test, since each lensPlayback
        // call signs in a new account.
        TestSupport.signOut();
    }

    /** Opens the camera's live page from its card and clicks its record entry; returns the playback page started. */
    private static Activity playback(String iotId) {
        // The card's intent is built as VideoPageActivity whatever component it names, so products
        // used with this helper must open that page.
        Intent live = LiveSupport.openCard();
        VideoPageActivity page = Robolectric.buildActivity(VideoPageActivity.class, live).setup().get();
        TestSupport.idle();
        // tvCloud is the live page's record entry; Robolectric records the activity it starts
        // instead of launching it.
        page.findViewById(R.id.tvCloud).performClick();
        TestSupport.idle();
        // getNextStartedActivity removes the intent it returns, so a second call would not see it
        // again.
        Intent next = shadowOf(page).getNextStartedActivity();
        // The camera's iotId extra must be carried from the live page to the playback page.
        assertEquals(iotId, next.getStringExtra("iotId"));
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity a = Robolectric.buildActivity(c, next).setup().get();
            // Advances the main looper's clock by one second, so work posted with a delay during
            // setup runs before the caller checks the page.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return a;
        } catch (ClassNotFoundException e) {
            // A class that cannot be loaded fails the test as an AssertionError, so callers need
            // no throws clause.
            throw new AssertionError(e);
        }
    }

    /** A view of the playback page's player area (its RecordTextureViewContainer). */
    private static View inPlayer(Activity a, int id) {
        // Searching inside the player container, not the whole window, picks that player's copy of
        // an id such as layoutNoRecord. Only the first container found is used.
        return player(a.getWindow().getDecorView()).findViewById(id);
    }

    /**
     * Depth-first and pre-order: a view is tested before its children, and the first
     * RecordTextureViewContainer wins. If none exists it returns null, and inPlayer's findViewById
     * would then throw a NullPointerException.
     */
    private static View player(View v) {
        if (v instanceof RecordTextureViewContainer) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = player(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void eachDaysCardRecordingsFillItsRulerAndPlay() {
        // One card recording is seeded yesterday at 12:30 for 300 s, flagged as an alarm. The page
        // opens on today, which has nothing, so the no-record notice shows until ivDatePre steps
        // back a day.
        LiveSupport.start("13800000701");
        String iotId = LiveSupport.bind("a1LocIPC001", "cam0701");
        // The camera recorded to its card yesterday at 12:30, and nothing today.
        java.util.Calendar yesterday = TestSupport.yesterdayAt(12, 30);
        com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice.recordToCard(iotId, yesterday.getTimeInMillis(), 300, true);
        Activity sd = playback(iotId);
        assertEquals(RecordSdActivity.class, sd.getClass());
        // The card that holds them is read without an error.
        assertFalse(ShadowToast.showedToast(sd.getString(R.string.get_sd_information_fail)));
        assertEquals(View.VISIBLE, inPlayer(sd, R.id.layoutNoRecord).getVisibility());
        sd.findViewById(R.id.ivDatePre).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // On the day with an alarm recording the alarm-only toggle becomes visible, and the notice
        // hides.
        assertEquals(View.VISIBLE, sd.findViewById(R.id.cbPlayAlarm).getVisibility());
        // The plain camera plays back at one speed only: no speed button shows.
        assertFalse(sd.findViewById(R.id.ivSpeed).isShown());
        assertEquals(View.GONE, inPlayer(sd, R.id.layoutNoRecord).getVisibility());
        // waitForPlayer lets the stream start; ivRefresh, the player's retry, stays gone only when
        // playback succeeded.
        LiveSupport.waitForPlayer();
        assertEquals(View.GONE, inPlayer(sd, R.id.ivRefresh).getVisibility());
    }

    @Test
    public void onlyAlarmRecordingsOnADayWithoutAnyStopsThePlayback() {
        // The seeded recording has its alarm flag false, so ticking cbPlayAlarm filters that day
        // down to nothing. The notice returns and capture turns disabled.
        LiveSupport.start("13800000731");
        String iotId = LiveSupport.bind("a1LocIPC001", "cam0731");
        // A planned recording yesterday, no alarm recording.
        com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice.recordToCard(iotId, TestSupport.yesterdayAt(12, 0).getTimeInMillis(), 300, false);
        Activity sd = playback(iotId);
        sd.findViewById(R.id.ivDatePre).performClick();
        LiveSupport.waitForPlayer();
        assertTrue(sd.findViewById(R.id.ivCapture).isEnabled());
        sd.findViewById(R.id.cbPlayAlarm).performClick();
        TestSupport.idle();
        assertEquals(View.VISIBLE, inPlayer(sd, R.id.layoutNoRecord).getVisibility());
        // Nothing plays behind the notice, so there is no frame to capture.
        assertFalse(sd.findViewById(R.id.ivCapture).isEnabled());
    }

    @Test
    public void aCardPlaybackOpenedBeforeTheCamerasAreLoadedClosesQuietly() {
        // LiveSupport.main is never called here, so the account's cameras are not loaded. The page
        // built straight from an intent must finish during setup.
        LiveSupport.start("13800000732");
        String iotId = LiveSupport.bind("a1LocIPC001", "cam0732");
        // Opened (as an alarm's link does) before the main screen has read the account's cameras.
        Intent intent = new Intent(com.evderix.jcoplus.app.JcoApplication.get(), RecordSdActivity.class).putExtra("iotId", iotId);
        org.robolectric.android.controller.ActivityController<RecordSdActivity> sd = Robolectric.buildActivity(RecordSdActivity.class, intent).setup();
        assertTrue(sd.get().isFinishing());
        // The controller is driven through pause, stop and destroy so the finishing page's
        // lifecycle completes inside the test.
        sd.pause().stop().destroy();
    }

    @Test
    public void aCardRecordingsSnapshotLandsInTheAlbumAndItsRecordingLeavesAFile() {
        // Media permissions are granted before saving so the snapshot and the clip can be written.
        LiveSupport.start("13800000708");
        LiveSupport.grantMediaPermissions();
        String iotId = LiveSupport.bind("a1LocIPC001", "cam0708");
        java.util.Calendar yesterday = TestSupport.yesterdayAt(12, 0);
        com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice.recordToCard(iotId, yesterday.getTimeInMillis(), 300, false);
        Activity sd = playback(iotId);
        sd.findViewById(R.id.ivDatePre).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        sd.findViewById(R.id.ivCapture).performClick();
        TestSupport.idle();
        // saved lists the files in the directory FileHelper supplies; exactly one entry means the
        // capture wrote one image.
        assertEquals(1, LiveSupport.saved(FileHelper.s()::getSnapshotDir).length);
        // The first ivRecord click starts a clip and the second ends it, leaving one non-empty
        // file in the record directory.
        sd.findViewById(R.id.ivRecord).performClick();
        TestSupport.idle();
        TestSupport.armClicks();
        sd.findViewById(R.id.ivRecord).performClick();
        TestSupport.idle();
        File[] recordings = LiveSupport.saved(FileHelper.s()::getRecordDir);
        assertEquals(1, recordings.length);
        assertTrue(recordings[0].length() > 0);
        // The clip's preview shows its play button clear of the control bar.
        android.graphics.Rect play = new android.graphics.Rect(), bar = new android.graphics.Rect();
        // getGlobalVisibleRect fills each Rect and returns false when its view is not on screen,
        // so both must show before intersects checks they do not overlap.
        assertTrue(sd.findViewById(R.id.ivSnapPlay).getGlobalVisibleRect(play) && sd.findViewById(R.id.layoutVideoFun).getGlobalVisibleRect(bar));
        assertFalse(android.graphics.Rect.intersects(play, bar));
    }

    /** The card page, opened from SD playback, shows the card the camera recorded to (30436 MB, 2250 MB used); a format frees it. */
    @Test
    public void theCardPageShowsTheCardAndAFormatFreesIt() {
        // Worked figures: 30436 MB with 2250 MB used leaves 28186 MB, about 92.6% free, which the
        // page shows as 92%. After the format the card reads 100%.
        LiveSupport.start("13800000710");
        String iotId = LiveSupport.bind("a1LocIPC001", "cam0710");
        // 86400000 ms is one day; the 36000 s (ten hour) recording starts a day before now.
        com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice.recordToCard(iotId, System.currentTimeMillis() - 86400000L, 36000, false);
        Activity sd = playback(iotId);
        // tv_right, the title bar's right-hand action, opens the card page.
        sd.findViewById(R.id.tv_right).performClick();
        Intent next = shadowOf(sd).getNextStartedActivity();
        com.evderix.jcoplus.setting.activity.SDInfoActivity card = Robolectric.buildActivity(
                com.evderix.jcoplus.setting.activity.SDInfoActivity.class, next).setup().get();
        TextView free = card.findViewById(R.id.tv_remaining);
        // idleUntil keeps running queued work until the condition holds or its limit of 30 is
        // reached, and returns whether it held.
        assertTrue(TestSupport.idleUntil(() -> "92%".equals(free.getText().toString()), 30));
        card.findViewById(R.id.tv_right).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_ok).performClick();
        TestSupport.idle();
        // The page reads the card again 17 s after the format is done.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(18));
        assertTrue(TestSupport.idleUntil(() -> "100%".equals(free.getText().toString()), 30));
        assertEquals(card.getString(R.string.format_sd_card_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDayStepsBackButNotPastTodayAndSnapshotsNeedAFrame() {
        // The only recording is a week old, so neither today nor yesterday has anything to play.
        LiveSupport.start("13800000706");
        LiveSupport.grantMediaPermissions();
        String iotId = LiveSupport.bind("a1LocIPC001", "cam0706");
        // The camera has a card: it recorded a week ago.
        com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice.recordToCard(iotId, System.currentTimeMillis() - 7 * 86400000L, 60, false);
        Activity sd = playback(iotId);
        TextView date = sd.findViewById(R.id.tvDate);
        String today = date.getText().toString();
        // On today ivDateNext is disabled, so the day never moves past today; one step back
        // enables it, and one step forward restores today's label.
        assertEquals(false, sd.findViewById(R.id.ivDateNext).isEnabled());
        sd.findViewById(R.id.ivDatePre).performClick();
        TestSupport.idle();
        java.util.Calendar yesterday = TestSupport.yesterdayAt(12, 0);
        // The label is year-month-day with zero padding; Calendar.MONTH counts from zero, hence
        // the added one.
        assertEquals(String.format(java.util.Locale.US, "%d-%02d-%02d", yesterday.get(java.util.Calendar.YEAR),
                yesterday.get(java.util.Calendar.MONTH) + 1, yesterday.get(java.util.Calendar.DAY_OF_MONTH)), date.getText().toString());
        assertEquals(true, sd.findViewById(R.id.ivDateNext).isEnabled());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        sd.findViewById(R.id.ivDateNext).performClick();
        TestSupport.idle();
        assertEquals(today, date.getText().toString());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Today plays nothing, so capture has no frame and the page shows msg_snapshot_error.
        sd.findViewById(R.id.ivCapture).performClick();
        TestSupport.idle();
        assertEquals(sd.getString(R.string.msg_snapshot_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCameraWithoutACardSaysSo() {
        // No recordToCard call is made, so the camera reports no card and layoutNoSd shows in the
        // player.
        LiveSupport.start("13800000702");
        String iotId = LiveSupport.bind("a1LocIPC001", "cam0702");
        Activity sd = playback(iotId);
        assertEquals(View.VISIBLE, inPlayer(sd, R.id.layoutNoSd).getVisibility());
    }

    /** The pan-tilt-zoom camera records alarms on a track, plays back at several speeds and lists its recording days: its calendar marks today's. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCameraWithAlarmRecordingOpensTheTrackPageWhoseCalendarMarksItsDays() {
        LiveSupport.start("13800000703");
        String iotId = LiveSupport.bind("a1LocVPTZ01", "cam0703");
        // today is DateTimeUtil's millisecond value for today's date. The alarm recording starts
        // 60_000 ms (one minute) after it and lasts 60 s.
        long today = com.evderix.jcoplus.util.DateTimeUtil.formatDate(java.time.LocalDate.now().getYear(),
                java.time.LocalDate.now().getMonthValue(), java.time.LocalDate.now().getDayOfMonth());
        com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice.recordToCard(iotId, today + 60_000, 60, true);
        Activity track = playback(iotId);
        assertEquals(RecordTrackActivity.class, track.getClass());
        // It plays back at several speeds: a tap on the speed offers them, 2x is picked.
        track.findViewById(R.id.ivSpeed).performClick();
        // The speed choices open in a PopupWindow found through the application's shadow; picking
        // btn_2x sets ivSpeed's drawable to icon_speed_2x.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_2x).performClick();
        assertEquals(R.drawable.icon_speed_2x, shadowOf(((android.widget.ImageView) track.findViewById(R.id.ivSpeed)).getDrawable()).getCreatedFromResId());
        // The button, its picture and its word under it, is not cut by its cell.
        android.graphics.Rect speed = new android.graphics.Rect();
        assertTrue(track.findViewById(R.id.ivSpeed).getGlobalVisibleRect(speed));
        // A visible height equal to the view's full height means no ancestor clips the button.
        assertEquals(track.findViewById(R.id.ivSpeed).getHeight(), speed.height());
        TestSupport.armClicks();
        track.findViewById(R.id.tvDate).performClick();
        TestSupport.idle();
        android.app.Dialog calendar = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(calendar.isShowing());
        View month = ((ViewGroup) calendar.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(month instanceof com.evderix.jcoplus.ui.calendardialog.CalendarView);
        // ReflectionHelpers reads the calendar's markDays field; equality with a one-element set
        // means today, and only today, is marked.
        assertEquals(java.util.Collections.singleton(today), org.robolectric.util.ReflectionHelpers.getField(month, "markDays"));
    }

    /** A camera of the several-lens product that recorded yesterday on its first lenses (an alarm on lens 0), opened from its card, whose record entry is clicked. */
    private static Activity lensPlayback(String n, String productKey, int lenses) {
        LiveSupport.start("1380000" + n);
        String iotId = LiveSupport.bind(productKey, "cam" + n);
        java.util.Calendar yesterday = TestSupport.yesterdayAt(12, 0);
        // Lenses 0 to lenses-1 each get a 300 s recording yesterday at noon, and only lens 0's is
        // an alarm. With lenses 0 the loop is skipped and nothing is recorded.
        for (int lens = 0; lens < lenses; lens++) {
            com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice.recordToCard(iotId, lens, yesterday.getTimeInMillis(), 300, lens == 0);
        }
        LiveSupport.main();
        Intent live = LiveSupport.openCard();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(live.getComponent().getClassName());
            // Both pages are built from class names read from intents: first the live page named
            // by the card, then the playback page started by tvCloud.
            Activity page = Robolectric.buildActivity(c, live).setup().get();
            TestSupport.idle();
            page.findViewById(R.id.tvCloud).performClick();
            TestSupport.idle();
            Intent next = shadowOf(page).getNextStartedActivity();
            c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // The controller is kept in lensPage so a caller can switch the page to full screen
            // through it.
            lensPage = Robolectric.buildActivity(c, next).setup();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return lensPage.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static org.robolectric.android.controller.ActivityController<? extends Activity> lensPage;

    @Test
    public void eachLensCameraOpensItsOwnPlaybackPage() {
        // Each call passes 0 lenses, so no recording is seeded; only the class of the page the
        // product opens is checked.
        assertEquals(RecordSdQpcActivity.class, lensPlayback("0711", "a1LocQPC001", 0).getClass());
        TestSupport.signOut();
        // The newer dual-lens camera records alarms on a track.
        assertEquals(RecordTrackQpcActivity.class, lensPlayback("0712", "a1LocVQPC01", 0).getClass());
        TestSupport.signOut();
        Activity three = lensPlayback("0713", "a1LocVTRI01", 0);
        assertEquals(RecordSdThreeActivity.class, three.getClass());
        // Its lens switch offers all three lenses.
        assertEquals("Show all lenses", ((TextView) three.findViewById(R.id.tvExpand)).getText().toString());
        TestSupport.signOut();
        // The battery three-lens camera records only its alarms.
        assertEquals(RecordTrackThreeActivity.class, lensPlayback("0714", "a1LocVLTR01", 0).getClass());
    }

    /** The page's two players (RecordTextureViewContainer), in layout order. */
    public static List<View> players(View v, List<View> found) {
        // Unlike player, it keeps descending after a match and collects every container in
        // depth-first order into found, which it returns.
        if (v instanceof RecordTextureViewContainer) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) players(((ViewGroup) v).getChildAt(i), found);
        }
        return found;
    }

    /** A QPC that recorded on both lenses, and a three-lens camera on its three (the second and third one stream), list each lens's recordings, which play; a recording made there shows its preview; the three-lens one plays at several speeds, its Speed showing its picture and word. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aQpcOrThreeLensCameraThatRecordedOnEachLensListsEachAndARecordingMadeThereShowsItsPreview() {
        // Each row gives the account suffix, the product key and the lens count. The lens count is
        // also the number of players expected.
        for (String[] camera : new String[][]{{"0715", "a1LocQPC001", "2"}, {"0716", "a1LocVTRI01", "3"}}) {
            // On the first pass nobody is signed in yet; later passes sign out the previous
            // camera's account.
            TestSupport.signOut();
            TestSupport.armClicks();
            LiveSupport.grantMediaPermissions();
            Activity sd = lensPlayback(camera[0], camera[1], Integer.parseInt(camera[2]));
            sd.findViewById(R.id.ivDatePre).performClick();
            LiveSupport.waitForPlayer();
            List<View> lenses = players(sd.getWindow().getDecorView(), new java.util.ArrayList<>());
            assertEquals(Integer.parseInt(camera[2]), lenses.size());
            for (View lens : lenses) assertEquals(View.GONE, lens.findViewById(R.id.layoutNoRecord).getVisibility());
            View speed = sd.findViewById(R.id.ivSpeed);
            // Speed shows only for the three-lens camera.
            assertEquals(lenses.size() == 3, speed.isShown());
            // A bottom no lower than its parent's height means the parent does not cut the speed
            // button off.
            assertTrue(speed.getBottom() <= ((View) speed.getParent()).getHeight());
            sd.findViewById(R.id.ivRecord).performClick();
            TestSupport.idle();
            TestSupport.armClicks();
            sd.findViewById(R.id.ivRecord).performClick();
            TestSupport.idle();
            assertEquals(View.VISIBLE, sd.findViewById(R.id.ivSnapPlay).getVisibility());
            // On the default (small) screen the page scrolls to its lower rows; in full screen the lens's picture fills it.
            VideoPageActivityTest.reach(sd.findViewById(R.id.cbPlayAlarm));
            VideoPageActivityTest.reach(sd.findViewById(R.id.ivCloud));
            // fullScreen acts on lensPage, the controller of this pass's page; afterwards the
            // first lens's player must be as tall as the content view.
            LiveSupport.fullScreen(lensPage, R.id.ivFull);
            assertEquals(sd.findViewById(android.R.id.content).getHeight(), sd.findViewById(R.id.parentPlay0).getHeight());
            // Portrait qualifiers are set before the next camera's pass.
            org.robolectric.RuntimeEnvironment.setQualifiers("+port");
        }
    }

    @Test
    public void cloudPlaybackWithoutAPlanOffersToBuyOne() {
        // No cloud order is placed, so the page reports that cloud storage is not open, and
        // tvCloudOpen starts the purchase page.
        LiveSupport.start("13800000704");
        String iotId = LiveSupport.bind("a1LocIPC001", "cam0704");
        Activity sd = playback(iotId);
        sd.findViewById(R.id.ivCloud).performClick();
        TestSupport.idle();
        Intent next = shadowOf(sd).getNextStartedActivity();
        RecordCloudActivity cloud = Robolectric.buildActivity(RecordCloudActivity.class, next).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // idleUntil's result is not checked here; the assertEquals after it makes the check.
        TestSupport.idleUntil(() -> cloud.getString(R.string.dev_not_yet_open_cloud).equals(((TextView) inPlayer(cloud, R.id.tvCloudTip)).getText().toString()), 30);
        assertEquals(cloud.getString(R.string.dev_not_yet_open_cloud), ((TextView) inPlayer(cloud, R.id.tvCloudTip)).getText().toString());
        inPlayer(cloud, R.id.tvCloudOpen).performClick();
        assertEquals(CommodityWebViewActivity.class.getName(), shadowOf(cloud).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withAPaidPlanCloudPlaybackOpensTheRecordingManagement() {
        LiveSupport.start("13800000705");
        String iotId = LiveSupport.bind("a1LocIPC001", "cam0705");
        // The test's own purchase: the vendor server answers every plan unpaid otherwise.
        String order = TestSupport.server().placeOrder("13800000705", 1, iotId, null, "cloud", 1, "1.00", false);
        TestSupport.server().setOrderPaid(order);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), RecordCloudActivity.class).putExtra("iotId", iotId);
        LiveSupport.main();
        RecordCloudActivity cloud = Robolectric.buildActivity(RecordCloudActivity.class, intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.idleUntil(() -> inPlayer(cloud, R.id.layoutNoRecord).getVisibility() == View.VISIBLE, 30);
        // With a paid plan the layoutCloudInfo block stays hidden, and the empty cloud shows the
        // no-record notice.
        assertEquals(View.GONE, inPlayer(cloud, R.id.layoutCloudInfo).getVisibility());
        // The cloud holds no clip of the camera yet.
        assertEquals(View.VISIBLE, inPlayer(cloud, R.id.layoutNoRecord).getVisibility());
        // tv_right, the title bar's right-hand action, opens the cloud recording management page.
        cloud.findViewById(R.id.tv_right).performClick();
        assertEquals(CloudManageActivity.class.getName(), shadowOf(cloud).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aClipTheCameraLeftInTheCloudFillsTheRuler() {
        LiveSupport.start("13800000707");
        String iotId = LiveSupport.bind("a1LocIPC001", "cam0707");
        String order = TestSupport.server().placeOrder("13800000707", 1, iotId, null, "cloud", 1, "1.00", false);
        TestSupport.server().setOrderPaid(order);
        // The camera's motion event today, recorded to its cloud plan.
        com.aliyun.iot.aep.sdk.apiclient.IoTCloudStore.reportAlarm(iotId, 1, TestSupport.earlierToday(), true);
        LiveSupport.main();
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), RecordCloudActivity.class).putExtra("iotId", iotId);
        RecordCloudActivity cloud = Robolectric.buildActivity(RecordCloudActivity.class, intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // cbPlayAlarm turns visible once the day's cloud clip is listed; the notice must then be
        // gone.
        TestSupport.idleUntil(() -> cloud.findViewById(R.id.cbPlayAlarm).getVisibility() == View.VISIBLE, 30);
        assertEquals(View.GONE, inPlayer(cloud, R.id.layoutNoRecord).getVisibility());
        assertEquals(View.VISIBLE, cloud.findViewById(R.id.cbPlayAlarm).getVisibility());
    }

    @Test
    public void aCloudClipsSnapshotLandsInTheAlbumAndItsRecordingLeavesAFile() {
        LiveSupport.start("13800000709");
        LiveSupport.grantMediaPermissions();
        String iotId = LiveSupport.bind("a1LocIPC001", "cam0709");
        TestSupport.server().setOrderPaid(TestSupport.server().placeOrder("13800000709", 1, iotId, null, "cloud", 1, "1.00", false));
        com.aliyun.iot.aep.sdk.apiclient.IoTCloudStore.reportAlarm(iotId, 1, TestSupport.earlierToday(), true);
        LiveSupport.main();
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), RecordCloudActivity.class).putExtra("iotId", iotId);
        RecordCloudActivity cloud = Robolectric.buildActivity(RecordCloudActivity.class, intent).setup().get();
        // Capture turns enabled once the cloud clip plays, so the click has a frame to save.
        TestSupport.idleUntil(() -> cloud.findViewById(R.id.ivCapture).isEnabled(), 30);
        cloud.findViewById(R.id.ivCapture).performClick();
        TestSupport.idle();
        assertEquals(1, LiveSupport.saved(FileHelper.s()::getSnapshotDir).length);
        // As on the card page, two ivRecord clicks start and end one clip, and the record
        // directory must then hold one non-empty file.
        cloud.findViewById(R.id.ivRecord).performClick();
        TestSupport.idle();
        TestSupport.armClicks();
        cloud.findViewById(R.id.ivRecord).performClick();
        TestSupport.idle();
        File[] recordings = LiveSupport.saved(FileHelper.s()::getRecordDir);
        assertEquals(1, recordings.length);
        assertTrue(recordings[0].length() > 0);
    }
}
