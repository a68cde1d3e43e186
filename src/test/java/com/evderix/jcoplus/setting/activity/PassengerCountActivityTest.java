package com.evderix.jcoplus.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.setting.SettingDevices;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PassengerCountActivityTest {

    @After
    public void tearDown() {
        TestSupport.signOut();
    }

    @Test
    public void aNewAiCameraAnswersItsFactoryCountingOffAndKeepsTheSwitch() {
        String iotId = SettingDevices.bind("13800000107", "a1LocKAI001", "PAS0002");
        PassengerCountActivity screen = openPassengerCount(iotId);
        // Nothing was ever set: counting off, its details hidden.
        CheckBox enable = screen.findViewById(R.id.multi_view_passenger_detect).findViewById(R.id.right_check_box);
        assertFalse(enable.isChecked());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_passenger_detect_rect).getVisibility());
        enable.performClick();
        SettingDevices.run(800);
        assertEquals(screen.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_passenger_detect_rect).getVisibility());
        screen.finish();

        PassengerCountActivity again = openPassengerCount(iotId);
        assertTrue(((CheckBox) again.findViewById(R.id.multi_view_passenger_detect).findViewById(R.id.right_check_box)).isChecked());
    }

    private static PassengerCountActivity openPassengerCount(String iotId) {
        return SettingDevices.openFromHub(SettingDevices.settings(iotId), R.id.view_passenger_count, PassengerCountActivity.class, 800);
    }
}
