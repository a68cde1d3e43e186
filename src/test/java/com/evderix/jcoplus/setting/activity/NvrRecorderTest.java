package com.evderix.jcoplus.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.iot.aep.sdk.apiclient.IoTCloudStore;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.ipcview.LiveSupport;
import com.evderix.jcoplus.ipcview.activity.RecordSdActivity;
import com.evderix.jcoplus.ipcview.activity.VideoNvrActivity;
import com.evderix.jcoplus.setting.SettingDevices;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

/** Jobs 54 and 33 on a recorder (NVR): its disk page, and a channel's recordings on the SD ruler. */
@RunWith(RobolectricTestRunner.class)
public class NvrRecorderTest {

    @After
    public void tearDown() {
        TestSupport.signOut();
    }

    @Test
    public void theRecordersDiskIsListedAndFormats() {
        String iotId = SettingDevices.bind("13800000151", "a1zWdSq3ptX", "NVR0151");
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, SettingDevices.settings(iotId)).setup().get();
        SettingDevices.run(500);
        hub.findViewById(R.id.view_sdcard).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(NvrSDInfoActivity.class.getName(), next.getComponent().getClassName());
        NvrSDInfoActivity disks = Robolectric.buildActivity(NvrSDInfoActivity.class, next).setup().get();
        SettingDevices.run(500);
        // The recorder's one disk (its product's, 1863 GB), sound and empty.
        ListView list = disks.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(disks.getString(R.string.title_disk_tip, 1), ((TextView) row.findViewById(R.id.tv_disk_title)).getText().toString());
        assertEquals("1863G", ((TextView) row.findViewById(R.id.tv_capacity)).getText().toString());
        assertEquals(disks.getString(R.string.normal), ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("100%", ((TextView) row.findViewById(R.id.tv_remaining)).getText().toString());

        row.findViewById(R.id.tv_format).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_ok).performClick();
        SettingDevices.run(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(18));
        assertEquals(disks.getString(R.string.format_sd_card_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChannelsRecordingsOfTheDayShowOnItsRuler() {
        LiveSupport.start("13800000152");
        String iotId = LiveSupport.bind("a1zWdSq3ptX", "NVR0152");
        // The recorder's first channel recorded yesterday at 12:30, and nothing today.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 12);
        yesterday.set(Calendar.MINUTE, 30);
        PanelDevice.recordToCard(IoTCloudStore.subDevices(iotId).get(0)[0], yesterday.getTimeInMillis(), 300, true);
        Intent live = LiveSupport.openCard();
        VideoNvrActivity page = Robolectric.buildActivity(VideoNvrActivity.class, live).setup().get();
        TestSupport.idle();
        page.findViewById(R.id.tvCloud).performClick();
        TestSupport.idle();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(RecordSdActivity.class.getName(), next.getComponent().getClassName());
        Activity sd = Robolectric.buildActivity(RecordSdActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, sd.findViewById(R.id.layoutNoRecord).getVisibility());
        sd.findViewById(R.id.ivDatePre).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, sd.findViewById(R.id.layoutNoRecord).getVisibility());
        assertEquals(View.VISIBLE, sd.findViewById(R.id.cbPlayAlarm).getVisibility());
    }
}
