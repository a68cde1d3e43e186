/*
 * Checks the device time screen, opened from the settings hub. One test picks a time zone on the
 * zone page and hands the result back to the screen. The other sets a date on the clock page and
 * hands it back the same way. Each test then saves and opens the screen again to see that the
 * camera kept the value. The pages are started for a result, and each result is passed back by
 * hand with receiveResult.
 */
package com.evderix.jcoplus.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.setting.SettingDevices;
import com.evderix.jcoplus.ui.SettingsItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TimeSettingActivityTest {

    @After
    public void tearDown() {
        TestSupport.signOut();
    }

    private static TimeSettingActivity openFromHub(String iotId) {
        return SettingDevices.openFromHub(SettingDevices.settings(iotId), R.id.view_time, TimeSettingActivity.class, 500);
    }

    @Test
    public void timeZonePickedAndSavedReadsBackWhenTheScreenOpensAgain() {
        String iotId = SettingDevices.bind("13800000702", "a1LocIPC001", "TIM0001");
        TimeSettingActivity screen = openFromHub(iotId);
        SettingsItemView zone = screen.findViewById(R.id.timesetting_zone);
        // A fresh camera's clock: its factory zone and the time now.
        assertEquals("GMT+00:00", zone.getRightText());
        // The year is taken in UTC to match the camera's zone. Only the year is checked, because
        // the clock moves on between reading and asserting.
        String thisYear = String.valueOf(java.time.Year.now(java.time.ZoneOffset.UTC).getValue());
        assertTrue(((SettingsItemView) screen.findViewById(R.id.timesetting_time)).getRightText().contains(thisYear));

        zone.performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        DeviceZoneActivity zones = Robolectric.buildActivity(DeviceZoneActivity.class, request.intent).setup().get();
        ListView list = zones.findViewById(R.id.setting_device_time_zone_lv);
        // Row 3 is built straight from the adapter and its text is clicked, so no list layout is
        // needed.
        list.getAdapter().getView(3, null, list).findViewById(R.id.time_zone_list_tv).performClick();
        ShadowActivity picked = shadowOf(zones);
        // The zone page's result code and intent are passed to the screen, as the system would
        // pass them when the page closes.
        shadowOf(screen).receiveResult(request.intent, picked.getResultCode(), picked.getResultIntent());
        screen.findViewById(R.id.btn_save).performClick();
        SettingDevices.run(500);
        assertEquals(screen.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
        screen.finish();

        TimeSettingActivity again = openFromHub(iotId);
        // Only the first 9 characters of entry 3 are compared; that is the length of a zone such
        // as "GMT+00:00", which is what the row shows.
        assertEquals(again.getResources().getStringArray(R.array.time_area_local)[3].substring(0, 9),
                ((SettingsItemView) again.findViewById(R.id.timesetting_zone)).getRightText());
    }

    @Test
    public void aTimePickedAndSavedIsTheCamerasClockWhenTheScreenOpensAgain() {
        String iotId = SettingDevices.bind("13800000702", "a1LocIPC001", "TIM0002");
        TimeSettingActivity screen = openFromHub(iotId);
        screen.findViewById(R.id.timesetting_time).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        DeviceTimeActivity clock = Robolectric.buildActivity(DeviceTimeActivity.class, request.intent).setup().get();
        // The date is set through the clock page's callback with no view. Only the year 2021 is
        // checked later.
        clock.onDateSet(null, 2021, 5, 15);
        // Going back closes the clock page, and the result it leaves is what is handed to the
        // screen next.
        clock.onBackPressed();
        shadowOf(screen).receiveResult(request.intent, shadowOf(clock).getResultCode(), shadowOf(clock).getResultIntent());
        screen.findViewById(R.id.btn_save).performClick();
        SettingDevices.run(500);
        screen.finish();

        TimeSettingActivity again = openFromHub(iotId);
        // Only the year is checked, since the reopened screen shows the camera's running clock
        // from the date that was set.
        assertTrue(((SettingsItemView) again.findViewById(R.id.timesetting_time)).getRightText().contains("2021"));
    }
}
