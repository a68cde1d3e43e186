/*
 * Checks the record and storage screen, opened from the settings hub, against a fresh camera in
 * each test. One test picks a record quality and reopens the screen to read it back. Two tests
 * format the card, once with a recording on it and once with no card. The last turns the record
 * plan on and cancels it from its time page. Each change is checked either on the screen or by
 * reading the camera's own answer through SettingDevices.read.
 */
package com.evderix.jcoplus.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.setting.SettingDevices;
import com.evderix.jcoplus.ui.SettingsItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecordAndStorageActivityTest {

    @After
    public void tearDown() {
        TestSupport.signOut();
    }

    private static RecordAndStorageActivity openFromHub(String iotId) {
        // The hub wait here is 1000, which is longer than the 500 or 800 used by the other
        // screens' tests.
        return SettingDevices.openFromHub(SettingDevices.settings(iotId), R.id.view_record_plan, RecordAndStorageActivity.class, 1000);
    }

    @Test
    public void recordQualityChosenReadsBackWhenTheScreenOpensAgain() {
        String iotId = SettingDevices.bind("13800000501", "a1LocKAI001", "REC0001");
        RecordAndStorageActivity record = openFromHub(iotId);
        SettingsItemView quality = record.findViewById(R.id.item_record_quality);
        // Before anything is chosen, the camera's factory quality reads as high definition.
        assertEquals(record.getString(R.string.definition_high), quality.getRightText());
        quality.performClick();
        // The entry at index 1 is picked. The reopened screen then shows record_sd, which is the
        // value this index stands for.
        SettingDevices.pick(1);
        assertEquals(record.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
        record.finish();

        RecordAndStorageActivity again = openFromHub(iotId);
        SettingsItemView quality2 = again.findViewById(R.id.item_record_quality);
        assertEquals(again.getString(R.string.record_sd), quality2.getRightText());
    }

    @Test
    public void formattingTheCardAsksFirstAndReportsWhenTheCameraIsDone() {
        String iotId = SettingDevices.bind("13800000502", "a1LocIPC001", "REC0002");
        // The camera's own recording: its card holds one.
        PanelDevice.recordToCard(iotId, System.currentTimeMillis() - 3600_000, 60, false);
        RecordAndStorageActivity record = openFromHub(iotId);
        record.findViewById(R.id.btn_format).performClick();
        // Formatting first asks for confirmation in a dialog; nothing is sent to the camera until
        // its OK button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_ok).performClick();
        // The wait of 16000 is far longer than any other in these tests, because the success toast
        // comes only once the camera reports that the format is done.
        SettingDevices.run(16000);
        assertEquals(record.getString(R.string.format_sd_card_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void formattingWithoutACardReportsThatTheCardCannotBeRead() {
        String iotId = SettingDevices.bind("13800000503", "a1LocIPC001", "REC0003");
        RecordAndStorageActivity record = openFromHub(iotId);
        record.findViewById(R.id.btn_format).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_ok).performClick();
        SettingDevices.run(1000);
        // With no recording on the card, the camera cannot give the card's details, and the screen
        // shows that it could not read them.
        assertEquals(record.getString(R.string.get_sd_information_fail), ShadowToast.getTextOfLatestToast());
        // The list answer is the bare status with nothing after it, so no format progress was ever
        // recorded on the camera.
        assertEquals("[Success]", SettingDevices.read(iotId, "mkdosfsprogbar -act list"));
    }

    @Test
    public void aPlanSwitchedOnCanBeCancelledFromItsTimePage() {
        String iotId = SettingDevices.bind("13800000501", "a1LocIPC001", "REC0005");
        RecordAndStorageActivity record = openFromHub(iotId);
        // The plan is switched on first, so its time page has an active plan to offer a cancel
        // for.
        record.findViewById(R.id.multi_view_plan_record).findViewById(R.id.right_check_box).performClick();
        SettingDevices.run(500);
        record.findViewById(R.id.item_plan_record_time).performClick();
        NewRecordPlanActivity plan = Robolectric.buildActivity(NewRecordPlanActivity.class, shadowOf(record).getNextStartedActivity()).setup().get();
        View cancel = plan.findViewById(R.id.button_cancel);
        // The cancel button is shown for a plan that is switched on.
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        SettingDevices.run(500);
        // Cancelling turns the plan off on the camera itself, as the camera's own plan list shows
        // with enable=0.
        assertTrue(SettingDevices.read(iotId, "recplan -act list").contains("enable=0"));
    }
}
