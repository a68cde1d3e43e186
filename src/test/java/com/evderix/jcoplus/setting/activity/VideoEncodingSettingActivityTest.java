/*
 * Checks the video encoding screen, opened from the settings hub. The main and the sub stream each
 * have frame rate and bit rate fields and their own save button. One test saves a changed value
 * for each stream and reads all of them back on a new screen. The other enters values over the
 * limits and checks that the camera's settings stay at the factory values.
 */
package com.evderix.jcoplus.setting.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.setting.SettingDevices;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoEncodingSettingActivityTest {

    @After
    public void tearDown() {
        TestSupport.signOut();
    }

    private static VideoEncodingSettingActivity openFromHub(String iotId) {
        return SettingDevices.openFromHub(SettingDevices.settings(iotId), R.id.view_video_encode, VideoEncodingSettingActivity.class, 500);
    }

    /**
     * Reads a field's current text, so the tests compare strings just as they appear on the
     * screen.
     */
    private static String text(VideoEncodingSettingActivity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewCameraShowsItsFactoryStreamsAndKeepsTheRatesSaved() {
        String iotId = SettingDevices.bind("13800000705", "a1LocIPC001", "ENC0001");
        VideoEncodingSettingActivity screen = openFromHub(iotId);
        // Nothing was ever set: the camera answers its factory streams, 25 fps 2048 kbps and 15 fps 512 kbps.
        assertEquals("25", text(screen, R.id.et_master_framerate));
        assertEquals("2048", text(screen, R.id.et_master_bitrate));
        assertEquals("512", text(screen, R.id.et_slave_bitrate));
        ((EditText) screen.findViewById(R.id.et_master_framerate)).setText("20");
        screen.findViewById(R.id.btn_master_save).performClick();
        SettingDevices.run(500);
        assertEquals(screen.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_slave_bitrate)).setText("1024");
        screen.findViewById(R.id.btn_slave_save).performClick();
        SettingDevices.run(500);
        screen.finish();

        VideoEncodingSettingActivity again = openFromHub(iotId);
        assertEquals("20", text(again, R.id.et_master_framerate));
        // The sub stream's frame rate was never edited, so it keeps its factory value of 15 beside
        // the new bit rate of 1024.
        assertEquals("15", text(again, R.id.et_slave_framerate));
        assertEquals("1024", text(again, R.id.et_slave_bitrate));
    }

    @Test
    public void valuesOutsideTheStreamLimitsAreRefused() {
        String iotId = SettingDevices.bind("13800000706", "a1LocIPC001", "ENC0002");
        VideoEncodingSettingActivity screen = openFromHub(iotId);
        ((EditText) screen.findViewById(R.id.et_master_framerate)).setText("30");
        screen.findViewById(R.id.btn_master_save).performClick();
        SettingDevices.run(300);
        assertEquals(screen.getString(R.string.frame_rate_error), ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_master_framerate)).setText("25");
        ((EditText) screen.findViewById(R.id.et_master_bitrate)).setText("9000");
        screen.findViewById(R.id.btn_master_save).performClick();
        SettingDevices.run(300);
        assertEquals(screen.getString(R.string.frame_bit_rate_error), ShadowToast.getTextOfLatestToast());
        // The camera still holds both factory streams, at fps=25 and bps=2048 and at fps=15 and
        // bps=512, so neither refused value was sent.
        assertEquals("[Success]id=0;vencsize=0;codec=7;fps=25;bps=2048;gop=50;#id=1;vencsize=0;codec=7;fps=15;bps=512;gop=30;", SettingDevices.read(iotId, "devvecfg -act list"));
    }
}
