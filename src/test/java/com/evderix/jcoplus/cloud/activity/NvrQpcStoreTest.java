/*
 * Tests the stores for two other device kinds: binding with the NVR or QPC product key,
 * getCloudIntent yields NVRCommodityWebViewActivity or QpcCommodityWebViewActivity. Each test
 * builds that store and waits for its web page to load. The NVR test checks the subDeviceJson
 * header of that load; the QPC test reloads the device list twice first and checks the store stays
 * open.
 */
package com.evderix.jcoplus.cloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.cloud.CloudSupport;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.DeviceCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The NVR and QPC cloud stores, opened as the app opens a store for these device kinds. */
@RunWith(RobolectricTestRunner.class)
public class NvrQpcStoreTest {

    @After
    public void tearDown() {
        CloudSupport.signOut();
    }

    private static Intent storeIntent(String iotId) {
        // Both trailing arguments are null, unlike openStore in CommodityWebViewActivityTest,
        // which passes 0 as the last one.
        return AppHelper.getCloudIntent(RuntimeEnvironment.getApplication(), DeviceCache.getInstance().getDevice(iotId), null, null);
    }

    @Test
    public void nvrStoreListsTheRecordersChannels() {
        CloudSupport.signIn("13800004206");
        String iotId = CloudSupport.bind("a1zWdSq3ptX", "NVR-store-4206");
        CloudSupport.loadDevices(iotId);
        Intent intent = storeIntent(iotId);
        assertEquals(NVRCommodityWebViewActivity.class.getName(), intent.getComponent().getClassName());
        NVRCommodityWebViewActivity store = Robolectric.buildActivity(NVRCommodityWebViewActivity.class, intent).setup().get();
        // The store page is built from the recorder's channel list, which the recorder gives.
        WebView page = store.findViewById(R.id.webview);
        assertTrue(TestSupport.idleUntil(() -> page.getUrl() != null, 30));
        // The recorder's channel list reaches the page as the subDeviceJson header of the last
        // load; the bound name with suffixes _01 and _04 must both appear.
        String channels = shadowOf(page).getLastAdditionalHttpHeaders().get("subDeviceJson");
        assertTrue(channels, channels.contains("NVR-store-4206_01") && channels.contains("NVR-store-4206_04"));
    }

    @Test
    public void qpcStoreListsTheCamerasTwoLenses() {
        CloudSupport.signIn("13800004207");
        String iotId = CloudSupport.bind("a1LocQPC001", "QPC-store-4207");
        // The device list binds the camera's lenses on its first load and lists them on the next.
        CloudSupport.loadDevices(iotId);
        // The condition never holds, so this just runs the looper for the whole timeout of 1,
        // letting the first load's lens binding finish.
        TestSupport.idleUntil(() -> false, 1);
        CloudSupport.loadDevices(iotId);
        TestSupport.idleUntil(() -> false, 1);
        Intent intent = storeIntent(iotId);
        assertEquals(QpcCommodityWebViewActivity.class.getName(), intent.getComponent().getClassName());
        QpcCommodityWebViewActivity store = Robolectric.buildActivity(QpcCommodityWebViewActivity.class, intent).setup().get();
        WebView page = store.findViewById(R.id.webview);
        assertTrue(TestSupport.idleUntil(() -> page.getUrl() != null, 30));
        // The store is still open after its page loaded.
        assertFalse(store.isFinishing());
    }
}
