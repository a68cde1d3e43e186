package com.evderix.jcoplus.cloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        return AppHelper.getCloudIntent(RuntimeEnvironment.getApplication(), DeviceCache.getInstance().getDevice(iotId), null, null);
    }

    @Test
    public void nvrStoreNeedsTheRecordersChannels() {
        CloudSupport.signIn("13800004206");
        String iotId = CloudSupport.bind("a1zWdSq3ptX", "NVR-store-4206");
        CloudSupport.loadDevices(iotId);
        Intent intent = storeIntent(iotId);
        assertEquals(NVRCommodityWebViewActivity.class.getName(), intent.getComponent().getClassName());
        NVRCommodityWebViewActivity store = Robolectric.buildActivity(NVRCommodityWebViewActivity.class, intent).setup().get();
        // The store page is built from the recorder's channel list, which only the recorder itself
        // gives (the device stand-in answers no channels): no page is loaded.
        TestSupport.idleUntil(() -> false, 3);
        assertEquals(null, ((WebView) store.findViewById(R.id.webview)).getUrl());
    }

    @Test
    public void qpcStoreNeedsTheCamerasTwoLenses() {
        CloudSupport.signIn("13800004207");
        String iotId = CloudSupport.bind("a1LocQPC001", "QPC-store-4207");
        CloudSupport.loadDevices(iotId);
        Intent intent = storeIntent(iotId);
        assertEquals(QpcCommodityWebViewActivity.class.getName(), intent.getComponent().getClassName());
        QpcCommodityWebViewActivity store = Robolectric.buildActivity(QpcCommodityWebViewActivity.class, intent).setup().get();
        // The page lists the camera's fixed and PTZ lenses, sub-devices only the camera reports to the
        // cloud; without them the store closes.
        TestSupport.idleUntil(() -> false, 1);
        assertTrue(store.isFinishing());
        assertEquals(null, ((WebView) store.findViewById(R.id.webview)).getUrl());
    }
}
