package com.evderix.jcoplus.localconnect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.dialog.PasswordDialog;
import com.evderix.jcoplus.util.LanguageUtil;
import com.evderix.stubs.camera.LanCamera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.time.Duration;

/** Local connect with a camera on its own hotspot (placed on this machine, the gateway 127.0.0.1). */
@RunWith(RobolectricTestRunner.class)
public class LocalCameraTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.agree();
        TestSupport.armClicks();
        Context app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HSIPC0015003");
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.5"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, net);
        shadowOf(cm).setActiveNetworkInfo(net);
    }

    private static PasswordDialog passwordDialog() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            TestSupport.idleUntil(() -> false, 0);
            Dialog d = ShadowDialog.getLatestDialog();
            if (d instanceof PasswordDialog && d.isShowing()) return (PasswordDialog) d;
        }
        return null;
    }

    private static void type(PasswordDialog dialog, String password) {
        ((TextView) dialog.findViewById(R.id.et_local_password)).setText(password);
        dialog.findViewById(R.id.btn_sure_ok).performClick();
    }

    @Test
    public void thePasswordIsAskedAndAWrongOneRefused() {
        LanCamera.place("0015003", "127.0.0.1", "IPC", "Camera2026");
        JcoApplication.get().setLocalLogin(true);
        LocalMainActivity main = Robolectric.buildActivity(LocalMainActivity.class).setup().get();
        PasswordDialog asked = passwordDialog();
        assertTrue(asked != null);
        type(asked, "Wrong20261");
        PasswordDialog again = passwordDialog();
        assertTrue(again != null);
        assertNotSame(asked, again);
        type(again, "Camera2026");
        assertTrue(TestSupport.idleUntil(() -> main.findViewById(R.id.iv_refresh).getVisibility() == View.VISIBLE, 30));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void settingsReadBackWhatWasSet() {
        LanCamera.place("0015003", "127.0.0.1", "IPC", "admin");
        com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice.jcp("0015003", "timecfg -act set -timezone 0 -time 1700000000");
        LocalDeviceSettingActivity settings = Robolectric.buildActivity(LocalDeviceSettingActivity.class).setup().get();
        // The page connects 100 ms after it opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TestSupport.idleUntil(() -> false, 1);
        settings.findViewById(R.id.view_time).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        LocalTimeSettingActivity time = Robolectric.buildActivity(LocalTimeSettingActivity.class, next).setup().get();
        SettingsItemView zone = time.findViewById(R.id.timesetting_zone);
        assertTrue(TestSupport.idleUntil(() -> "GMT-12:00".equals(zone.getRightText()), 30));
        time.findViewById(R.id.timesetting_sync).performClick();
        assertTrue(TestSupport.idleUntil(() -> time.getString(R.string.set_success).equals(ShadowToast.getTextOfLatestToast()), 30));

        LocalTimeSettingActivity reopened = Robolectric.buildActivity(LocalTimeSettingActivity.class, next).setup().get();
        SettingsItemView zoneAgain = reopened.findViewById(R.id.timesetting_zone);
        assertTrue(TestSupport.idleUntil(() -> zoneAgain.getRightText().startsWith(LanguageUtil.getCurrentTimeZone()), 30));
    }

    @Test
    public void theSettingsPageNamesTheCameraAndItsInfoPageShowsItsIdAndVersion() {
        LanCamera.place("0015003", "127.0.0.1", "IPC", "admin");
        LocalDeviceSettingActivity settings = Robolectric.buildActivity(LocalDeviceSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TextView id = settings.findViewById(R.id.tv_device_id);
        assertTrue(TestSupport.idleUntil(() -> "a1LocIPC001@0015003".equals(id.getText().toString()), 30));
        assertTrue(!settings.isFinishing());
        id.performClick();
        LocalInfoActivity info = Robolectric.buildActivity(LocalInfoActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        TextView number = (TextView) ((android.view.ViewGroup) info.findViewById(R.id.view_device_no)).getChildAt(1);
        assertTrue(TestSupport.idleUntil(() -> "0015003".equals(number.getText().toString()), 30));
        assertEquals("V1.0.0", ((TextView) ((android.view.ViewGroup) info.findViewById(R.id.view_service_version)).getChildAt(1)).getText().toString());
    }
}
