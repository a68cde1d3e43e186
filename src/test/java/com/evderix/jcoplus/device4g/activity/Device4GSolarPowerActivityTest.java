package com.evderix.jcoplus.device4g.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.cloud.CloudSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Solar power of a 4G camera: what the camera reports (the camera stand-in has no readings to report). */
@RunWith(RobolectricTestRunner.class)
public class Device4GSolarPowerActivityTest {

    @After
    public void tearDown() {
        CloudSupport.signOut();
    }

    @Test
    public void readingsShowAndLeadToTheRecord() {
        CloudSupport.signIn("13800004709");
        String iotId = CloudSupport.bind("a1LocLPC4G1", "LPC4G-solar-4709");
        CloudSupport.loadDevices(iotId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Device4GSolarPowerActivity.class);
        intent.putExtra("iotId", iotId);
        intent.putExtra("online", true);
        Device4GSolarPowerActivity activity = Robolectric.buildActivity(Device4GSolarPowerActivity.class, intent).setup().get();
        TestSupport.idleUntil(() -> false, 2);
        // The camera's own readings (its factory values).
        assertEquals("5.6V", ((TextView) activity.findViewById(R.id.tv_solar_power_voltage)).getText().toString());

        activity.findViewById(R.id.view_4g_solar_power_record).performClick();
        Intent record = shadowOf(activity).getNextStartedActivity();
        assertEquals(Device4GPowerInquiryActivity.class.getName(), record.getComponent().getClassName());
        assertTrue(((List<?>) record.getSerializableExtra("solarList")).isEmpty());
    }
}
