/*
 * Tests the cloud store page. openStore builds it from the intent AppHelper.getCloudIntent makes
 * for a cached device, and runs the looper until the web page has loaded. A test then calls the
 * page's showCommodityType bridge with a commodity. An accepted commodity starts the pay page with
 * the commodity and camera id; one the server refuses after checkCommodity shows an error and
 * starts nothing. CloudPayWebViewActivityTest reuses openStore and COMMODITY.
 */
package com.evderix.jcoplus.cloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.cloud.CloudSupport;
import com.evderix.jcoplus.cloud.model.CommodityBean;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.stubs.server.VendorServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommodityWebViewActivityTest {

    /**
     * Commodity JSON passed to showCommodityType; its commodityCode is checked on the pay intent,
     * and blanking that code makes the server refuse it.
     */
    static final String COMMODITY = "{\"commodityId\":\"11\",\"commodityCode\":\"CLOUD_7D_M\",\"specification\":\"7 days loop\","
            + "\"commodityType\":1,\"months\":1,\"price\":\"9.9\",\"payType\":\"1\"}";

    @After
    public void tearDown() {
        CloudSupport.signOut();
    }

    /** Opens the store page for the device as the cloud list's open button does. */
    public static CommodityWebViewActivity openStore(String iotId) {
        Intent intent = AppHelper.getCloudIntent(org.robolectric.RuntimeEnvironment.getApplication(),
                DeviceCache.getInstance().getDevice(iotId), null, 0);
        CommodityWebViewActivity store = Robolectric.buildActivity(CommodityWebViewActivity.class, intent).setup().get();
        WebView web = store.findViewById(R.id.webview);
        // The page loads 50 ms after the first resume.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // A non-null URL shows the delayed load has run.
        assertTrue(web.getUrl() != null);
        return store;
    }

    @Test
    public void chosenCommodityIsCheckedAndOpensThePayPage() {
        CloudSupport.signIn("13800004201");
        String iotId = CloudSupport.bind("a1LocIPC001", "IPC-store-4201");
        CloudSupport.loadDevices(iotId);
        CommodityWebViewActivity store = openStore(iotId);
        WebView web = store.findViewById(R.id.webview);
        assertTrue(web.getUrl().contains("/commodityTask/"));
        // The store URL is on the commodityTask path and carries the camera as deviceId.
        assertTrue(web.getUrl().contains("deviceId=" + iotId));

        CloudSupport.js(web, "showCommodityType", COMMODITY);
        assertTrue(TestSupport.idleUntil(() -> shadowOf(store).peekNextStartedActivity() != null, 30));
        Intent pay = shadowOf(store).getNextStartedActivity();
        assertEquals(CloudPayWebViewActivity.class.getName(), pay.getComponent().getClassName());
        // The chosen commodity reaches the pay page as a serialized CommodityBean, with its code
        // kept.
        assertEquals("CLOUD_7D_M", ((CommodityBean) pay.getSerializableExtra("commodityBean")).getCommodityCode());
        assertEquals(iotId, pay.getStringExtra("iotId"));
    }

    @Test
    public void commodityRefusedByTheServerShowsTheError() {
        VendorServer server = TestSupport.server();
        CloudSupport.signIn("13800004202");
        String iotId = CloudSupport.bind("a1LocIPC001", "IPC-store-4202");
        CloudSupport.loadDevices(iotId);
        CommodityWebViewActivity store = openStore(iotId);

        // The commodity is sent with an empty commodityCode.
        CloudSupport.js(store.findViewById(R.id.webview), "showCommodityType", COMMODITY.replace("CLOUD_7D_M", ""));
        assertTrue(TestSupport.idleUntil(() -> !server.received("/orderTask/v2/checkCommodity").isEmpty()
                && store.getString(R.string.get_info_error_server).equals(ShadowToast.getTextOfLatestToast()), 30));
        // A refused commodity starts no pay page.
        assertEquals(null, shadowOf(store).getNextStartedActivity());
    }
}
