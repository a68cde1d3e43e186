/*
 * Follows a battery camera from its live page to the time page. The live page's full-screen
 * settings button starts the hub, and SettingDevices.openFromHub opens the time row from that
 * intent. The zone chooser DeviceZoneActivity is run by hand. The test checks the factory zone,
 * that the shown time contains the current UTC year, and that Save is enabled. It then picks a
 * zone, saves, and reopens the page from the same hub intent to read the zone back.
 */
package com.evderix.jcoplus.setting.activity.lpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.ipcview.LiveSupport;
import com.evderix.jcoplus.ipcview.activity.VideoLpcActivity;
import com.evderix.jcoplus.setting.SettingDevices;
import com.evderix.jcoplus.setting.activity.DeviceZoneActivity;
import com.evderix.jcoplus.ui.SettingsItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** A battery camera's time page, reached as the app does: its live page wakes it, its settings button opens the hub. */
@RunWith(RobolectricTestRunner.class)
public class LpcTimeSettingActivityTest {

    @After
    public void tearDown() {
        TestSupport.signOut();
    }

    @Test
    public void theCamerasTimeAndZoneShowAndAChangedZoneReadsBack() {
        LiveSupport.start("13800005601");
        LiveSupport.bind("a1LocLPC4G1", "cam5601");
        VideoLpcActivity live = Robolectric.buildActivity(VideoLpcActivity.class, LiveSupport.openCard()).setup().get();
        LiveSupport.waitForPlayer();
        live.findViewById(R.id.iv_full_set).performClick();
        // The hub is only started here, not built. Its captured intent is reused for both openings
        // of the time page.
        Intent hub = shadowOf(live).getNextStartedActivity();
        LpcTimeSettingActivity screen = SettingDevices.openFromHub(hub, R.id.view_time, LpcTimeSettingActivity.class, 500);
        // The camera's clock: its factory zone and the time now; Save is open.
        SettingsItemView zone = screen.findViewById(R.id.timesetting_zone);
        assertEquals("GMT+00:00", zone.getRightText());
        // The year is taken in UTC to match the camera's factory zone shown just above.
        String thisYear = String.valueOf(java.time.Year.now(java.time.ZoneOffset.UTC).getValue());
        assertTrue(((SettingsItemView) screen.findViewById(R.id.timesetting_time)).getRightText().contains(thisYear));
        assertTrue(screen.findViewById(R.id.btn_save).isEnabled());
        // Disabled, its words would be grey.
        android.content.res.ColorStateList words = ((android.widget.Button) screen.findViewById(R.id.btn_save)).getTextColors();
        // The button's text colour list must give a different colour for the empty state set than
        // its default. This shows the text colour follows the button's state rather than being one
        // fixed colour.
        assertTrue(words.getDefaultColor() != words.getColorForState(new int[0], 0));

        zone.performClick();
        // The zone page is started for a result. The request is kept so its intent builds
        // DeviceZoneActivity and can later receive that page's answer.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        DeviceZoneActivity zones = Robolectric.buildActivity(DeviceZoneActivity.class, request.intent).setup().get();
        ListView list = zones.findViewById(R.id.setting_device_time_zone_lv);
        // Clicking the text view of list entry 3 picks the fourth zone. The same index 3 is used
        // in time_area_local when the zone is read back.
        list.getAdapter().getView(3, null, list).findViewById(R.id.time_zone_list_tv).performClick();
        // The zone page's result code and intent are handed to the time page here, before Save,
        // since the test delivers the result by hand.
        shadowOf(screen).receiveResult(request.intent, shadowOf(zones).getResultCode(), shadowOf(zones).getResultIntent());
        screen.findViewById(R.id.btn_save).performClick();
        SettingDevices.run(500);
        assertEquals(screen.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
        screen.finish();

        LpcTimeSettingActivity again = SettingDevices.openFromHub(hub, R.id.view_time, LpcTimeSettingActivity.class, 500);
        // The zone row shows only the first nine characters of the array entry, the length of an
        // offset written like GMT+00:00.
        assertEquals(again.getResources().getStringArray(R.array.time_area_local)[3].substring(0, 9),
                ((SettingsItemView) again.findViewById(R.id.timesetting_zone)).getRightText());
    }
}
