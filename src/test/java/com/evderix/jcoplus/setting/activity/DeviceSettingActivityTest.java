package com.evderix.jcoplus.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.robolectric.shadows.ShadowToast;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.setting.SettingDevices;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.util.IotRequestManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeviceSettingActivityTest {

    @After
    public void tearDown() {
        TestSupport.signOut();
    }

    @Test
    public void indicatorLightSetOnTheHubReadsBackWhenItOpensAgain() {
        String iotId = SettingDevices.bind("13800000101", "a1LocIPC001", "SET0001");
        SettingDevices.device(iotId, "devappopt -act set -status_led 1 -sd 1");
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, SettingDevices.settings(iotId)).setup().get();
        SettingDevices.run(1000);
        View led = hub.findViewById(R.id.view_indicator_status);
        assertEquals(View.VISIBLE, led.getVisibility());
        CheckBox box = led.findViewById(R.id.right_check_box);
        assertFalse(box.isChecked());
        box.performClick();
        SettingDevices.run(1000);
        assertEquals("Set success", ShadowToast.getTextOfLatestToast());
        hub.finish();

        DeviceSettingActivity again = Robolectric.buildActivity(DeviceSettingActivity.class, SettingDevices.settings(iotId)).setup().get();
        SettingDevices.run(1000);
        CheckBox box2 = again.findViewById(R.id.view_indicator_status).findViewById(R.id.right_check_box);
        assertTrue(box2.isChecked());
        print(again.getWindow().getDecorView(), "");
    }

    private static void print(View view, String ind) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(ind + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), ind + " ");
        }
    }
}
