/*
 * Checks the solar power path of a 4G camera. It binds a camera through SettingDevices, opens the
 * DeviceSettingActivity hub with the camera's battery-settings intent, and expects the power-state
 * row to show the solar label. Clicking that row must start Device4GSolarPowerActivity, which
 * shows the camera's voltage; its record row then opens Device4GPowerInquiryActivity.
 * SettingDevices.run is called after each screen is built so its queued cloud and device answers
 * arrive before the views are read.
 */
package com.evderix.jcoplus.device4g.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.setting.SettingDevices;
import com.evderix.jcoplus.setting.activity.DeviceSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Solar power of a 4G camera: the settings hub's row for a camera whose capability set says solar, and what it reports. */
@RunWith(RobolectricTestRunner.class)
public class Device4GSolarPowerActivityTest {

    @After
    public void tearDown() {
        // Signs out after each test, so the account bound here is not carried into the next test.
        TestSupport.signOut();
    }

    @Test
    public void theSolarCameraHubOpensItsReadingsAndRecord() {
        // Its hub alone shows the row (the other types' hubs: FreshCameraPagesTest).
        String iotId = SettingDevices.bind("13800004709", "a1LocLPC4G1", "LPC4G-solar-4709");
        // batterySettings builds the hub's intent for this camera; setup takes the activity
        // through create, start and resume.
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, SettingDevices.batterySettings(iotId)).setup().get();
        // Lets the hub's pending loads finish; the power row's visibility depends on the camera's
        // capability set having arrived.
        SettingDevices.run(1000);
        View row = hub.findViewById(R.id.view_power_state);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals(hub.getString(R.string.solar_power_state_select), ((TextView) row.findViewById(R.id.left_txt_view)).getText().toString());
        // A click only records the intent in the shadow, so the next screen is built by hand from
        // that intent.
        row.performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(Device4GSolarPowerActivity.class.getName(), next.getComponent().getClassName());
        Device4GSolarPowerActivity activity = Robolectric.buildActivity(Device4GSolarPowerActivity.class, next).setup().get();
        // Lets the solar page fetch its readings before the voltage text is checked.
        SettingDevices.run(1000);
        // The camera's own readings (its factory values).
        assertEquals("5.6V", ((TextView) activity.findViewById(R.id.tv_solar_power_voltage)).getText().toString());

        activity.findViewById(R.id.view_4g_solar_power_record).performClick();
        Intent record = shadowOf(activity).getNextStartedActivity();
        assertEquals(Device4GPowerInquiryActivity.class.getName(), record.getComponent().getClassName());
        // The record screen gets the solar history as a serializable list under solarList; for
        // this freshly bound camera that list is empty.
        assertTrue(((List<?>) record.getSerializableExtra("solarList")).isEmpty());
    }
}
