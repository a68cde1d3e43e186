/*
 * Checks both OSD pages reached from the same hub row. The plain page shows for one camera model
 * and the extended page for another. The first test saves a name with a space and reads the
 * camera's own OSD list. The second test reads a factory camera's OSD, turns off the time, saves,
 * and opens the page again.
 */
package com.evderix.jcoplus.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.setting.SettingDevices;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The OSD pages (plain, and extended for a camera with "osdcode"), from the settings hub. */
@RunWith(RobolectricTestRunner.class)
public class VideoOsdSettingActivityTest {

    @After
    public void tearDown() {
        TestSupport.signOut();
    }

    @Test
    public void aNameWithASpaceReachesTheCameraWhole() {
        String iotId = SettingDevices.bind("13800000707", "a1LocIPC001", "OSD0001");
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, SettingDevices.settings(iotId)).setup().get();
        SettingDevices.run(500);
        hub.findViewById(R.id.view_osd_setting).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        // For this model, the row opens the plain OSD page and not the extended one.
        assertEquals(VideoOsdSettingActivity.class.getName(), next.getComponent().getClassName());
        VideoOsdSettingActivity osd = Robolectric.buildActivity(VideoOsdSettingActivity.class, next).setup().get();
        SettingDevices.run(500);
        ((EditText) osd.findViewById(R.id.et_osd_name)).setText("Kitchen 1");
        osd.findViewById(R.id.btn_save).performClick();
        SettingDevices.run(500);
        // The semicolon ends the name field, so the check fails if the name was cut at the space.
        assertTrue(SettingDevices.read(iotId, "osdcfg -act list").contains("name=Kitchen 1;"));
    }

    private static OsdMoreSettingActivity openMore(String iotId) {
        // The same hub row opens the extended page here; which page opens depends on the bound
        // camera's model.
        return SettingDevices.openFromHub(SettingDevices.settings(iotId), R.id.view_osd_setting, OsdMoreSettingActivity.class, 500);
    }

    @Test
    public void aNewCameraShowsItsFactoryOsdAndKeepsTheTimeSwitch() {
        String iotId = SettingDevices.bind("13800000712", "a1LocKAI001", "OSD0002");
        OsdMoreSettingActivity osd = openMore(iotId);
        // Nothing was ever set: the camera answers its factory OSD, its name bottom right, the time top left.
        assertEquals("Camera", ((SettingsItemView) osd.findViewById(R.id.osd_title_content_1)).getRightText());
        assertEquals(osd.getString(R.string.osd_down_right_corner), ((SettingsItemView) osd.findViewById(R.id.view_osd_location_1)).getRightText());
        assertEquals("yyyy-mm-dd hh:mm:ss", ((SettingsItemView) osd.findViewById(R.id.view_osd_format_mode)).getRightText());
        SettingsItemCheckView time = osd.findViewById(R.id.view_time);
        // The time overlay is on by factory default, so the click below turns it off.
        assertTrue(time.getRightCheck());
        time.findViewById(R.id.right_check_box).performClick();
        // Toggling alone is not checked; the change is saved with the title bar's right button.
        osd.findViewById(R.id.tv_right).performClick();
        SettingDevices.run(500);
        osd.finish();

        // A new page reads from the camera, so the unticked time shows that it was stored.
        assertFalse(((SettingsItemCheckView) openMore(iotId).findViewById(R.id.view_time)).getRightCheck());
    }
}
