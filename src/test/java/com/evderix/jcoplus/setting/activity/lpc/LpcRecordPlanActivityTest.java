package com.evderix.jcoplus.setting.activity.lpc;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.setting.SettingDevices;
import com.evderix.jcoplus.ui.SettingsItemView;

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

    @Test
    public void batteryCameraRecordQualityChosenReadsBackAndTheCardStateIsShown() {
        String iotId = SettingDevices.bind("13800000504", "a1LocLPC4G1", "REC0004");
        SettingDevices.device(iotId, "devrecordcfg -act set -sd_stat 2 -diskname0 mmcblk0p1 -disktotal0 30000 -diskfree0 1200 -rec_type 0");
        LpcRecordPlanActivity screen = openFromHub(iotId);
        assertEquals(screen.getString(R.string.cannot_write), ((TextView) screen.findViewById(R.id.tv_stats)).getText().toString());
        SettingsItemView quality = screen.findViewById(R.id.item_record_quality);
        assertEquals(screen.getString(R.string.definition_mid), quality.getRightText());
        quality.performClick();
        SettingDevices.pick(1);
        screen.finish();

        LpcRecordPlanActivity again = openFromHub(iotId);
        assertEquals(again.getString(R.string.definition_low), ((SettingsItemView) again.findViewById(R.id.item_record_quality)).getRightText());
    }

    @Test
    public void batteryCameraWithoutACardShowsTheNoCardPage() {
        String iotId = SettingDevices.bind("13800000505", "a1LocLPC4G1", "REC0005");
        SettingDevices.device(iotId, "devrecordcfg -act set -sd_stat 0");
        LpcRecordPlanActivity screen = openFromHub(iotId);
        assertEquals(View.GONE, screen.findViewById(R.id.content).getVisibility());
    }
}
