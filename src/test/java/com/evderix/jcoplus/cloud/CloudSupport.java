package com.evderix.jcoplus.cloud;

import static org.junit.Assert.assertTrue;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.util.DeviceCache;

import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/** Shared steps of the cloud-plan and 4G tests: a signed-in account with cameras bound, loaded by the main screen. */
public final class CloudSupport {

    private CloudSupport() {
    }

    /** Accepts the agreement and signs the account in. */
    public static void signIn(String account) {
        TestSupport.server();
        TestSupport.agree();
        TestSupport.signIn(account);
        UserUtil.getInstance().release();
    }

    public static void signOut() {
        TestSupport.signOut();
        UserUtil.getInstance().release();
    }

    /** Binds a camera of the product to the signed-in account, as adding it does; returns its iotId. */
    public static String bind(String productKey, String deviceName) {
        Map<String, Object> params = new HashMap<>();
        params.put("productKey", productKey);
        params.put("deviceName", deviceName);
        IoTRequest request = new IoTRequestBuilder().setPath("/awss/time/window/user/bind").setApiVersion("1.0.8")
                .setAuthType("iotAuth").setParams(params).build();
        final Object[] answer = new Object[1];
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest r, Exception e) {
                answer[0] = e;
            }

            @Override
            public void onResponse(IoTRequest r, IoTResponse response) {
                answer[0] = response;
            }
        });
        TestSupport.idleUntil(() -> answer[0] != null, 5);
        return ((org.json.JSONObject) ((IoTResponse) answer[0]).getData()).optString("iotId");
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
        assertTrue(TestSupport.idleUntil(() -> DeviceCache.getInstance().getDevice(iotId) != null, 10));
        return main;
    }
}
