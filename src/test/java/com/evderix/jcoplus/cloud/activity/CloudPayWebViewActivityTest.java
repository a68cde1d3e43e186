/*
 * Tests the cloud pay page: openPayPage signs in, binds a camera, picks COMMODITY on its store
 * page and builds the pay activity from the intent the store starts. createAlipayOrder places an
 * order on the server and passes it to the page's createOrder bridge, which hands it to Alipay.
 * The tests differ in whether the Alipay app is present and whether the order is paid, and check
 * the toast, the server calls and the result code.
 */
package com.evderix.jcoplus.cloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.cloud.CloudSupport;
import com.evderix.stubs.server.VendorServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CloudPayWebViewActivityTest {

    /**
     * Test server and bound camera, both set by openPayPage and read by createAlipayOrder and the
     * assertions.
     */
    private VendorServer server;
    private String iotId;

    @After
    public void tearDown() {
        CloudSupport.signOut();
    }

    /** Signs in, binds a camera, picks a commodity on its store page and opens the pay page it leads to. */
    private CloudPayWebViewActivity openPayPage(String account) {
        server = TestSupport.server();
        CloudSupport.signIn(account);
        iotId = CloudSupport.bind("a1LocIPC001", "IPC-pay-" + account);
        CloudSupport.loadDevices(iotId);
        CommodityWebViewActivity store = CommodityWebViewActivityTest.openStore(iotId);
        // Calling the page's showCommodityType bridge with COMMODITY makes the store start the pay
        // activity, which the poll below waits for.
        CloudSupport.js(store.findViewById(R.id.webview), "showCommodityType", CommodityWebViewActivityTest.COMMODITY);
        assertTrue(TestSupport.idleUntil(() -> shadowOf(store).peekNextStartedActivity() != null, 30));
        Intent intent = shadowOf(store).getNextStartedActivity();
        CloudPayWebViewActivity pay = Robolectric.buildActivity(CloudPayWebViewActivity.class, intent).setup().get();
        // 100 ms of looper time lets the pay page load its URL before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(((WebView) pay.findViewById(R.id.webview)).getUrl().contains("/commodityTask/v3/cloudPayPage"));
        return pay;
    }

    /** Stands for the pay page creating the order on the server and handing it to the app for Alipay. */
    private String createAlipayOrder(CloudPayWebViewActivity pay, String account) {
        String orderId = server.placeOrder(account, 1, iotId, null, "7 days loop", 1, "9.9", false);
        CloudSupport.js(pay.findViewById(R.id.webview), "createOrder",
                "{\"orderId\":\"" + orderId + "\",\"payType\":\"1\",\"orderinfo\":\"app_id=demo&out_trade_no=" + orderId + "\"}");
        return orderId;
    }

    @Test
    public void alipayLeavesTheOrderUnpaidAndCancelsIt() {
        CloudPayWebViewActivity pay = openPayPage("13800004203");
        // With the Alipay app present but no payment made, the app shows cancel_pay and sends
        // cancelOrder for this order id.
        CloudSupport.installAlipay();
        String orderId = createAlipayOrder(pay, "13800004203");

        assertTrue(TestSupport.idleUntil(() -> pay.getString(R.string.cancel_pay).equals(ShadowToast.getTextOfLatestToast()), 30));
        assertTrue(TestSupport.idleUntil(() -> server.received("/orderTask/v2/cancelOrder").stream()
                .anyMatch(f -> orderId.equals(f.get("orderId"))), 30));
        // The cancelled order can no longer be paid.
        assertFalse(server.setOrderPaid(orderId));
        // The pay page ends with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
    }

    @Test
    public void orderPaidByTheTestReturnsPayStatus() {
        CloudPayWebViewActivity pay = openPayPage("13800004204");
        CloudSupport.installAlipay();
        // The next PayTask result status is fixed before the order is handed over, and the server
        // marks the order paid right after.
        PayTask.setNextResultStatusForTest("9000");
        String orderId = createAlipayOrder(pay, "13800004204");
        server.setOrderPaid(orderId);

        // The app polls /orderTask/v2/checkOrder every 5 seconds until the server reports it paid.
        assertTrue(TestSupport.idleUntil(() -> shadowOf(pay).getResultCode() == Activity.RESULT_OK, 30));
        Intent result = shadowOf(pay).getResultIntent();
        // The result intent carries payStatus true and the paid camera's id as paySuccessIotId.
        assertTrue(result.getBooleanExtra("payStatus", false));
        assertEquals(iotId, result.getStringExtra("paySuccessIotId"));
        // checkOrder was called with this order id, the polling that found it paid.
        assertTrue(server.received("/orderTask/v2/checkOrder").stream().anyMatch(f -> orderId.equals(f.get("orderId"))));
    }

    @Test
    public void withoutTheAlipayAppNothingIsPaid() {
        CloudPayWebViewActivity pay = openPayPage("13800004205");
        String orderId = createAlipayOrder(pay, "13800004205");
        // Without installAlipay, the app shows alipay_installed_tip and never polls checkOrder for
        // this order.
        assertTrue(TestSupport.idleUntil(() -> pay.getString(R.string.alipay_installed_tip).equals(ShadowToast.getTextOfLatestToast()), 30));
        assertTrue(server.received("/orderTask/v2/checkOrder").stream().noneMatch(f -> orderId.equals(f.get("orderId"))));
    }
}
