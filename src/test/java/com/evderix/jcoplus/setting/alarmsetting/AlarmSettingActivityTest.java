package com.evderix.jcoplus.setting.alarmsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

@RunWith(RobolectricTestRunner.class)
public class AlarmSettingActivityTest {

    @After
    public void tearDown() {
        TestSupport.signOut();
    }

    private static AlarmSettingActivity openFromHub(String iotId) {
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, SettingDevices.settings(iotId)).setup().get();
        SettingDevices.run(1000);
        hub.findViewById(R.id.viewClickAiAlarm).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(AlarmSettingActivity.class.getName(), next.getComponent().getClassName());
        AlarmSettingActivity alarm = Robolectric.buildActivity(AlarmSettingActivity.class, next).setup().get();
        SettingDevices.run(2000);
        return alarm;
    }

    @Test
    public void motionDetectionSwitchedOnReadsBackWhenTheScreenOpensAgain() {
        String iotId = SettingDevices.bind("13800000201", "a1LocIPC001", "ALM0001");
        SettingDevices.device(iotId, "devappopt -act set -md 1 -hd 1 -sd 1");
        SettingDevices.device(iotId, "mdmbcfg -act set -enable 0");
        AlarmSettingActivity alarm = openFromHub(iotId);
        print(alarm.getWindow().getDecorView(), "");
        CheckBox motion = alarm.findViewById(R.id.multi_view_motion_detect).findViewById(R.id.right_check_box);
        assertFalse(motion.isChecked());
        motion.performClick();
        SettingDevices.run(1000);
        System.out.println("mdmbcfg: " + SettingDevices.read(iotId, "mdmbcfg -act list"));
        alarm.finish();

        AlarmSettingActivity again = openFromHub(iotId);
        CheckBox motion2 = again.findViewById(R.id.multi_view_motion_detect).findViewById(R.id.right_check_box);
        assertTrue(motion2.isChecked());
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
