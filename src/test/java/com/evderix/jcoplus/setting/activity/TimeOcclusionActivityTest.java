/*
 * Checks the privacy mask from the settings hub. The hub row shows off or on, and the mask screen
 * switches the plan. switchMaskOnFromTheHub holds the shared path: it opens the hub, opens the
 * mask screen, switches it on, and reads a new hub. The first two tests run that path on a camera
 * with a plan already set and on a factory camera. The third puts a fake device, which refuses
 * every plan, into DevManager's deviceMap, then checks that one send is made and that it is
 * reported as not set. The finally block takes the fake out again.
 */
package com.evderix.jcoplus.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.CheckBox;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.iotservice.bean.IPCDevice;
import com.evderix.jcoplus.iotservice.manager.DevManager;
import com.evderix.jcoplus.iotservice.manager.IPCManager;
import com.evderix.jcoplus.setting.SettingDevices;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.dialog.LoadingDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TimeOcclusionActivityTest {

    @After
    public void tearDown() {
        TestSupport.signOut();
    }

    @Test
    public void privacyMaskSwitchedOnShowsOnTheHubAndReadsBackOnTheScreen() {
        String iotId = SettingDevices.bind("13800000901", "a1LocSPC001", "OCC0001");
        // The camera's mask plan as it stands: off, 08:00 to 18:00 on weekdays.
        IPCManager.getInstance().getDevice(iotId).dataOcclusionSet(false, false, "08:00:00", "18:00:00", "0111110", (ok, data) -> { });
        TestSupport.idle();
        Intent next = switchMaskOnFromTheHub(iotId);
        // A new mask screen is built from the same intent that opened the first one, so it has to
        // load the plan from the camera again.
        TimeOcclusionActivity mask2 = Robolectric.buildActivity(TimeOcclusionActivity.class, next).setup().get();
        SettingDevices.run(500);
        assertTrue(((CheckBox) mask2.findViewById(R.id.view_enable).findViewById(R.id.right_check_box)).isChecked());
    }

    @Test
    public void aNewCameraAnswersItsFactoryMaskPlanAndTakesTheSwitch() {
        String iotId = SettingDevices.bind("13800000902", "a1LocSPC001", "OCC0002");
        // Nothing was ever set: the camera answers its factory plan, off.
        switchMaskOnFromTheHub(iotId);
    }

    @Test
    public void aMaskPlanTheCameraRefusesIsSentOnceAndToldAsNotSet() {
        String iotId = SettingDevices.bind("13800000931", "a1LocSPC001", "OCC0031");
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, SettingDevices.settings(iotId)).setup().get();
        SettingDevices.run(500);
        hub.findViewById(R.id.view_privace_occlusion).performClick();
        TimeOcclusionActivity mask = Robolectric.buildActivity(TimeOcclusionActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        SettingDevices.run(500);
        // The camera takes each plan sent but refuses it.
        int[] sent = {0};
        // The fake reaches the screen only through the entry it replaces in deviceMap; sent[0]
        // rises only if the screen takes its device from this map.
        Map<String, IPCDevice> devices = ReflectionHelpers.getField(DevManager.getDevManager(), "deviceMap");
        devices.put(iotId, new IPCDevice(mask, iotId) {
            @Override
            public void dataOcclusionSet(boolean motionEnable, boolean flickerEnable, String antoCode, String backLightStatus,
                                         String darkLightDays, IPanelCallback callback) {
                sent[0]++;
                // The reply is posted 100 ms later on the main looper, so it lands inside the run
                // of 1000. onComplete reports that the call went through, while its data carries
                // result false, which is the refusal.
                new Handler(Looper.getMainLooper()).postDelayed(
                        () -> callback.onComplete(true, "{\"code\":200,\"data\":{\"result\":false}}"), 100);
            }
        });
        try {
            mask.findViewById(R.id.view_enable).findViewById(R.id.right_check_box).performClick();
            SettingDevices.run(1000);
            // Exactly one send, so a refusal is not retried.
            assertEquals(1, sent[0]);
            assertEquals(mask.getString(R.string.set_fail), ShadowToast.getTextOfLatestToast());
            Dialog d = ShadowDialog.getLatestDialog();
            // After the failure, no loading dialog may still be showing.
            assertFalse(d instanceof LoadingDialog && d.isShowing());
        } finally {
            // The fake is removed in finally, so it leaves the map even when an assertion fails.
            DevManager.getDevManager().remove(iotId);
        }
    }

    /**
     * Opens the mask screen from the hub, where it reads off, switches it on, and checks that a new hub
     * reads on; returns the intent that opened the screen.
     */
    private static Intent switchMaskOnFromTheHub(String iotId) {
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, SettingDevices.settings(iotId)).setup().get();
        SettingDevices.run(500);
        SettingsItemView row = hub.findViewById(R.id.view_privace_occlusion);
        // The row reads off before anything is switched, whether the plan was set by the test or
        // is the factory one.
        assertEquals(hub.getString(R.string.off), row.getRightText());
        row.performClick();
        // The intent is kept so the caller can open the mask screen again with the same extras.
        Intent next = shadowOf(hub).getNextStartedActivity();
        TimeOcclusionActivity mask = Robolectric.buildActivity(TimeOcclusionActivity.class, next).setup().get();
        SettingDevices.run(500);
        CheckBox enable = mask.findViewById(R.id.view_enable).findViewById(R.id.right_check_box);
        assertFalse(enable.isChecked());
        enable.performClick();
        SettingDevices.run(500);
        mask.finish();
        hub.finish();

        // A new hub has to fetch the plan again, so the row reading on here shows what the camera
        // stored.
        DeviceSettingActivity hub2 = Robolectric.buildActivity(DeviceSettingActivity.class, SettingDevices.settings(iotId)).setup().get();
        SettingDevices.run(500);
        assertEquals(hub2.getString(R.string.on), ((SettingsItemView) hub2.findViewById(R.id.view_privace_occlusion)).getRightText());
        return next;
    }
}
