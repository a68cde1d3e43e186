/*
 * Checks LpcRecordPlanActivity, the battery camera's record page opened from the hub's record plan
 * row. It covers choosing the recording quality and reading it back, the page shown with no card,
 * a card reported as not writable, and a card in the second slot with its sizes. The card state is
 * set on the simulated device first, either by a recording on its card or by a devrecordcfg
 * command.
 */
package com.evderix.jcoplus.setting.activity.lpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.setting.SettingDevices;
import com.evderix.jcoplus.util.StringUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LpcRecordPlanActivityTest {

    @After
    public void tearDown() {
        TestSupport.signOut();
    }

    private static LpcRecordPlanActivity openFromHub(String iotId) {
        return SettingDevices.openFromHub(SettingDevices.batterySettings(iotId), R.id.view_record_plan, LpcRecordPlanActivity.class, 500);
    }

    /** Whether the quality choice's row shows and is ticked. */
    private static boolean ticked(LpcRecordPlanActivity screen, int row) {
        // Fails if the row is hidden, so a missing row is not mistaken for an unticked one. A row
        // counts as ticked when its select icon was created from ico_select1_yes.
        assertTrue(screen.findViewById(row).isShown());
        return shadowOf(screen.findViewById(row).findViewById(R.id.iv_select).getBackground()).getCreatedFromResId() == R.drawable.ico_select1_yes;
    }

    @Test
    public void batteryCameraRecordQualityChosenReadsBack() {
        String iotId = SettingDevices.bind("13800000504", "a1LocKLPC01", "REC0004");
        // The camera's own recording: its card holds one.
        PanelDevice.recordToCard(iotId, System.currentTimeMillis() - 3600_000, 60, false);
        LpcRecordPlanActivity screen = openFromHub(iotId);
        assertTrue(ticked(screen, R.id.view_lpc_fhd));
        assertFalse(ticked(screen, R.id.view_lpc_hd));
        // Choosing HD moves the tick away from FHD. The tick is checked on a new page after
        // run(500).
        screen.findViewById(R.id.view_lpc_hd).findViewById(R.id.rel_settings_item_view_bg).performClick();
        SettingDevices.run(500);
        screen.finish();

        assertTrue(ticked(openFromHub(iotId), R.id.view_lpc_hd));
    }

    @Test
    public void batteryCameraShowsTheNoCardPageAndACardItCannotWrite() {
        String iotId = SettingDevices.bind("13800000505", "a1LocLPC4G1", "REC0005");
        LpcRecordPlanActivity screen = openFromHub(iotId);
        // With nothing set on the device, the content area is GONE.
        assertEquals(View.GONE, screen.findViewById(R.id.content).getVisibility());
        screen.finish();

        // A card the camera reports it cannot write to.
        SettingDevices.device(iotId, "devrecordcfg -act set -sd_stat 2 -diskname0 mmcblk0p1 -disktotal0 30000 -diskfree0 1200");
        LpcRecordPlanActivity again = openFromHub(iotId);
        assertEquals(again.getString(R.string.cannot_write), ((TextView) again.findViewById(R.id.tv_stats)).getText().toString());
    }

    @Test
    public void batteryCameraShowsTheCardInItsSecondSlot() {
        String iotId = SettingDevices.bind("13800000506", "a1LocLPC4G1", "REC0006");
        SettingDevices.device(iotId, "devrecordcfg -act set -sd_stat 0 -diskname1 mmcblk1p1 -disktotal1 30000 -diskfree1 1200");
        LpcRecordPlanActivity screen = openFromHub(iotId);
        // The second slot's disktotal1 and diskfree1 are in MB. For example, 30000 becomes 30000 *
        // 1024 * 1024 = 31,457,280,000 bytes, more than an int holds, hence the long literal. The
        // page's text must equal StringUtil.formatFileSizeFF of that byte count.
        assertEquals(StringUtil.formatFileSizeFF(30000L * 1024 * 1024), ((TextView) screen.findViewById(R.id.tv_total_capacity)).getText().toString());
        assertEquals(StringUtil.formatFileSizeFF(1200L * 1024 * 1024), ((TextView) screen.findViewById(R.id.tv_remaining)).getText().toString());
    }
}
