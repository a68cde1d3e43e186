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

/** Job 35: cloud recording management, opened from cloud playback of a camera with a paid plan. */
@RunWith(RobolectricTestRunner.class)
public class CloudManageActivityTest {

    private String iotId;

    @After
    public void tearDown() {
        TestSupport.signOut();
    }

    /** A camera with a paid cloud plan (the test's own purchase), opened in cloud playback; returns the management intent. */
    private Intent manageIntent(String account) {
        LiveSupport.start(account);
        iotId = LiveSupport.bind("a1LocIPC001", "cam" + account);
        String order = TestSupport.server().placeOrder(account, 1, iotId, null, "cloud", 1, "1.00", false);
        TestSupport.server().setOrderPaid(order);
        LiveSupport.main();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordCloudActivity.class).putExtra("iotId", iotId);
        RecordCloudActivity cloud = Robolectric.buildActivity(RecordCloudActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        cloud.findViewById(R.id.tv_right).performClick();
        return shadowOf(cloud).getNextStartedActivity();
    }

    private static CloudManageActivity open(Intent intent) {
        CloudManageActivity a = Robolectric.buildActivity(CloudManageActivity.class, intent).setup().get();
        TestSupport.idle();
        return a;
    }

    private static CheckBox planSwitch(CloudManageActivity a) {
        return a.findViewById(R.id.cloud_record_plan).findViewById(R.id.right_check_box);
    }

    @Test
    public void theRecordingPlanSwitchIsKeptByTheCloud() {
        Intent intent = manageIntent("13800000801");
        CloudManageActivity a = open(intent);
        assertFalse(planSwitch(a).isChecked());
        planSwitch(a).performClick();
        TestSupport.idle();
        assertEquals(a.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
        assertFalse(TestSupport.server().received("/deviceTask/v2/eventRecordPlanLog").isEmpty());
        assertTrue(planSwitch(open(intent)).isChecked());

        CloudManageActivity again = open(intent);
        planSwitch(again).performClick();
        TestSupport.idle();
        assertFalse(planSwitch(open(intent)).isChecked());
    }

    @Test
    public void deleteAndDownloadOpenTheirScreensForTheCamera() {
        Intent intent = manageIntent("13800000802");
        CloudManageActivity a = open(intent);
        a.findViewById(R.id.delete_cloud_video).performClick();
        TestSupport.idle();
        Intent delete = shadowOf(a).getNextStartedActivity();
        assertEquals(CloudDeleteManageActivity.class.getName(), delete.getComponent().getClassName());
        assertEquals(iotId, delete.getStringExtra("iotId"));
        Robolectric.buildActivity(CloudDeleteManageActivity.class, delete).setup();
        TestSupport.idle();
        a.findViewById(R.id.download_cloud_video).performClick();
        TestSupport.idle();
        Intent download = shadowOf(a).getNextStartedActivity();
        assertEquals(CloudDownloadManageActivity.class.getName(), download.getComponent().getClassName());
        Robolectric.buildActivity(CloudDownloadManageActivity.class, download).setup();
        TestSupport.idle();
    }
}
