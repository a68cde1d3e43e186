package com.evderix.jcoplus.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.setting.SettingDevices;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The OSD page of a camera without extended OSD support, from the settings hub. */
@RunWith(RobolectricTestRunner.class)
public class VideoOsdSettingActivityTest {

    @After
    public void tearDown() {
        TestSupport.signOut();
    }

    @Test
    public void aNameWithASpaceReachesTheCameraWhole() {
        String iotId = SettingDevices.bind("13800000707", "a1LocIPC001", "OSD0001");
        SettingDevices.device(iotId, "osdcfg -act set -name Door -nameen 1");
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, SettingDevices.settings(iotId)).setup().get();
        SettingDevices.run(500);
        hub.findViewById(R.id.view_osd_setting).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(VideoOsdSettingActivity.class.getName(), next.getComponent().getClassName());
        VideoOsdSettingActivity osd = Robolectric.buildActivity(VideoOsdSettingActivity.class, next).setup().get();
        SettingDevices.run(500);
        ((EditText) osd.findViewById(R.id.et_osd_name)).setText("Kitchen 1");
        osd.findViewById(R.id.btn_save).performClick();
        SettingDevices.run(500);
        assertTrue(SettingDevices.read(iotId, "osdcfg -act list").contains("name=Kitchen 1;"));
    }
}
