/*
 * Follows an AI camera's alarm settings to its custom alarm sound page. The hub's AI alarm row
 * opens AlarmSettingActivity. Choosing audio type index 2 there stores alarm_type=3 and starts
 * AlarmCustomAudioActivity. Sending speech on that page produces a sound that reaches the
 * simulated camera, which PanelDevice.alarmSound confirms.
 */
package com.evderix.jcoplus.setting.alarmsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.setting.SettingDevices;
import com.evderix.jcoplus.setting.activity.DeviceSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlarmCustomAudioActivityTest {

    @After
    public void tearDown() {
        TestSupport.signOut();
    }

    @Test
    public void spokenAlarmTextIsMadeIntoSoundAndSentToTheCamera() {
        // Granting these permissions to the application up front makes permission checks for
        // recording, storage and media audio pass during the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_AUDIO);
        // A model whose alarm page offers its own sounds: a custom one, and no warning light.
        String iotId = SettingDevices.bind("13800000203", "a1LocKAI001", "ALM0003");
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, SettingDevices.settings(iotId)).setup().get();
        SettingDevices.run(500);
        hub.findViewById(R.id.viewClickAiAlarm).performClick();
        AlarmSettingActivity alarm = Robolectric.buildActivity(AlarmSettingActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        SettingDevices.run(1000);
        alarm.findViewById(R.id.item_audio_type).performClick();
        // Index 2 is the custom sound. It both starts the custom audio page and is stored as
        // alarm_type=3, and both are checked before that page is built.
        SettingDevices.pick(2);
        Intent next = shadowOf(alarm).getNextStartedActivity();
        assertEquals(AlarmCustomAudioActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("[Success]alarm_type=3;", SettingDevices.read(iotId, "alarmaudio -act list"));

        AlarmCustomAudioActivity audio = Robolectric.buildActivity(AlarmCustomAudioActivity.class, next).setup().get();
        SettingDevices.run(1000);
        audio.findViewById(R.id.btn_send_speech).performClick();
        // The send is followed by the longest wait in this file, run(2000), before the toast and
        // the camera's stored sound are checked.
        SettingDevices.run(2000);
        assertEquals(audio.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
        assertNotNull(PanelDevice.alarmSound(iotId));
    }
}
