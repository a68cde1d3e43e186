/*
 * Drives the cloud recording management screen against the test server, reaching it as a user
 * does: bind a camera, pay an order for it, open cloud playback and click its top-right button.
 * manageIntent captures the intent that click starts, and open builds a fresh management activity
 * from it as often as a test needs. The iotId field is set by manageIntent and read later in the
 * clip test, so manageIntent must run first in each test. tearDown signs out after every test, so
 * the next one starts without a session.
 */
package com.evderix.jcoplus.cloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.ipcview.LiveSupport;
import com.evderix.jcoplus.ipcview.activity.RecordCloudActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Cloud recording management, opened from cloud playback of a camera with a paid plan. */
@RunWith(RobolectricTestRunner.class)
public class CloudManageActivityTest {

    /**
     * Camera bound by the latest manageIntent call; the clip test reports an alarm for it and
     * expects this id inside the downloaded file.
     */
    private String iotId;

    @After
    public void tearDown() {
        TestSupport.signOut();
    }

    /** A camera with a paid cloud plan (the test's own purchase), opened in cloud playback; returns the management intent. */
    private Intent manageIntent(String account) {
        LiveSupport.start(account);
        iotId = LiveSupport.bind("a1LocIPC001", "cam" + account);
        // The order is placed and marked paid before the main screen loads, so the playback page
        // already sees a paid plan when it opens.
        String order = TestSupport.server().placeOrder(account, 1, iotId, null, "cloud", 1, "1.00", false);
        TestSupport.server().setOrderPaid(order);
        LiveSupport.main();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordCloudActivity.class).putExtra("iotId", iotId);
        RecordCloudActivity cloud = Robolectric.buildActivity(RecordCloudActivity.class, intent).setup().get();
        // Two seconds of looper time let the playback page run its start-up work before the poll
        // below waits for the empty clip list, the sign that the plan was read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // the paid plan has come: the page shows its (empty) clip list
        TestSupport.idleUntil(() -> cloud.findViewById(R.id.layoutNoRecord).getVisibility() == android.view.View.VISIBLE, 30);
        // getNextStartedActivity returns the intent this click started and removes it from the
        // shadow's queue, so each intent is read once.
        cloud.findViewById(R.id.tv_right).performClick();
        return shadowOf(cloud).getNextStartedActivity();
    }

    /**
     * Each call builds a new activity and idles until its cloud load has run, so a check on it
     * shows what the server keeps, not what an older view still holds.
     */
    private static CloudManageActivity open(Intent intent) {
        CloudManageActivity a = Robolectric.buildActivity(CloudManageActivity.class, intent).setup().get();
        TestSupport.idle();
        return a;
    }

    /**
     * The switch is the right_check_box inside the cloud_record_plan row, so the lookup goes
     * through that row first.
     */
    private static CheckBox planSwitch(CloudManageActivity a) {
        return a.findViewById(R.id.cloud_record_plan).findViewById(R.id.right_check_box);
    }

    @Test
    public void theRecordingPlanSwitchIsKeptByTheCloud() {
        Intent intent = manageIntent("13800000801");
        CloudManageActivity a = open(intent);
        // A newly paid plan starts with the recording plan switch off.
        assertFalse(planSwitch(a).isChecked());
        planSwitch(a).performClick();
        // Waits until the server has logged a call to eventRecordPlanLog, the request the switch
        // sends, before checking the toast.
        TestSupport.idleUntil(() -> !TestSupport.server().received("/deviceTask/v2/eventRecordPlanLog").isEmpty(), 30);
        assertEquals(a.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
        assertFalse(TestSupport.server().received("/deviceTask/v2/eventRecordPlanLog").isEmpty());
        // A second, newly built screen reads the switch state back from the cloud, so a checked
        // switch here proves the server kept it.
        assertTrue(planSwitch(open(intent)).isChecked());

        CloudManageActivity again = open(intent);
        // Turning the switch off on another instance and reopening shows the off state is stored
        // the same way.
        planSwitch(again).performClick();
        TestSupport.idle();
        assertFalse(planSwitch(open(intent)).isChecked());
    }

    /** Picks the event recordings and queries today's, as a user does on the delete and download screens. */
    private static android.widget.ListView queryEventClips(android.app.Activity a) {
        // record_type opens a dialog of recording types; picking item 1 then clicking tv_right
        // runs the query, and the list is read after idling.
        a.findViewById(R.id.record_type).performClick();
        LiveSupport.pick(org.robolectric.shadows.ShadowDialog.getLatestDialog(), 1);
        a.findViewById(R.id.tv_right).performClick();
        TestSupport.idle();
        return a.findViewById(R.id.listview);
    }

    @Test
    public void aClipTheCameraLeftIsDeletedAndDownloaded() throws Exception {
        Intent intent = manageIntent("13800000802");
        // The camera's motion event today, recorded to its cloud plan.
        com.aliyun.iot.aep.sdk.apiclient.IoTCloudStore.reportAlarm(iotId, 1, TestSupport.earlierToday(), true);
        CloudManageActivity a = open(intent);

        a.findViewById(R.id.download_cloud_video).performClick();
        TestSupport.idle();
        Intent download = shadowOf(a).getNextStartedActivity();
        assertEquals(CloudDownloadManageActivity.class.getName(), download.getComponent().getClassName());
        // The download screen's service, as Android binds it.
        android.os.IBinder binder = Robolectric.buildService(com.evderix.jcoplus.cloud.service.DownloadService.class).create().get().onBind(null);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new android.content.ComponentName(
                RuntimeEnvironment.getApplication(), com.evderix.jcoplus.cloud.service.DownloadService.class), binder);
        // Media permissions are granted before the download screen is built, so saving the clip is
        // not stopped by a permission check.
        LiveSupport.grantMediaPermissions();
        CloudDownloadManageActivity down = Robolectric.buildActivity(CloudDownloadManageActivity.class, download).setup().get();
        android.widget.ListView clips = queryEventClips(down);
        assertEquals(1, clips.getAdapter().getCount());
        // Clicking the thumbnail of the only row starts the download; the test then waits for the
        // success toast.
        clips.getAdapter().getView(0, null, clips).findViewById(R.id.rl_thumbnail).performClick();
        assertTrue(TestSupport.idleUntil(() -> down.getString(R.string.down_file_success).equals(ShadowToast.getTextOfLatestToast()), 30));
        java.io.File[] saved = com.evderix.jcoplus.util.file.FileHelper.getInstance()
                .getCloudRecordDir(com.evderix.jcoplus.account.util.UserUtil.getInstance().getUserName()).listFiles((d, n) -> n.endsWith(".mp4"));
        assertEquals(1, saved.length);
        assertTrue(new String(java.nio.file.Files.readAllBytes(saved[0].toPath())).contains(iotId));

        a.findViewById(R.id.delete_cloud_video).performClick();
        TestSupport.idle();
        Intent delete = shadowOf(a).getNextStartedActivity();
        assertEquals(CloudDeleteManageActivity.class.getName(), delete.getComponent().getClassName());
        CloudDeleteManageActivity del = Robolectric.buildActivity(CloudDeleteManageActivity.class, delete).setup().get();
        clips = queryEventClips(del);
        assertEquals(1, clips.getAdapter().getCount());
        // Selecting the row, then delete and the confirm button of the dialog it opens, sends the
        // deletion.
        clips.performItemClick(clips.getAdapter().getView(0, null, clips), 0, 0);
        del.findViewById(R.id.btn_delete).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_ok).performClick();
        TestSupport.idle();
        assertEquals(del.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        // Asked again, the cloud has no clip left.
        del.findViewById(R.id.tv_right).performClick();
        TestSupport.idle();
        assertEquals(android.view.View.VISIBLE, del.findViewById(R.id.rl_empty).getVisibility());
    }
}
