package com.evderix.jcoplus.device4g.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.setting.SettingDevices;
import com.evderix.jcoplus.setting.activity.AdvanceSettingActivity;
import com.evderix.jcoplus.setting.activity.advanced.SwitchCardActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Card switch of a dual-SIM 4G camera (the advanced settings' 4G row): the camera takes the other card. */
@RunWith(RobolectricTestRunner.class)
public class SwitchCardTest {

    @After
    public void tearDown() {
        TestSupport.signOut();
    }

    @Test
    public void cameraSwitchesToTheSecondCard() {
        // The 4G battery camera with two cards, woken by its live page; its advanced settings' 4G row.
        String iotId = SettingDevices.bind("13800004708", "a1LocKLPC01", "KLP004708");
        Activity advanced = SettingDevices.openFromHub(SettingDevices.batterySettings(iotId), R.id.view_advanced_settings, AdvanceSettingActivity.class, 500);
        assertTrue(advanced.findViewById(R.id.viewSwitch4G).isShown());
        TestSupport.armClicks();
        advanced.findViewById(R.id.viewSwitch4G).performClick();
        SwitchCardActivity activity = Robolectric.buildActivity(SwitchCardActivity.class, shadowOf(advanced).getNextStartedActivity()).setup().get();
        TextView iccid = activity.findViewById(R.id.viewIccid);
        assertTrue(TestSupport.idleUntil(() -> "89860012345678004708".equals(iccid.getText().toString()), 30)); // the card's state has come
        assertEquals("861234567004708", ((TextView) activity.findViewById(R.id.viewImei)).getText().toString());

        iccid.setText("");
        activity.findViewById(R.id.viewSwitch2).performClick();
        assertTrue(TestSupport.idleUntil(() -> activity.getString(R.string.set_success).equals(ShadowToast.getTextOfLatestToast()), 30));
        assertFalse(activity.findViewById(R.id.viewSwitch2).isEnabled());
        assertTrue(activity.findViewById(R.id.viewSwitch1).isEnabled());
        // Read again after the switch: the second card's own ICCID.
        assertTrue(TestSupport.idleUntil(() -> "89860112345678004708".equals(iccid.getText().toString()), 30));
        SettingDevices.run(50);
    }
}
