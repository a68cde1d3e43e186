package com.evderix.jcoplus.cloud;

import static org.junit.Assert.assertTrue;

import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.ServerRequestManger;

import org.robolectric.Robolectric;

import java.util.Map;

/** Shared steps of the cloud-plan and 4G tests: a signed-in account with cameras bound, loaded by the main screen. */
public final class CloudSupport {

    private CloudSupport() {
    }

    /** Accepts the agreement and signs the account in. */
    public static void signIn(String account) {
        enableClicks();
        // Screens left on the app's own stack by an earlier test would make a screen of the same
        // class finish at once (BaseActivity).
        ActivityStackUtil.clearAll();
        TestSupport.server();
        TestSupport.agree();
        TestSupport.signIn(account);
        UserUtil.getInstance().release();
    }

    /**
     * ButterKnife ignores taps until a runnable it posts after each tap has run; Robolectric drops
     * that runnable when it resets the main looper between tests, so it is re-enabled here.
     */
    public static void enableClicks() {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last form the vendor server's replacement received on the path. */
    public static Map<String, String> lastReceived(String path) {
        java.util.List<Map<String, String>> forms = TestSupport.server().received(path);
        return forms.get(forms.size() - 1);
    }

    public static void signOut() {
        ActivityStackUtil.clearAll();
        TestSupport.signOut();
        UserUtil.getInstance().release();
    }

    /** Binds a camera of the product to the signed-in account, as adding it does; returns its iotId. */
    public static String bind(String productKey, String deviceName) {
        String iotId = com.evderix.jcoplus.ipcview.LiveSupport.bind(productKey, deviceName);
        // The add-device screens also record the binding on the vendor's server.
        int before = TestSupport.server().received("/deviceTask/v2/bindDevice").size();
        ServerRequestManger.bindDevice(UserUtil.getInstance().getUserName(), iotId, productKey, deviceName);
        TestSupport.idleUntil(() -> TestSupport.server().received("/deviceTask/v2/bindDevice").size() > before, 30);
        return iotId;
    }

    /** Stands for the page's script calling the app's JavaScript bridge "clickServiceInterfaceName". */
    public static void js(android.webkit.WebView webView, String method, String... args) {
        Object bridge = org.robolectric.Shadows.shadowOf(webView).getJavascriptInterface("clickServiceInterfaceName");
        try {
            Class<?>[] types = new Class<?>[args.length];
            java.util.Arrays.fill(types, String.class);
            java.lang.reflect.Method m = bridge.getClass().getMethod(method, types);
            m.setAccessible(true);
            m.invoke(bridge, (Object[]) args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stands for the page finishing its load in the WebView. */
    public static void pageFinished(android.webkit.WebView webView) {
        org.robolectric.Shadows.shadowOf(webView).getWebViewClient().onPageFinished(webView, webView.getUrl());
    }

    /** Stands for the Alipay app on the phone: an installed app whose activity opens alipays:// links. */
    public static void installAlipay() {
        android.content.ComponentName launcher = new android.content.ComponentName("com.eg.android.AlipayGphone", "com.eg.android.AlipayGphone.Launcher");
        org.robolectric.shadows.ShadowPackageManager pm = org.robolectric.Shadows.shadowOf(
                org.robolectric.RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(launcher);
        android.content.IntentFilter filter = new android.content.IntentFilter(android.content.Intent.ACTION_VIEW);
        filter.addCategory(android.content.Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("alipays");
        pm.addIntentFilterForActivity(launcher, filter);
    }

    /** Opens the main screen and waits until its device list holds the device. */
    public static MainActivity loadDevices(String iotId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(TestSupport.idleUntil(() -> DeviceCache.getInstance().getDevice(iotId) != null, 30));
        return main;
    }
}
