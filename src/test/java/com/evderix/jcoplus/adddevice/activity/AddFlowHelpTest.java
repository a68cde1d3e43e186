/*
 * Robolectric tests of the help and side screens of the add-camera flow. Each test starts a screen
 * with WifiAddFlowTest.start and clicks a link or button. It then passes the expected next
 * activity class to next and uses the returned intent, often starting that screen too, so a chain
 * of screens is followed one hop at a time. setUp signs in an account made unique with
 * System.nanoTime, grants location permissions and puts the phone on "HomeNet". Camera details
 * reach a screen either as intent extras or through the JcoApplication singleton.
 */
package com.evderix.jcoplus.adddevice.activity;

import static com.evderix.jcoplus.adddevice.wifidevice.WifiAddFlowTest.next;
import static com.evderix.jcoplus.adddevice.wifidevice.WifiAddFlowTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.adddevice.activity.devicesearch.DeviceSearchErrorActivity;
import com.evderix.jcoplus.adddevice.activity.devicesearch.DeviceSearchResetActivity;
import com.evderix.jcoplus.adddevice.activity.devicesearch.DeviceSearchingActivity;
import com.evderix.jcoplus.adddevice.activity.devicesearch.NetworkConnectHotActivity;
import com.evderix.jcoplus.adddevice.wifidevice.DeviceResetActivity;
import com.evderix.jcoplus.adddevice.wifidevice.DeviceResetNextActivity;
import com.evderix.jcoplus.adddevice.wifidevice.NetworkConnectActivity;
import com.evderix.jcoplus.adddevice.wifidevice.WifiAddFlowTest;
import com.evderix.jcoplus.adddevice.wifidevice.WifiPwdErrorActivity;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.ui.dialog.NotFindDialog;
import com.evderix.jcoplus.device.Devices;
import com.evderix.jcoplus.device.activity.DeviceAddTypeActivity;
import com.evderix.jcoplus.device.activity.DeviceInitActivity;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.device.activity.WifiRequestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AddFlowHelpTest {

    private String account;

    @Before
    public void setUp() {
        // nanoTime makes each test's account new, so no device or saved setting from an earlier
        // test is on it.
        account = "help" + System.nanoTime() + "@example.com";
        Devices.signIn(account);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // "HomeNet" is the SSID the hotspot page test expects to see first.
        WifiAddFlowTest.onWifi("HomeNet");
    }

    @After
    public void tearDown() {
        // Idling first lets queued main-looper work finish while the account is still signed in.
        TestSupport.idle();
        TestSupport.signOut();
    }

    @Test
    public void searchingForACameraOfAnotherAccountTellsSoAndGoesHome() {
        // A unique device name keeps this binding apart from other tests' bindings.
        String dn = "OWNED" + System.nanoTime();
        // Bound while the setUp account is signed in, so that account owns the camera.
        Devices.bind("a1LocIPC001", dn, "Theirs");
        TestSupport.signOut();
        // "other" plus the address is another fresh account, so the camera belongs to someone else
        // when the search runs.
        TestSupport.signIn("other" + account);
        // the QR screen hands the camera to the search this way
        JcoApplication.get().setRemoteDeviceKey("a1LocIPC001");
        JcoApplication.get().setRemoteDeviceName(dn);
        Activity searching = start(new Intent(RuntimeEnvironment.getApplication(), DeviceSearchingActivity.class));
        // the answer comes on a bind try (every 6 s); the dialog follows 100 ms later
        TestSupport.idleUntil(() -> {
            // A plain idle does not move the clock; advancing 200 ms per check lets the 6 s bind
            // timer and the 100 ms dialog delay elapse.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        }, 30);
        TextView info = ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip_info);
        // The tip must end with the camera id in parentheses, built as product key, "@", then
        // device name. The full text is the failure message.
        assertTrue(info.getText().toString(), info.getText().toString().endsWith("(a1LocIPC001@" + dn + ")"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_tip_ok).performClick();
        // OK on the tip must lead to MainActivity.
        next(searching, MainActivity.class);
    }

    @Test
    public void addedByOtherCopiesTheIdAndLeadsToResetThenHome() {
        Activity added = start(new Intent(RuntimeEnvironment.getApplication(), DeviceAddedOtherActivity.class)
                .putExtra("device_id", "a1LocIPC001@IPC9"));
        added.findViewById(R.id.tv_copy).performClick();
        // Idling lets the click's clipboard write and toast happen before they are checked.
        TestSupport.idle();
        ClipboardManager cm = (ClipboardManager) added.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("a1LocIPC001@IPC9", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(added.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());
        added.findViewById(R.id.tv_rest_device).performClick();
        // The reset help's return button goes to MainActivity rather than back to the previous
        // screen.
        Activity reset = start(next(added, DeviceSearchResetActivity.class));
        reset.findViewById(R.id.btn_return).performClick();
        next(reset, MainActivity.class);
    }

    @Test
    public void searchingScreenHelpLinksOpenTheirScreens() {
        JcoApplication.get().setRemoteDeviceKey("a1LocIPC001");
        // A fresh name, never bound to any account, keeps another test's binding out of this
        // search.
        JcoApplication.get().setRemoteDeviceName("HELP" + System.nanoTime());
        Activity searching = start(new Intent(RuntimeEnvironment.getApplication(), DeviceSearchingActivity.class));
        // "connection failed": the search-error help, which leads on to the reset help
        searching.findViewById(R.id.tv_listen_connect_error).performClick();
        Activity error = start(next(searching, DeviceSearchErrorActivity.class));
        error.findViewById(R.id.btn_return).performClick();
        // From the search-error help, the return button must lead to the reset help.
        next(error, DeviceSearchResetActivity.class);
        // Idling finishes the error screens' pending work before the searching screen is clicked
        // again.
        TestSupport.idle();
        // "no Wi-Fi prompt heard": back to the Wi-Fi page for the same camera
        searching.findViewById(R.id.tv_listen_wifi_error).performClick();
        // The Wi-Fi page must get the product key that was set on JcoApplication and qr_way true,
        // so it serves the same camera.
        Intent wifi = next(searching, NetworkConnectActivity.class);
        assertEquals("a1LocIPC001", wifi.getStringExtra("mProductKey"));
        assertTrue(wifi.getBooleanExtra("qr_way", false));
    }

    @Test
    public void noPromptHeardLeadsThroughResetBackToWifiForTheSameCamera() {
        // Here the camera comes in extras rather than through JcoApplication.
        Activity init = start(new Intent(RuntimeEnvironment.getApplication(), DeviceInitActivity.class)
                .putExtra("mProductKey", "a1LocIPC001").putExtra("mDeviceName", "IPCR").putExtra("qr_way", true));
        init.findViewById(R.id.tv_no_voice).performClick();
        Activity reset = start(next(init, DeviceResetActivity.class));
        reset.findViewById(R.id.btn_reset).performClick();
        Activity resetNext = start(next(reset, DeviceResetNextActivity.class));
        resetNext.findViewById(R.id.btn_click).performClick();
        Intent wifi = next(resetNext, NetworkConnectActivity.class);
        // The device name "IPCR" must pass unchanged through the init, reset and reset-next
        // screens.
        assertEquals("IPCR", wifi.getStringExtra("mDeviceName"));
    }

    /** No camera answers the LAN search here (the native search stand-in), so it ends on the not-found help. */
    @Test
    public void lanSearchFromTheAddTypesEndsOnNotFoundHelp() {
        Activity type = start(new Intent(RuntimeEnvironment.getApplication(), DeviceAddTypeActivity.class)
                .putExtra("device_id", ""));
        // rows: Wi-Fi, 4G, wired, LAN search
        Devices.row((RecyclerView) type.findViewById(R.id.recyclerView), 3).findViewById(R.id.viewClick).performClick();
        Activity lan = start(next(type, AddLanNetworkActivity.class));
        lan.findViewById(R.id.reconnection).performClick();
        Activity search = start(next(lan, SearchLanNetworkActivity.class));
        // Advancing one second per step runs each countdown tick in turn. After 141 s the timer
        // text must read "0s" and the not-found dialog must be showing.
        for (int s = 0; s < 141; s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals("0s", ((TextView) search.findViewById(R.id.tv_search_time)).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog() instanceof NotFindDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void wifiPageRulesAndHelp() {
        Activity wifi = start(new Intent(RuntimeEnvironment.getApplication(), NetworkConnectActivity.class)
                .putExtra("mProductKey", "a1LocIPC001").putExtra("mDeviceName", "IPCP").putExtra("qr_way", true));
        // a password of 1 to 7 characters is refused
        ((EditText) wifi.findViewById(R.id.et_pwd)).setText("short");
        wifi.findViewById(R.id.btn_next).performClick();
        assertEquals(wifi.getString(R.string.password_digits), ShadowToast.getTextOfLatestToast());
        // No started activity shows that the refused password kept the page open.
        assertEquals(null, shadowOf(wifi).getNextStartedActivity());
        // Idling lets the toast's pending work finish before the next click.
        TestSupport.idle();
        // the Wi-Fi requirements
        wifi.findViewById(R.id.tv_more).performClick();
        next(wifi, WifiRequestActivity.class);
    }

    @Test
    public void hotspotWifiPageFollowsAWifiSwitchMadeWhileItIsOpen() {
        // No extras: the page shows the phone's current network.
        Activity wifi = start(new Intent(RuntimeEnvironment.getApplication(), NetworkConnectHotActivity.class));
        assertEquals("HomeNet", ((TextView) wifi.findViewById(R.id.tv_ssid)).getText().toString());
        // the user joins another network from the quick settings; the page stays in front
        WifiAddFlowTest.onWifi("Office");
        // The broadcast tells the open page the network changed; it must then show the new SSID
        // while staying in front.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.idle();
        assertEquals("Office", ((TextView) wifi.findViewById(R.id.tv_ssid)).getText().toString());
    }

    @Test
    public void wrongPasswordScreenForgetsTheSavedPassword() {
        Activity wifi = start(new Intent(RuntimeEnvironment.getApplication(), NetworkConnectActivity.class)
                .putExtra("mProductKey", "a1LocIPC001").putExtra("mDeviceName", "IPCW").putExtra("qr_way", true));
        ((EditText) wifi.findViewById(R.id.et_pwd)).setText("wrongpass1");
        wifi.findViewById(R.id.btn_next).performClick();
        Activity again = start(new Intent(RuntimeEnvironment.getApplication(), NetworkConnectActivity.class)
                .putExtra("qr_way", true));
        // A new page without camera extras still fills in the last password, which shows it was
        // saved.
        assertEquals("wrongpass1", ((EditText) again.findViewById(R.id.et_pwd)).getText().toString());

        Activity wrong = start(new Intent(RuntimeEnvironment.getApplication(), WifiPwdErrorActivity.class));
        // "Again" on the wrong-password screen must drop the saved password, so the next page
        // starts with an empty field.
        wrong.findViewById(R.id.btn_again).performClick();
        Activity retry = start(new Intent(RuntimeEnvironment.getApplication(), NetworkConnectActivity.class)
                .putExtra("qr_way", true));
        assertEquals("", ((EditText) retry.findViewById(R.id.et_pwd)).getText().toString());
    }
}
