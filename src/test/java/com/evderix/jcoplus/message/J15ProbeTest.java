package com.evderix.jcoplus.message;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evderix.jcoplus.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class J15ProbeTest {

    @Test
    public void probe() throws Exception {
        TestSupport.server();
        TestSupport.agree();
        TestSupport.signIn("13800015001");
        String ipc = com.evderix.jcoplus.ipcview.LiveSupport.bind("a1LocIPC001", "IPC-j15-probe");
        String lpc = com.evderix.jcoplus.ipcview.LiveSupport.bind("a1LocLPC4G1", "LPC-j15-probe");
        try {
            Robolectric.buildActivity(com.evderix.jcoplus.device.activity.MainActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            System.out.println("PROBE cache " + com.evderix.jcoplus.util.DeviceCache.getInstance().getDeviceCacheList().size());
        } catch (Throwable t) { t.printStackTrace(); }
        String[] names = {
                "com.evderix.jcoplus.device.activity.MainActivity",
                "com.evderix.jcoplus.message.activity.DeviceMessageActivity",
                "com.evderix.jcoplus.message.activity.SystemMessageActivity",
                "com.evderix.jcoplus.message.activity.MessageDetailsActivity",
                "com.evderix.jcoplus.message.activity.EventCloudRecordActivity",
                "com.evderix.jcoplus.message.activity.EventSdRecordActivity",
                "com.evderix.jcoplus.message.activity.AlarmMessageActivity",
                "com.evderix.jcoplus.message.activity.SliderPopupWindow",
                "com.evderix.jcoplus.ipcview.activity.LpcAlarmSdActivity",
                "com.evderix.jcoplus.ipcview.activity.LpcAlarmCloudActivity",
                "com.aliyun.iot.ilop.page.message.MessageActivity",
                "com.aliyun.iot.ilop.page.message.CallAlarm0Activity",
                "com.evderix.jcoplus.localconnect.activity.LocalMainActivity",
                "com.evderix.jcoplus.localconnect.activity.LocalVideoActivity",
                "com.evderix.jcoplus.localconnect.activity.LocalDeviceSettingActivity",
                "com.evderix.jcoplus.localconnect.activity.LocalSDRecordActivity",
                "com.evderix.jcoplus.localconnect.activity.LocalInfoActivity",
                "com.evderix.jcoplus.localconnect.activity.LocalWlanActivity",
                "com.evderix.jcoplus.localconnect.activity.LocalTimeSettingActivity",
                "com.evderix.jcoplus.localconnect.activity.LocalUpdatePasswordActivity",
                "com.evderix.jcoplus.localconnect.activity.LocalRecordPlanListActivity",
                "com.evderix.jcoplus.localconnect.activity.LocalSDFormatActivity",
                "com.evderix.jcoplus.localconnect.activity.LocalNewLightSettingActivity",
                "com.evderix.jcoplus.localconnect.activity.LocalInfraredSettingActivity",
                "com.evderix.jcoplus.localconnect.activity.LocalLanNetworkSettingActivity",
                "com.evderix.jcoplus.lan.activity.LanSearchActivity",
                "com.evderix.jcoplus.lan.activity.LanVideoActivity",
                "com.evderix.jcoplus.lan.activity.LanVideoQpcActivity",
                "com.evderix.jcoplus.lan.activity.LanRecordSdActivity",
                "com.evderix.jcoplus.lan.activity.LanRecordSdQpcActivity",
                "com.evderix.jcoplus.lan.activity.LanSettingActivity",
                "com.evderix.jcoplus.lan.activity.LanAdvanceSettingActivity",
                "com.evderix.jcoplus.lan.activity.LanGuoBiaoActivity",
                "com.evderix.jcoplus.lan.activity.LanOsdSettingActivity",
                "com.evderix.jcoplus.lan.activity.LanPicSettingActivity",
                "com.evderix.jcoplus.lan.activity.LanVideoEncodeActivity",
                "com.evderix.jcoplus.lan.activity.LanNetParamsActivity",
                "com.evderix.jcoplus.lan.activity.LanLightSettingActivity",
                "com.evderix.jcoplus.lan.activity.LanDeviceDetailInfoActivity",
                "com.evderix.jcoplus.lan.activity.LanFileActivity",
                "com.evderix.jcoplus.lan.activity.LanFileReceiveActivity",
        };
        StringBuilder out = new StringBuilder();
        for (String n : names) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(n);
                Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
                i.putExtra("iotId", n.contains("Lpc") ? lpc : ipc);
                Robolectric.buildActivity(c, i).setup();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
                out.append("PROBE OK ").append(n).append('\n');
            } catch (Throwable t) {
                out.append("PROBE FAIL ").append(n).append(": ").append(t).append('\n');
                Throwable r = t;
                while (r.getCause() != null) r = r.getCause();
                out.append("   root: ").append(r).append('\n');
                StackTraceElement[] st = r.getStackTrace();
                for (int k = 0; k < Math.min(8, st.length); k++) out.append("     at ").append(st[k]).append('\n');
            }
        }
        System.out.println(out);
    }
}
