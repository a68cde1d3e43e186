/*
 * Checks the passenger counting screen of an AI camera, opened from the settings hub through
 * openPassengerCount, against a camera bound afresh in each test. The first test reads the factory
 * state, turns counting on and opens the screen again to see that the camera kept it. The second
 * test turns counting on, then saves a detect time from the time page and listens for the
 * broadcast that reports the result. tearDown signs out after every test.
 */
package com.evderix.jcoplus.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.CheckBox;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.setting.SettingDevices;
import com.evderix.jcoplus.setting.alarmsetting.AlarmTimeTypeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PassengerCountActivityTest {

    @After
    public void tearDown() {
        TestSupport.signOut();
    }

    @Test
    public void aNewAiCameraAnswersItsFactoryCountingOffAndKeepsTheSwitch() {
        // Each test binds its own serial (PAS0002, PAS0003), so a value saved in one test is not
        // what the other reads back.
        String iotId = SettingDevices.bind("13800000107", "a1LocKAI001", "PAS0002");
        PassengerCountActivity screen = openPassengerCount(iotId);
        // Nothing was ever set: counting off, its details hidden.
        CheckBox enable = screen.findViewById(R.id.multi_view_passenger_detect).findViewById(R.id.right_check_box);
        assertFalse(enable.isChecked());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_passenger_detect_rect).getVisibility());
        // The click only starts the request; the toast and the details row are checked after run,
        // so the camera's answer has been handled first.
        enable.performClick();
        SettingDevices.run(800);
        assertEquals(screen.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
        // The details row is hidden while counting is off and shows once the switch is accepted.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_passenger_detect_rect).getVisibility());
        screen.finish();

        // This is a new activity, so its ticked box can only come from what the camera reports,
        // not from the first screen's view state.
        PassengerCountActivity again = openPassengerCount(iotId);
        assertTrue(((CheckBox) again.findViewById(R.id.multi_view_passenger_detect).findViewById(R.id.right_check_box)).isChecked());
    }

    @Test
    public void aDetectTimeSavedAfterTheSwitchWasUsedReportsItsResultToTheTimePage() {
        String iotId = SettingDevices.bind("13800000107", "a1LocKAI001", "PAS0003");
        PassengerCountActivity screen = openPassengerCount(iotId);
        // Counting is switched on first; the time is to be saved after the switch was used, as the
        // test's name states.
        screen.findViewById(R.id.multi_view_passenger_detect).findViewById(R.id.right_check_box).performClick();
        SettingDevices.run(800);
        // What the time page waits for.
        List<Boolean> results = new ArrayList<>();
        // The receiver is registered before the time is saved, so a broadcast sent during the save
        // is caught. RECEIVER_NOT_EXPORTED limits it to broadcasts from within the app.
        screen.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without the extra falls back to false and counts as a failed save.
                results.add(intent.getBooleanExtra("save_result", false));
            }
        }, new IntentFilter("SAVE_DETECT_TIME_RESULT_ACTION"), Context.RECEIVER_NOT_EXPORTED);
        screen.findViewById(R.id.item_passenger_detect_time).performClick();
        // The intent that the row click started is built into a real time page, so that page gets
        // the same extras the screen put in.
        AlarmTimeTypeActivity time = Robolectric.buildActivity(AlarmTimeTypeActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        time.findViewById(R.id.item_daytime).performClick();
        SettingDevices.run(800);
        // singletonList(true) demands exactly one broadcast, and that it reports success; no
        // broadcast, two broadcasts or a false all fail.
        assertEquals(Collections.singletonList(true), results);
    }

    /**
     * The 800 passed here matches the wait used after each change in the tests.
     */
    private static PassengerCountActivity openPassengerCount(String iotId) {
        return SettingDevices.openFromHub(SettingDevices.settings(iotId), R.id.view_passenger_count, PassengerCountActivity.class, 800);
    }
}
