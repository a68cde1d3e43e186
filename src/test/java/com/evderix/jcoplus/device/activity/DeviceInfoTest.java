/*
 * Exercises the device info screen, reached from a home card's settings. Renaming there saves the
 * new nickname; the info screen shows it after a restart and the home card after it reloads.
 * Unbinding needs the last four characters of the shown code. It then sends the unbind request for
 * the camera, drops the camera from DeviceCache and leaves the home list empty. A wrong code keeps
 * the dialog open, shows the error and keeps the camera. The QR dialog shows a hotspot name for
 * Wi-Fi cameras and an IMEI for 4G ones, each for its own device.
 */
package com.evderix.jcoplus.device.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.device.Devices;
import com.evderix.jcoplus.setting.activity.DeviceDetailInfoActivity;
import com.evderix.jcoplus.setting.activity.DeviceNickActivity;
import com.evderix.jcoplus.setting.activity.DeviceSettingActivity;
import com.evderix.jcoplus.util.DeviceCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @After
    public void tearDown() {
        Devices.signOut();
    }

    private static String text(Activity a, int id) {
        // Returns a TextView's current text as a String so it can be compared with assertEquals.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** From the home list: the card's settings, then its head row opens the info screen. */
    private static ActivityController<DeviceDetailInfoActivity> openInfo(MainActivity main) {
        // tapCard waits out the cards' one-tap-a-second limit before clicking. Robolectric only
        // records the intents it produces, so each next screen is built by hand.
        Devices.tapCard(main, 0, R.id.rl_device_set);
        Intent setting = shadowOf(main).getNextStartedActivity();
        DeviceSettingActivity settings = Robolectric.buildActivity(DeviceSettingActivity.class, setting).setup().get();
        TestSupport.idle();
        settings.findViewById(R.id.rl_head).performClick();
        Intent info = shadowOf(settings).getNextStartedActivity();
        assertEquals(DeviceDetailInfoActivity.class.getName(), info.getComponent().getClassName());
        // The controller, not the activity, is returned so that a caller can drive the screen's
        // lifecycle later.
        ActivityController<DeviceDetailInfoActivity> c = Robolectric.buildActivity(DeviceDetailInfoActivity.class, info).setup();
        TestSupport.idle();
        return c;
    }

    @Test
    public void renameShowsOnInfoAndListThenUnbindRemovesTheCamera() throws InterruptedException {
        Devices.signIn("13800001701");
        String iotId = Devices.bind("a1LocIPC001", "IPC1701", "Garden");
        MainActivity main = Devices.openList();
        ActivityController<DeviceDetailInfoActivity> c = openInfo(main);
        DeviceDetailInfoActivity info = c.get();
        // The id row shows product key and device name joined by '@', and the owner row shows the
        // signed-in account.
        assertEquals("Garden", text(info, R.id.setting_device_nick));
        assertEquals("a1LocIPC001@IPC1701", text(info, R.id.setting_device_id));
        assertEquals("13800001701", text(info, R.id.setting_device_owner));

        info.findViewById(R.id.rl_nick).performClick();
        Intent nick = shadowOf(info).getNextStartedActivity();
        assertEquals(DeviceNickActivity.class.getName(), nick.getComponent().getClassName());
        DeviceNickActivity rename = Robolectric.buildActivity(DeviceNickActivity.class, nick).setup().get();
        // The rename screen opens prefilled with the current name.
        assertEquals("Garden", ((EditText) rename.findViewById(R.id.et_nick_name)).getText().toString());
        ((EditText) rename.findViewById(R.id.et_nick_name)).setText("Back garden");
        rename.findViewById(R.id.btn_nick_save).performClick();
        TestSupport.idle();
        assertEquals(rename.getString(R.string.set_alias_succ), ShadowToast.getTextOfLatestToast());
        assertTrue(rename.isFinishing());
        // Cycling the info screen through pause, stop, restart, start and resume makes it show the
        // new name without being reopened.
        c.pause().stop().restart().start().resume();
        assertEquals("Back garden", text(info, R.id.setting_device_nick));
        // the list asked the cloud again on the rename's broadcast
        TestSupport.idleUntil(() -> Devices.card(main, 0) != null
                && "Back garden".equals(((TextView) Devices.card(main, 0).findViewById(R.id.tv_device_nick)).getText().toString()), 30);
        // The idleUntil above is not asserted, so this is the check that fails if the card never
        // updates.
        assertEquals("Back garden", ((TextView) Devices.card(main, 0).findViewById(R.id.tv_device_nick)).getText().toString());

        // unbinding asks for the code it shows
        info.findViewById(R.id.view_delete_device).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The code to type is the last four characters of this text; a text ending "…4821", for
        // example, takes "4821".
        String shown = ((TextView) confirm.findViewById(R.id.tvCode)).getText().toString();
        ((EditText) confirm.findViewById(R.id.codeView)).setText(shown.substring(shown.length() - 4));
        // The right code closes the dialog as soon as it is typed, with no confirm tap.
        assertFalse(confirm.isShowing());
        // the unbinding starts 800 ms after the code
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.idleUntil(() -> TestSupport.server().received("/deviceTask/v2/unbindDevice").size() > 0, 30);
        assertEquals(info.getString(R.string.delete_dev_succ), ShadowToast.getTextOfLatestToast());
        // After a successful unbind, the info screen goes back to the home screen.
        assertEquals(MainActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        List<Map<String, String>> unbind = TestSupport.server().received("/deviceTask/v2/unbindDevice");
        // The latest unbind request must carry this camera's iotId under "deviceId".
        assertEquals(iotId, unbind.get(unbind.size() - 1).get("deviceId"));
        assertEquals(null, DeviceCache.getInstance().getDevice(iotId));
        assertTrue(TestSupport.idleUntil(() -> main.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE, 30));
    }

    @Test
    public void aWrongUnbindCodeKeepsTheCamera() {
        Devices.signIn("13800001702");
        String iotId = Devices.bind("a1LocIPC001", "IPC1702", "Shed");
        MainActivity main = Devices.openList();
        DeviceDetailInfoActivity info = openInfo(main).get();
        info.findViewById(R.id.view_delete_device).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        String shown = ((TextView) confirm.findViewById(R.id.tvCode)).getText().toString();
        String code = shown.substring(shown.length() - 4);
        // Picks a code that cannot match the shown one: "2222" if the right code is "1111",
        // otherwise "1111".
        String wrong = code.equals("1111") ? "2222" : "1111";
        ((EditText) confirm.findViewById(R.id.codeView)).setText(wrong);
        // A wrong code leaves the dialog open with the error view visible.
        assertTrue(confirm.isShowing());
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.viewCodeError).getVisibility());
        TestSupport.idle();
        assertTrue(DeviceCache.getInstance().getDevice(iotId) != null);
    }

    /** The QR code dialog the info screen's id row opens for the camera: its second line. */
    private static String qrInfo(String iotId) {
        // Opens the info screen straight from an "iotId" extra, skipping the home list.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DeviceDetailInfoActivity.class).putExtra("iotId", iotId);
        DeviceDetailInfoActivity info = Robolectric.buildActivity(DeviceDetailInfoActivity.class, intent).setup().get();
        // Keeping the latest dialog from before the tap lets the wait below tell when a new dialog
        // has appeared.
        Dialog before = ShadowDialog.getLatestDialog();
        TestSupport.armClicks();
        info.findViewById(R.id.relative_qr).performClick();
        assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != before, 30));
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.evderix.jcoplus.ui.dialog.DeviceQrCodeDialog);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDeviceInfo)).getText().toString();
    }

    @Test
    public void eachCamerasQrCodeShowsItsOwnHotspotNameOrImei() {
        Devices.signIn("13800001703");
        // Binds two cameras of each product key, so each assertion checks a value tied to its own
        // device rather than one shared by the model.
        String yard = Devices.bind("a1LocIPC001", "IPC170301", "Yard");
        String shed = Devices.bind("a1LocIPC001", "IPC170302", "Shed");
        String van = Devices.bind("a1LocLPC4G1", "LPC170303", "Van");
        String boat = Devices.bind("a1LocLPC4G1", "LPC170304", "Boat");
        Activity main = Devices.openList();
        // The hotspot is named from the camera's Wi-Fi MAC, a 4G camera shows its IMEI: each its own.
        assertEquals(main.getString(R.string.qr_device_ssid) + "HSIPC-170301", qrInfo(yard));
        assertEquals(main.getString(R.string.qr_device_ssid) + "HSIPC-170302", qrInfo(shed));
        assertEquals("IMEI：861234567170303", qrInfo(van));
        assertEquals("IMEI：861234567170304", qrInfo(boat));
    }
}
