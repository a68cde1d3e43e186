/*
 * Drives the local-connect screens under Robolectric with the phone made to look joined to the
 * camera's hotspot, and checks how each screen reacts when nothing answers. Most tests first call
 * joinCameraHotspot, which sets the Wi-Fi connection info and the active network through the
 * shadows of WifiManager and ConnectivityManager. Each test then builds an activity and runs the
 * main looper through TestSupport until a view state or a toast appears. setUp runs before every
 * test. openLocal sets the application's local-login flag before it builds the main page.
 */
package com.evderix.jcoplus.localconnect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.ui.PasswordItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.time.Duration;

/** Local connect: the phone on the camera's own hotspot, no account; the camera's native library stand-in answers as no camera. */
@RunWith(RobolectricTestRunner.class)
public class LocalConnectTest {

    @Before
    public void setUp() {
        TestSupport.agree();
        TestSupport.armClicks();
    }

    @Test
    public void cameraOnItsHotspotThatDoesNotAnswerOffersARetry() throws Exception {
        // Without this call the same page only toasts a request to join the hotspot, as
        // offTheCameraHotspotAsksToJoinIt shows.
        joinCameraHotspot();
        LocalMainActivity main = openLocal();
        // openLocal ignores the result of its wait, so these two assertions are what fail if the
        // refresh icon never appeared. A visible refresh icon with the progress bar gone means the
        // attempt has ended.
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_refresh).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.pb_local).getVisibility());
    }

    @Test
    public void offTheCameraHotspotAsksToJoinIt() {
        // joinCameraHotspot is not called, so the Wi-Fi and connectivity shadows keep
        // Robolectric's defaults.
        openLocal();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.local_connect_wifi), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsOfACameraThatDoesNotAnswerReportTheFailedQuery() throws Exception {
        joinCameraHotspot();
        LocalDeviceSettingActivity settings = Robolectric.buildActivity(LocalDeviceSettingActivity.class).setup().get();
        // Lets the settings page finish its start-up work before the click.
        TestSupport.idle();
        settings.findViewById(R.id.view_time).performClick();
        // Robolectric records the intent the click started but does not launch it, so the test
        // builds the next activity from that intent.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LocalTimeSettingActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(LocalTimeSettingActivity.class, next).setup();
        // The result of idleUntil is ignored; the following assertEquals is what fails if the
        // toast never arrived within the limit.
        TestSupport.idleUntil(() -> RuntimeEnvironment.getApplication().getString(R.string.get_info_error).equals(ShadowToast.getTextOfLatestToast()), 30);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.get_info_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sdRecordingsOfACameraThatDoesNotAnswerReportTheLostConnection() throws Exception {
        joinCameraHotspot();
        Context app = RuntimeEnvironment.getApplication();
        // As the live page opens it, with the SD card it was told of.
        LocalVideoActivity live = Robolectric.buildActivity(LocalVideoActivity.class).setup().get();
        // The condition is never true, so this only runs the looper for the whole limit and lets
        // the live page settle. The reset afterwards drops any toast it raised, so the later check
        // sees only the SD page's toast.
        TestSupport.idleUntil(() -> false, 1);
        ShadowToast.reset();
        // The phone's own Wi-Fi address, read by NetworkUtil from the shadowed connection info, is
        // passed as the camera address, together with the live page as the starting context.
        LocalSDRecordActivity.startActivity(live, com.evderix.jcoplus.util.NetworkUtil.getWifiIp(app), 1, true, "sd0");
        Intent next = shadowOf(live).getNextStartedActivity();
        Robolectric.buildActivity(LocalSDRecordActivity.class, next).setup();
        TestSupport.idleUntil(() -> app.getString(R.string.local_device_conn_error).equals(ShadowToast.getTextOfLatestToast()), 30);
        assertEquals(app.getString(R.string.local_device_conn_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newAccessPasswordMustMatchAndNeedsTheCamera() throws Exception {
        joinCameraHotspot();
        LocalUpdatePasswordActivity page = Robolectric.buildActivity(LocalUpdatePasswordActivity.class).setup().get();
        PasswordItemView pwd = page.findViewById(R.id.piv_pwd);
        PasswordItemView again = page.findViewById(R.id.piv_pwd_ok);
        pwd.getEtPwd().setText("Camera2026");
        again.getEtPwd().setText("Camera2027");
        page.findViewById(R.id.btn_save).performClick();
        // The mismatch is reported straight after the click with no idling, before any camera is
        // contacted.
        assertEquals(page.getString(R.string.password_not_match), ShadowToast.getTextOfLatestToast());

        // Drains pending work from the first attempt before the second one.
        TestSupport.idle();
        again.getEtPwd().setText("Camera2026");
        page.findViewById(R.id.btn_save).performClick();
        // With matching passwords the check passes and the save reaches the camera, which does not
        // answer.
        assertEquals(page.getString(R.string.local_device_conn_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pullingTheRecordPlansOfACameraThatDoesNotAnswerStopsTheSpinner() throws Exception {
        joinCameraHotspot();
        // visible() attaches the window, which the touch dispatch below needs.
        LocalRecordPlanListActivity plans = Robolectric.buildActivity(LocalRecordPlanListActivity.class).setup().visible().get();
        TestSupport.idle();
        // Clears toasts raised while the page loaded, so the final assertion sees only the refresh
        // result.
        ShadowToast.reset();
        SwipeRefreshLayout pull = plans.findViewById(R.id.setting_sd_manage_refresh_swl);
        // A finger drags the list down and lets go.
        long t = SystemClock.uptimeMillis();
        // Every event uses the same time t: one down at y 20, moves from 40 to 600 in steps of 20
        // (29 events), then up at 600.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 600; y += 20) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
        // Shows that the drag started a refresh.
        assertTrue(pull.isRefreshing());
        // The spinner's settle animation, which Robolectric does not draw, ends by telling the page.
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh();
        TestSupport.idle();
        assertEquals(plans.getString(R.string.local_device_conn_error), ShadowToast.getTextOfLatestToast());
        // The page must stop the spinner after the failed query, not only toast.
        assertFalse(pull.isRefreshing());
    }

    /**
     * The looper runs until the refresh icon shows or the limit of 5 runs out. The page is
     * returned either way, so callers assert on it themselves.
     */
    private static LocalMainActivity openLocal() {
        // As StartActivity/LocalWifiCheckActivity open it: local login, then the local main page.
        JcoApplication.get().setLocalLogin(true);
        LocalMainActivity main = Robolectric.buildActivity(LocalMainActivity.class).setup().get();
        TestSupport.idleUntil(() -> main.findViewById(R.id.iv_refresh).getVisibility() == View.VISIBLE, 5);
        return main;
    }

    /** The phone joins the camera's hotspot (SSID HSIPC + 7); the camera is the gateway, x.x.x.1, on this machine. */
    private static void joinCameraHotspot() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The SSID and address are set through the shadow of a new WifiInfo.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HSIPC0015001");
        // getByName parses a literal IP address without a DNS lookup.
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.5"));
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Code that calls getConnectionInfo on the WifiManager gets this info.
        shadowOf(wifi).setConnectionInfo(info);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected, available Wi-Fi network (subtype 0) is registered both for TYPE_WIFI and as
        // the active network, so lookups by type and getActiveNetworkInfo both report Wi-Fi
        // connected.
        NetworkInfo net = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, net);
        shadowOf(cm).setActiveNetworkInfo(net);
    }
}
