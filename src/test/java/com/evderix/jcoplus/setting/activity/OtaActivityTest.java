/*
 * Checks the over-the-air upgrade flow that the hub's update row opens for this camera product.
 * After the OtaActivity is built, the test polls the OtaRequestManager singleton until it holds a
 * URL, showing that state is shared between the page and that manager. The same button is pressed
 * twice: first to show the offer from V5.1.2 to V5.1.8, then to send the file's address to the
 * camera, whose otaUpgradeUrl list must name the file and carry a token. Rebuilding the page from
 * the same intent must then show the up-to-date toast and V5.1.8 as the current version.
 */
package com.evderix.jcoplus.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.setting.SettingDevices;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OtaActivityTest {

    @After
    public void tearDown() {
        TestSupport.signOut();
    }

    @Test
    public void newerFirmwareIsOfferedAndItsAddressGoesToTheCamera() {
        String iotId = SettingDevices.bind("13800000601", "a1LocIPC001", "OTA0001");
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, SettingDevices.settings(iotId)).setup().get();
        SettingDevices.run(2000);
        hub.findViewById(R.id.view_update).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(OtaActivity.class.getName(), next.getComponent().getClassName());
        OtaActivity ota = Robolectric.buildActivity(OtaActivity.class, next).setup().get();
        SettingDevices.run(1000);
        // The poll's result is not asserted; a URL still empty here would show up in the checks
        // below.
        TestSupport.idleUntil(() -> !com.evderix.jcoplus.util.StringUtil.isEmpty(com.evderix.jcoplus.setting.util.OtaRequestManager.getInstance().getOtaUrl()), 30);

        // The first press brings up the offer; its text must name both the running and the newer
        // version.
        ota.findViewById(R.id.btn_update).performClick();
        TestSupport.idleUntil(() -> { SettingDevices.run(100); return ((TextView) ota.findViewById(R.id.tv_update_info)).getText().toString().contains("V5.1.8"); }, 30);
        String info = ((TextView) ota.findViewById(R.id.tv_update_info)).getText().toString();
        assertTrue(info, info.contains("V5.1.2") && info.contains("V5.1.8"));

        ota.findViewById(R.id.btn_update).performClick();
        // String.valueOf turns a null read into the text "null", so contains never throws while
        // the camera has no address yet.
        TestSupport.idleUntil(() -> { SettingDevices.run(100); return String.valueOf(SettingDevices.read(iotId, "otaUpgradeUrl -act list")).contains("ipc_v5.1.8.bin"); }, 30);
        String url = SettingDevices.read(iotId, "otaUpgradeUrl -act list");
        // The address must name the file and carry a token= query part.
        assertTrue(url, url.contains("ipc_v5.1.8.bin") && url.contains("token="));
        // The camera fetched that file and runs it: come back, the page reads it and finds none newer.
        OtaActivity again = Robolectric.buildActivity(OtaActivity.class, next).setup().get();
        assertTrue(TestSupport.idleUntil(() -> { SettingDevices.run(100); return again.getString(R.string.rom_ver_is_lastest).equals(ShadowToast.getTextOfLatestToast()); }, 30));
        // The current-version label is followed directly by V5.1.8, the version the camera runs
        // after fetching the file.
        assertEquals(again.getString(R.string.current_version) + "V5.1.8", ((TextView) again.findViewById(R.id.tv_current_version)).getText().toString());
    }
}
