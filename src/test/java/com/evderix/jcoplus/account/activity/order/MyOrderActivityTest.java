/*
 * Robolectric tests for the order list. Orders are placed and marked paid directly on the
 * VendorServer stub, then MyOrderActivity is built and the test idles until its list has rows.
 * signIn obtains the server, signs the account in and calls release on UserUtil's instance.
 * tearDown signs out and calls release again, so each test starts from a released UserUtil.
 */
package com.evderix.jcoplus.account.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.device.Devices;
import com.evderix.stubs.server.VendorServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

    private static VendorServer signIn(String account) {
        VendorServer server = TestSupport.server();
        TestSupport.signIn(account);
        UserUtil.getInstance().release();
        return server;
    }

    @After
    public void tearDown() {
        TestSupport.signOut();
        UserUtil.getInstance().release();
    }

    @Test
    public void paidOrderIsListedAndOpensItsDetail() {
        VendorServer server = signIn("13800001601");
        String orderId = server.placeOrder("13800001601", 1, "dev-order-1", null, "Cloud 30 days", 1, "9.9", false);
        // setOrderPaid marks the order paid by the id placeOrder returned, and that id must then
        // appear in the first row.
        server.setOrderPaid(orderId);

        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        ListView listView = activity.findViewById(R.id.listView);
        // Waits until the list is visible and has a row, with 30 passed as idleUntil's bound. The
        // assertion fails if that never happens.
        assertTrue(TestSupport.idleUntil(() -> listView.getVisibility() == View.VISIBLE && listView.getChildCount() > 0, 30));
        View row = listView.getChildAt(0);
        assertTrue(((TextView) row.findViewById(R.id.tvOrderId)).getText().toString().contains(orderId));

        // The detail link starts OrderDetailActivity and carries the order as the serializable
        // "data" extra.
        row.findViewById(R.id.tvDetail).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getSerializableExtra("data"));
    }

    @Test
    public void aCloudOrderShowsItsCamerasName() {
        VendorServer server = signIn("13800001605");
        // The camera is bound under the name "Garage", and the device list is opened before the
        // order is placed for its iotId.
        String iotId = Devices.bind("a1LocIPC001", "IPC1605", "Garage");
        Devices.openList();
        server.setOrderPaid(server.placeOrder("13800001605", 1, iotId, null, "Cloud 30 days", 1, "9.9", false));

        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        ListView listView = activity.findViewById(R.id.listView);
        assertTrue(TestSupport.idleUntil(() -> listView.getChildCount() > 0, 30));
        // The expected row text is order_device_name followed by a full-width colon "：" and the
        // camera's name.
        assertEquals(activity.getString(R.string.order_device_name) + "：Garage",
                ((TextView) listView.getChildAt(0).findViewById(R.id.tvOrderType)).getText().toString());
    }
}
