/*
 * Tests the wired camera screens reached from the add-type list. toWiredSetting opens that list
 * with a device id and an added flag, picks the wired row, passes the check screen and builds the
 * setting screen. Tapping reconnection there branches three ways. An added camera found online
 * goes to the main screen with the online toast. An added one not found stays put with the offline
 * toast. A new camera goes on to the scanner. Each test signs in a new account, so bindings do not
 * carry over between tests.
 */
package com.evderix.jcoplus.adddevice.wireddevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.device.Devices;
import com.evderix.jcoplus.device.activity.DeviceAddTypeActivity;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.scan.DeviceCaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WiredAddTest {

    @Before
    public void setUp() {
        Devices.signIn("wired" + System.nanoTime() + "@example.com");
    }

    @After
    public void tearDown() {
        TestSupport.idle();
        TestSupport.signOut();
    }

    @Test
    public void cabledCameraAlreadyAddedIsFoundOnlineAndHomeOpens() {
        // Binding first gives a real iotId for the already-added case, so the online check can
        // find the camera.
        String iotId = Devices.bind("a1LocIPC001", "WIRED" + System.nanoTime(), "Shed");
        Activity setting = toWiredSetting(iotId, true);
        setting.findViewById(R.id.reconnection).performClick();
        // idle lets the status answer arrive before the started activity and the toast are read.
        TestSupport.idle();
        assertEquals(MainActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertEquals(setting.getString(R.string.warn_message_online), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraTheCloudDoesNotHaveOnlineStaysOnTheScreen() {
        // No bind ever produced this id, so the check finds no such camera and nothing is started.
        Activity setting = toWiredSetting("no-such-camera", true);
        setting.findViewById(R.id.reconnection).performClick();
        TestSupport.idle();
        assertEquals(null, shadowOf(setting).getNextStartedActivity());
        assertEquals(setting.getString(R.string.warn_message_offline), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newCabledCameraGoesOnToTheScanner() {
        Activity setting = toWiredSetting("", false);
        setting.findViewById(R.id.reconnection).performClick();
        // The started activity is read right after the tap, without idling, so this branch must
        // start the scanner at once.
        assertEquals(DeviceCaptureActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    /** Add type (as the scanner's "no code" or the offline help opens it) -> wired -> check -> setting. */
    private static Activity toWiredSetting(String deviceId, boolean added) {
        // Only this first intent is built by hand. The check and setting screens are built from
        // the intents the screen before each one started, so device_id and added must be passed
        // along through them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceAddTypeActivity.class)
                .putExtra("device_id", deviceId).putExtra("added", added);
        Activity type = Robolectric.buildActivity(DeviceAddTypeActivity.class, intent).setup().get();
        RecyclerView list = type.findViewById(R.id.recyclerView);
        // rows: Wi-Fi, 4G, wired, LAN search
        Devices.row(list, 2).findViewById(R.id.viewClick).performClick();
        // The wired row must open the check screen; the class is asserted before that screen is
        // built from the intent.
        Intent check = shadowOf(type).getNextStartedActivity();
        assertEquals(DeviceWiredCheckActivity.class.getName(), check.getComponent().getClassName());
        Activity checkScreen = Robolectric.buildActivity(DeviceWiredCheckActivity.class, check).setup().get();
        // The check screen's own reconnection button is what leads on to the setting screen.
        checkScreen.findViewById(R.id.reconnection).performClick();
        Intent next = shadowOf(checkScreen).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(DeviceWiredSettingActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(DeviceWiredSettingActivity.class, next).setup().get();
    }
}
