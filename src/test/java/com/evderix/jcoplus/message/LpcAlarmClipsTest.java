package com.evderix.jcoplus.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.ipcview.LiveSupport;
import com.evderix.jcoplus.ipcview.activity.LpcAlarmCloudActivity;
import com.evderix.jcoplus.ipcview.activity.LpcAlarmSdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The battery camera's alarm clips (SD card and cloud), as the alarm push and the camera's live page open them. */
@RunWith(RobolectricTestRunner.class)
public class LpcAlarmClipsTest {

    @Before
    public void setUp() {
        TestSupport.agree();
        TestSupport.armClicks();
        TestSupport.server();
    }

    @After
    public void tearDown() {
        TestSupport.signOut();
    }

    @Test
    public void sdClipsSwitchToCloudClips() {
        TestSupport.signIn("13800015301");
        String iotId = LiveSupport.bind("a1LocLPC4G1", "LPC-clips-1");
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LpcAlarmSdActivity.class);
        intent.putExtra("iotId", iotId);
        LpcAlarmSdActivity sd = Robolectric.buildActivity(LpcAlarmSdActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The page asks the sleeping camera to wake up and waits until it reports awake.
        final String[] props = new String[1];
        com.evderix.jcoplus.iotservice.manager.IPCManager.getInstance().getDevice(iotId)
                .getProperties((success, result) -> props[0] = String.valueOf(result));
        TestSupport.idle();
        assertTrue(props[0], props[0].contains("DeviceWakeAndSleep"));
        assertTrue(TestSupport.idleUntil(() -> sd.findViewById(R.id.ll_low_power_tip).getVisibility() == View.GONE, 30));
        sd.findViewById(R.id.tag_cloud).performClick();
        Intent next = shadowOf(sd).getNextStartedActivity();
        assertEquals(LpcAlarmCloudActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(iotId, next.getStringExtra("iotId"));

        LpcAlarmCloudActivity cloud = Robolectric.buildActivity(LpcAlarmCloudActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        TestSupport.idleUntil(() -> cloud.getString(R.string.dev_not_yet_open_cloud).equals(((TextView) cloud.findViewById(R.id.tv_cloud_tip)).getText().toString()), 30);
        // No cloud plan has been bought for the camera.
        assertEquals(cloud.getString(R.string.dev_not_yet_open_cloud),
                ((TextView) cloud.findViewById(R.id.tv_cloud_tip)).getText().toString());
    }

    @Test
    public void aClipTheBatteryCameraLeftInTheCloudIsListed() {
        TestSupport.signIn("13800015302");
        String iotId = LiveSupport.bind("a1LocLPC4G1", "LPC-clips-2");
        TestSupport.server().setOrderPaid(TestSupport.server().placeOrder("13800015302", 1, iotId, null, "cloud", 1, "1.00", false));
        // The camera's motion notice today, its clip recorded to the cloud plan.
        com.aliyun.iot.aep.sdk.apiclient.IoTCloudStore.reportAlarm(iotId, "NOTICE", 2, TestSupport.earlierToday(), true);
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LpcAlarmCloudActivity.class).putExtra("iotId", iotId);
        LpcAlarmCloudActivity cloud = Robolectric.buildActivity(LpcAlarmCloudActivity.class, intent).setup().get();
        android.widget.ListView clips = cloud.findViewById(R.id.listview);
        // The page wakes the camera and polls (every 300 ms, after 3 s) until it reports awake, well
        // before the page would give up polling and load anyway (42 polls, 12.6 s).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(TestSupport.idleUntil(() -> clips.getAdapter() != null && clips.getAdapter().getCount() == 1, 8));
    }
}
