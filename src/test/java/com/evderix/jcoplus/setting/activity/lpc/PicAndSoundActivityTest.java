/*
 * Checks the volume row of PicAndSoundActivity on a newly bound camera. The page shows level 3 at
 * first, a level chosen from the dialog's list is stored, and a fresh page opened from the same
 * hub intent shows the stored level.
 */
package com.evderix.jcoplus.setting.activity.lpc;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.setting.SettingDevices;
import com.evderix.jcoplus.ui.SettingsItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Picture and sound of a machine-learning battery camera (LPC_ML), from its settings hub. */
@RunWith(RobolectricTestRunner.class)
public class PicAndSoundActivityTest {

    @After
    public void tearDown() {
        TestSupport.signOut();
    }

    @Test
    public void aNewMlCameraShowsItsVolumeAndKeepsTheOneChosen() {
        String iotId = SettingDevices.bind("13800005301", "a1LocLPCML1", "LPCML5301");
        Intent hub = SettingDevices.settings(iotId);
        PicAndSoundActivity page = SettingDevices.openFromHub(hub, R.id.view_pic_and_sound, PicAndSoundActivity.class, 1000);
        SettingsItemView volume = page.findViewById(R.id.volume_select);
        assertEquals(page.getString(R.string.volume_no, 3), volume.getRightText());
        volume.performClick();
        ListView levels = ShadowDialog.getLatestDialog().findViewById(R.id.channel_list);
        // performItemClick is given the row's view, position and id so the list's item listener
        // runs as it would on a tap. Position 4 is picked and level 5 is read back, so positions
        // count from 0 while levels count from 1.
        levels.performItemClick(levels.getAdapter().getView(4, null, levels), 4, 4);
        SettingDevices.run(1000);
        page.finish();

        PicAndSoundActivity again = SettingDevices.openFromHub(hub, R.id.view_pic_and_sound, PicAndSoundActivity.class, 1000);
        assertEquals(again.getString(R.string.volume_no, 5), ((SettingsItemView) again.findViewById(R.id.volume_select)).getRightText());
    }
}
