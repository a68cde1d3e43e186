/*
 * Covers the 4G list, the data-plan store page and its pay page. openStore signs in, binds a 4G
 * camera, loads it into the device cache and opens the store from the list row's btn_4g. It sets
 * the server and iotId fields that createOrder reads later, so openStore, directly or through
 * openPayPage, runs first in each test that orders. openPayPage calls the store's buyCommodity
 * JavaScript bridge to reach the pay page. createOrder places an order on the server and hands its
 * id to the pay page's createOrder bridge. The tests then check the outcome for each payType.
 */
package com.evderix.jcoplus.device4g.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.cloud.CloudSupport;
import com.evderix.jcoplus.device4g.bean.Device4GCommodityModel;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.stubs.server.VendorServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** 4G data: the list of 4G cameras, the data-plan store page and its pay page. */
@RunWith(RobolectricTestRunner.class)
public class Device4GBuyTest {

    private static final String ICCID = "89860000000000004601";
    /**
     * Set by openStore and null before it; JUnit makes a new instance per test, so these never
     * carry over between tests.
     */
    private VendorServer server;
    private String iotId;

    @After
    public void tearDown() {
        CloudSupport.signOut();
    }

    /** Signs in with a 4G camera bound and opens its data-plan store page from the 4G list. */
    private Device4GBuyCommodityWebActivity openStore(String account) {
        server = TestSupport.server();
        CloudSupport.signIn(account);
        iotId = CloudSupport.bind("a1LocLPC4G1", "LPC4G-" + account);
        CloudSupport.loadDevices(iotId);
        Device4GListActivity list = Robolectric.buildActivity(Device4GListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // A row appears only once the bound camera is in the cache, and the empty view must then
        // be gone.
        assertTrue(TestSupport.idleUntil(() -> rows.getChildCount() > 0, 30));
        assertEquals(View.GONE, list.findViewById(R.id.rl_empty).getVisibility());
        rows.getChildAt(0).findViewById(R.id.btn_4g).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(Device4GBuyCommodityWebActivity.class.getName(), intent.getComponent().getClassName());
        Device4GBuyCommodityWebActivity store = Robolectric.buildActivity(Device4GBuyCommodityWebActivity.class, intent).setup().get();
        // Advances simulated time 100 ms so the store's WebView load is issued before the URL is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return store;
    }

    private DeviceG4PayWebActivity openPayPage(String account) {
        Device4GBuyCommodityWebActivity store = openStore(account);
        CloudSupport.js(store.findViewById(R.id.webview), "buyCommodity",
                "{\"commodityId\":\"g4-1\",\"cycle\":1,\"price\":\"20\",\"name\":\"4G 10GB\",\"iccid\":\"" + ICCID + "\",\"payType\":\"1\"}");
        // peekNextStartedActivity leaves the intent queued; the next line takes it.
        assertTrue(TestSupport.idleUntil(() -> shadowOf(store).peekNextStartedActivity() != null, 30));
        Intent intent = shadowOf(store).getNextStartedActivity();
        // The iccid sent in the page's JSON reaches the pay intent inside its
        // Device4GCommodityModel.
        assertEquals(ICCID, ((Device4GCommodityModel) intent.getSerializableExtra("commodityBean")).getIccid());
        DeviceG4PayWebActivity pay = Robolectric.buildActivity(DeviceG4PayWebActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(((WebView) pay.findViewById(R.id.webview)).getUrl().contains("/commodityTask/v3/get4GPayPageV2"));
        return pay;
    }

    /** Stands for the pay page creating the order and handing it to the app. */
    private String createOrder(DeviceG4PayWebActivity pay, String account, String payType) {
        // The server returns the new order's id, which goes into both the bridge's orderId and the
        // out_trade_no field of orderinfo.
        String orderId = server.placeOrder(account, 2, iotId, ICCID, "4G 10GB", 1, "20", false);
        CloudSupport.js(pay.findViewById(R.id.webview), "createOrder", "{\"orderId\":\"" + orderId + "\",\"payType\":\"" + payType
                + "\",\"orderinfo\":\"app_id=demo&out_trade_no=" + orderId + "\",\"appid\":\"wx-demo\"}");
        return orderId;
    }

    @Test
    public void fourGCameraIsListedAndItsStorePageLoads() {
        Device4GBuyCommodityWebActivity store = openStore("13800004601");
        String url = ((WebView) store.findViewById(R.id.webview)).getUrl();
        assertTrue(url.contains("/simController/simPageController/v2/get4GCommodityPageV2"));
        assertTrue(url.contains("deviceId=" + iotId));
    }

    @Test
    public void aCardWaitingForActivationGoesToActivationWithTheNumberThePageSent() {
        // The 4G list opens the store without a card number.
        Device4GBuyCommodityWebActivity store = openStore("13800004608");
        // The store was opened without a card number, so the iccid in the activation intent can
        // only come from this JavaScript call.
        CloudSupport.js(store.findViewById(R.id.webview), "showCommodityType", "{\"code\":7,\"status\":\"wait_activated\",\"iccid\":\"" + ICCID + "\"}");
        TestSupport.idle();
        Intent activation = shadowOf(store).getNextStartedActivity();
        assertEquals(Device4GActiveWebActivity.class.getName(), activation.getComponent().getClassName());
        assertEquals(ICCID, activation.getStringExtra("iccid"));
    }

    @Test
    public void listWithoutFourGCameraShowsTheEmptyViewAndTheTopUpEntry() {
        CloudSupport.signIn("13800004600");
        // Signing out empties the camera list (AppHelper); this account has none to load.
        DeviceCache.getInstance().release();
        Device4GListActivity list = Robolectric.buildActivity(Device4GListActivity.class).setup().get();
        TestSupport.idle();
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_empty).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.recycler_view).getVisibility());
        assertEquals(list.getString(R.string.not_add_device), ((TextView) list.findViewById(R.id.tv_4g_buy)).getText().toString());
        list.findViewById(R.id.other_buy).performClick();
        assertEquals(Device4GActiveWebActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void alipayLeavesTheDataPlanUnpaid() {
        DeviceG4PayWebActivity pay = openPayPage("13800004602");
        CloudSupport.installAlipay();
        String orderId = createOrder(pay, "13800004602", "1");
        // With the payment app present and payType "1", the test waits for a cancelOrder naming
        // this order; setOrderPaid then returns false for it.
        assertTrue(TestSupport.idleUntil(() -> server.received("/orderTask/v2/cancelOrder").stream()
                .anyMatch(f -> orderId.equals(f.get("orderId"))), 30));
        assertFalse(server.setOrderPaid(orderId));
    }

    @Test
    public void weChatPayNeedsTheWeChatApp() {
        DeviceG4PayWebActivity pay = openPayPage("13800004603");
        // payType "2" without WeChat installed ends in the wx_installed_tip toast.
        createOrder(pay, "13800004603", "2");
        assertTrue(TestSupport.idleUntil(() -> pay.getString(R.string.wx_installed_tip).equals(ShadowToast.getTextOfLatestToast()), 30));
    }

    @Test
    public void dataPlanPaidByTheTestReturnsPayStatus() {
        DeviceG4PayWebActivity pay = openPayPage("13800004604");
        CloudSupport.installAlipay();
        // Sets the status string the payment task will report next. The order is also marked paid
        // on the server, and the pay page is expected to finish with RESULT_OK and payStatus true.
        PayTask.setNextResultStatusForTest("9000");
        server.setOrderPaid(createOrder(pay, "13800004604", "1"));
        assertTrue(TestSupport.idleUntil(() -> shadowOf(pay).getResultCode() == Activity.RESULT_OK, 30));
        assertTrue(shadowOf(pay).getResultIntent().getBooleanExtra("payStatus", false));
    }
}
