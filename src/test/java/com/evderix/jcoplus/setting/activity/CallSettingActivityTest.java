/*
 * Checks the call settings screen of a mains camera: the hub is opened with the plain settings
 * intent, its call row starts CallSettingActivity, and the screen's speaker and microphone volumes
 * are read and one is changed. Success is judged by reading the camera's audio configuration back
 * over its command channel.
 */
package com.evderix.jcoplus.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.setting.SettingDevices;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallSettingActivityTest {

    @After
    public void tearDown() {
        TestSupport.signOut();
    }

    @Test
    public void aNewCameraShowsItsFactoryVolumesAndKeepsAChangedSpeakerVolume() {
        String iotId = SettingDevices.bind("13800001006", "a1LocIPC001", "VOL0001");
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, SettingDevices.settings(iotId)).setup().get();
        SettingDevices.run(500);
        hub.findViewById(R.id.view_call_setting).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(CallSettingActivity.class.getName(), next.getComponent().getClassName());
        CallSettingActivity call = Robolectric.buildActivity(CallSettingActivity.class, next).setup().get();
        SettingDevices.run(500);
        assertEquals("95%", ((TextView) call.findViewById(R.id.vol_progress)).getText().toString());
        assertEquals("50%", ((TextView) call.findViewById(R.id.micro_progress)).getText().toString());
        SeekBar speaker = call.findViewById(R.id.vol_seekbar);
        // setProgress alone reports only a progress change; the test then calls
        // onStopTrackingTouch itself, as the end of a drag would, because the new value is
        // expected to be sent when the drag ends.
        speaker.setProgress(60);
        shadowOf(speaker).getOnSeekBarChangeListener().onStopTrackingTouch(speaker);
        SettingDevices.run(500);
        assertTrue(SettingDevices.read(iotId, "audiocfg -act list").contains("outvolume=60;"));
    }
}
