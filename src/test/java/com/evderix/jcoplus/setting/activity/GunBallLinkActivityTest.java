/*
 * Walks the pages a user takes from a camera's settings hub through QpcLinkActivity to
 * GunBallLinkActivity, and checks what a camera that was never set up shows there. open() asserts
 * the uncalibrated, link-off state on the way in, which both tests rely on. One test checks the
 * default linkage values and that a target-tag switch turned on is still on after the pages are
 * closed and opened again. The other turns the link on, confirms the dialog, and expects the
 * calibration page to start while the switch stays off.
 */
package com.evderix.jcoplus.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.setting.SettingDevices;
import com.evderix.jcoplus.ui.MultiItemCheckView;
import com.evderix.jcoplus.ui.SettingsContentView;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GunBallLinkActivityTest {

    @After
    public void tearDown() {
        TestSupport.signOut();
    }

    /** Settings hub, then the gun-ball link page, then its linkage settings, as the user goes. */
    private static GunBallLinkActivity open(String iotId) {
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, SettingDevices.settings(iotId)).setup().get();
        SettingDevices.run(500);
        hub.findViewById(R.id.viewClickQpcLink).performClick();
        QpcLinkActivity link = Robolectric.buildActivity(QpcLinkActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        SettingDevices.run(500);
        // Every caller relies on a fresh camera: not calibrated and link off, checked here before
        // going further.
        assertEquals(link.getString(R.string.dev_not_calibrated), ((SettingsItemView) link.findViewById(R.id.view_qpc_calibration)).getRightText());
        assertEquals(link.getString(R.string.off), ((SettingsItemView) link.findViewById(R.id.view_qpc_link)).getRightText());
        link.findViewById(R.id.view_qpc_link).performClick();
        Intent next = shadowOf(link).getNextStartedActivity();
        // Each call builds new hub, link and linkage pages, so a second open() reads state anew
        // rather than from views built earlier.
        GunBallLinkActivity page = Robolectric.buildActivity(GunBallLinkActivity.class, next).setup().get();
        SettingDevices.run(500);
        return page;
    }

    @Test
    public void aNewCameraShowsItsFactoryLinkageAndKeepsTheTargetTagSwitch() {
        String iotId = SettingDevices.bind("13800001001", "a1LocQPC001", "GBL0001");
        GunBallLinkActivity page = open(iotId);
        // Nothing was ever set: the camera answers its factory linkage, off, preset 1, 10 s.
        assertFalse(((MultiItemCheckView) page.findViewById(R.id.multi_view_gun_ball_link)).getRightCheck());
        // The guard position reads the preset label followed by 1.
        assertEquals(page.getString(R.string.preset) + "1", ((SettingsContentView) page.findViewById(R.id.content_view_guard_position)).getRightText());
        // The time interval reads 10 followed by the seconds unit.
        assertEquals("10" + page.getString(R.string.second), ((SettingsContentView) page.findViewById(R.id.content_view_time_interval)).getRightText());
        SettingsItemCheckView tag = page.findViewById(R.id.view_target_tag);
        assertFalse(tag.getRightCheck());
        // Clicks the check box inside the row, not the row itself, which is what toggles the
        // switch.
        tag.findViewById(R.id.right_check_box).performClick();
        SettingDevices.run(500);
        // The page is finished before reopening, so the checked state seen next must come from
        // what the new pages load.
        page.finish();

        assertTrue(((SettingsItemCheckView) open(iotId).findViewById(R.id.view_target_tag)).getRightCheck());
    }

    @Test
    public void anUncalibratedCameraSentToCalibrationKeepsItsLinkOff() {
        GunBallLinkActivity page = open(SettingDevices.bind("13800001002", "a1LocQPC001", "GBL0002"));
        MultiItemCheckView link = page.findViewById(R.id.multi_view_gun_ball_link);
        // On an uncalibrated camera, turning the link on raises a dialog rather than switching it.
        link.findViewById(R.id.right_check_box).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_ok).performClick();
        // Confirming that dialog starts LinkCalibrationActivity; the switch must stay unchecked,
        // since the link was never switched on.
        assertEquals(LinkCalibrationActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertFalse(link.getRightCheck());
    }
}
