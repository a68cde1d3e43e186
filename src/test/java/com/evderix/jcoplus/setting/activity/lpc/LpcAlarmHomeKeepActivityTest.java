/*
 * Checks LpcAlarmHomeKeepActivity, the power and alarm page that opens from the battery settings
 * intent for a 4G PIR battery camera. One test reads the factory values, flips the PIR switch, and
 * shows that a fresh page reads the new state back. The other starts with power saving already set
 * on the device. It checks that cancelling the switch to continuous work leaves power saving
 * selected.
 */
package com.evderix.jcoplus.setting.activity.lpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.setting.SettingDevices;
import com.evderix.jcoplus.ui.SettingsItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LpcAlarmHomeKeepActivityTest {

    @After
    public void tearDown() {
        TestSupport.signOut();
    }

    private static LpcAlarmHomeKeepActivity openFromHub(String iotId) {
        // Starts from SettingDevices.batterySettings rather than settings before going through the
        // power mode row.
        return SettingDevices.openFromHub(SettingDevices.batterySettings(iotId), R.id.view_lpc_power_mode, LpcAlarmHomeKeepActivity.class, 1000);
    }

    @Test
    public void aNewPirCameraShowsItsFactorySettingsAndKeepsThePirSwitch() {
        String iotId = SettingDevices.bind("13800001002", "a1LocLPC4G1", "PIR0001");
        LpcAlarmHomeKeepActivity screen = openFromHub(iotId);
        // Nothing was ever set: PIR alarm off, work mode, 15 s clips.
        CheckBox pir = screen.findViewById(R.id.multi_view_pir_detect).findViewById(R.id.right_check_box);
        assertFalse(pir.isChecked());
        assertEquals(screen.getString(R.string.lpc_work_mode), ((SettingsItemView) screen.findViewById(R.id.view_house_mode)).getRightText());
        assertEquals("15" + screen.getString(R.string.second), ((SettingsItemView) screen.findViewById(R.id.item_video_duration)).getRightText());
        // The PIR switch is toggled by clicking its check box, not the row. run(500) follows so
        // the change is sent before the page closes.
        pir.performClick();
        SettingDevices.run(500);
        screen.finish();

        LpcAlarmHomeKeepActivity again = openFromHub(iotId);
        assertTrue(((CheckBox) again.findViewById(R.id.multi_view_pir_detect).findViewById(R.id.right_check_box)).isChecked());
    }

    @Test
    public void cancellingWorkModeKeepsPowerSavingTicked() {
        String iotId = SettingDevices.bind("13800001013", "a1LocLPC4G1", "PIR0003");
        // With powersaving set to 1 on the device first, the page opens with power saving as its
        // current mode.
        SettingDevices.device(iotId, "power -act set -powersaving 1");
        LpcAlarmHomeKeepActivity screen = openFromHub(iotId);
        // Tapping the continuous row's background opens a confirm dialog, and cancelling it must
        // keep the old selection.
        screen.findViewById(R.id.view_continuous).findViewById(R.id.rel_settings_item_view_bg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_cancel).performClick();
        // Selection is read from the drawable resource the power saving row's select icon was
        // created from. ico_select1_yes means selected.
        assertEquals(R.drawable.ico_select1_yes, shadowOf(screen.findViewById(R.id.view_power_saving).findViewById(R.id.iv_select).getBackground()).getCreatedFromResId());
    }
}
