package com.evderix.jcoplus.setting.activity.advanced;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.setting.SettingDevices;
import com.evderix.jcoplus.setting.activity.AdvanceSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SwitchCardActivityTest {

    @After
    public void tearDown() {
        TestSupport.signOut();
    }

    @Test
    public void aDualSimCameraSwitchesToItsSecondCard() {
        String iotId = SettingDevices.bind("13800006101", "a1LocKLPC01", "SIM6101");
        AdvanceSettingActivity advanced = SettingDevices.openFromHub(SettingDevices.batterySettings(iotId),
                R.id.view_advanced_settings, AdvanceSettingActivity.class, 500);
        assertTrue(advanced.findViewById(R.id.viewSwitch4G).isShown());
        advanced.findViewById(R.id.viewSwitch4G).performClick();
        Intent next = shadowOf(advanced).getNextStartedActivity();
        assertEquals(SwitchCardActivity.class.getName(), next.getComponent().getClassName());
        SwitchCardActivity cards = Robolectric.buildActivity(SwitchCardActivity.class, next).setup().get();
        SettingDevices.run(500);
        cards.findViewById(R.id.viewSwitch2).performClick();
        SettingDevices.run(500);
        assertEquals(cards.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
        assertTrue(SettingDevices.read(iotId, "sim4g -act list").contains("card=2;"));
    }
}
