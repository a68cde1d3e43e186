/*
 * Tests the AI link pages a camera's settings hub leads to: drive-out, sound and light, and motion
 * follow. Each open helper builds the hub from the camera's settings intent and clicks its AI link
 * row. It then builds AILinkSettingActivity from the started intent, clicks one row, and builds
 * the page that row started, calling run after each build. Each test reads the page's factory
 * state and changes one switch or value. It then finishes the page and opens it again through the
 * whole chain to show the change was stored on the camera.
 */
package com.evderix.jcoplus.setting.ailink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.setting.SettingDevices;
import com.evderix.jcoplus.setting.activity.DeviceSettingActivity;
import com.evderix.jcoplus.setting.activity.DriveOutActivity;
import com.evderix.jcoplus.setting.activity.MotionFollowActivity;
import com.evderix.jcoplus.setting.activity.SoundLightActivity;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AILinkSettingActivityTest {

    @After
    public void tearDown() {
        TestSupport.signOut();
    }

    /**
     * Each step asserts the started class before building it, so a wrong route fails at the step
     * where it happens. The final run(500) lets the drive-out page load before it is returned.
     */
    private static DriveOutActivity openDriveOut(String iotId) {
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, SettingDevices.settings(iotId)).setup().get();
        SettingDevices.run(500);
        hub.findViewById(R.id.viewClickAiLink).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(AILinkSettingActivity.class.getName(), next.getComponent().getClassName());
        AILinkSettingActivity link = Robolectric.buildActivity(AILinkSettingActivity.class, next).setup().get();
        SettingDevices.run(500);
        link.findViewById(R.id.view_drive_out_set).performClick();
        next = shadowOf(link).getNextStartedActivity();
        assertEquals(DriveOutActivity.class.getName(), next.getComponent().getClassName());
        DriveOutActivity driveOut = Robolectric.buildActivity(DriveOutActivity.class, next).setup().get();
        SettingDevices.run(500);
        return driveOut;
    }

    @Test
    public void aNewAiCameraShowsItsFactoryDriveOutAndKeepsTheDurationAndSoundChosen() {
        String iotId = SettingDevices.bind("13800000804", "a1LocKAI001", "AIL0004");
        DriveOutActivity driveOut = openDriveOut(iotId);
        // Nothing was ever set: the camera answers its factory drive-out, light and sound for 10 s.
        SettingsItemView duration = driveOut.findViewById(R.id.view_alarm_duration);
        assertEquals("10" + driveOut.getString(R.string.second), duration.getRightText());
        assertTrue(((SettingsItemCheckView) driveOut.findViewById(R.id.view_light_alarm)).getRightCheck());
        SettingsItemCheckView sound = driveOut.findViewById(R.id.view_voice_alarm);
        assertTrue(sound.getRightCheck());
        // The sound switch is toggled through its check box, and run(500) lets the change go out.
        // The reopened page then shows sound off.
        sound.findViewById(R.id.right_check_box).performClick();
        SettingDevices.run(500);
        duration.performClick();
        // Choice 5 is read back as 15 s, up from the factory 10 s.
        SettingDevices.pick(5);
        // No run call comes before this check, so picking the duration has to report success right
        // away.
        assertEquals(driveOut.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
        driveOut.finish();

        DriveOutActivity again = openDriveOut(iotId);
        assertEquals("15" + again.getString(R.string.second), ((SettingsItemView) again.findViewById(R.id.view_alarm_duration)).getRightText());
        assertFalse(((SettingsItemCheckView) again.findViewById(R.id.view_voice_alarm)).getRightCheck());
    }

    private static SoundLightActivity openSoundLight(String iotId) {
        // Unlike openDriveOut, this builds the AI link page from whatever the hub started without
        // checking its class. It asserts only that the sound and light page is started, and it
        // waits run(1000) before returning.
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, SettingDevices.settings(iotId)).setup().get();
        SettingDevices.run(500);
        hub.findViewById(R.id.viewClickAiLink).performClick();
        AILinkSettingActivity link = Robolectric.buildActivity(AILinkSettingActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        SettingDevices.run(500);
        link.findViewById(R.id.view_sound_light).performClick();
        Intent next = shadowOf(link).getNextStartedActivity();
        assertEquals(SoundLightActivity.class.getName(), next.getComponent().getClassName());
        SoundLightActivity screen = Robolectric.buildActivity(SoundLightActivity.class, next).setup().get();
        SettingDevices.run(1000);
        return screen;
    }

    @Test
    public void warningLightSwitchedOnReadsBackWhenTheScreenOpensAgain() {
        String iotId = SettingDevices.bind("13800000802", "a1LocAPC001", "AIL0002");
        SoundLightActivity screen = openSoundLight(iotId);
        CheckBox light = screen.findViewById(R.id.lightCheckView).findViewById(R.id.right_check_box);
        CheckBox sound = screen.findViewById(R.id.soundCheckView).findViewById(R.id.right_check_box);
        // Both switches start off on a new camera. Only the light switch is turned on and then
        // read back.
        assertFalse(light.isChecked());
        assertFalse(sound.isChecked());
        light.performClick();
        SettingDevices.run(500);
        assertEquals(screen.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
        screen.finish();

        SoundLightActivity again = openSoundLight(iotId);
        assertTrue(((CheckBox) again.findViewById(R.id.lightCheckView).findViewById(R.id.right_check_box)).isChecked());
    }

    private static MotionFollowActivity openMotionFollow(String iotId) {
        // Same chain as openSoundLight, ending at the motion follow row with a run(500) wait and
        // with only the last page's class checked.
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, SettingDevices.settings(iotId)).setup().get();
        SettingDevices.run(500);
        hub.findViewById(R.id.viewClickAiLink).performClick();
        AILinkSettingActivity link = Robolectric.buildActivity(AILinkSettingActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        SettingDevices.run(500);
        link.findViewById(R.id.view_motion_follow).performClick();
        Intent next = shadowOf(link).getNextStartedActivity();
        assertEquals(MotionFollowActivity.class.getName(), next.getComponent().getClassName());
        MotionFollowActivity screen = Robolectric.buildActivity(MotionFollowActivity.class, next).setup().get();
        SettingDevices.run(500);
        return screen;
    }

    @Test
    public void motionFollowSwitchedOnReadsBackWhenTheScreenOpensAgain() {
        // A dome that follows what moves and calibrates its pan position.
        String iotId = SettingDevices.bind("13800000803", "a1LocKPTZ01", "AIL0003");
        MotionFollowActivity screen = openMotionFollow(iotId);
        // This model shows the pan section, which is checked before the enable switch is used.
        assertTrue(screen.findViewById(R.id.view_pan_section).isShown());
        CheckBox enable = screen.findViewById(R.id.view_enable).findViewById(R.id.right_check_box);
        assertFalse(enable.isChecked());
        enable.performClick();
        SettingDevices.run(500);
        assertEquals(screen.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
        screen.finish();

        MotionFollowActivity again = openMotionFollow(iotId);
        assertTrue(((CheckBox) again.findViewById(R.id.view_enable).findViewById(R.id.right_check_box)).isChecked());
    }
}
