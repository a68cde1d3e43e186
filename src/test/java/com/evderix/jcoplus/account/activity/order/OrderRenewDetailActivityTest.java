/*
 * Robolectric test of stopping an auto-renewal. An order placed with the last argument true and
 * marked paid is listed on tab 4 of the order list. OrderDetailActivityTest.openFirstOrder opens
 * its row, which must start OrderRenewDetailActivity. The test confirms the stop dialog, waits for
 * the screen to finish, and checks that the renewal tab then shows its empty view. setUp and
 * tearDown reset the same shared state as the detail test.
 */
package com.evderix.jcoplus.account.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.stubs.server.VendorServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OrderRenewDetailActivityTest {

    private VendorServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.agree();
        com.evderix.jcoplus.cloud.CloudSupport.enableClicks();
        com.evderix.jcoplus.util.ActivityStackUtil.clearAll();
    }

    @After
    public void tearDown() {
        TestSupport.signOut();
        UserUtil.getInstance().release();
    }

    @Test
    public void autoRenewalIsStoppedFromTheRenewalTab() {
        String account = "13800001604";
        // With the last argument true, the test expects this order to appear on the renewal tab.
        String orderId = server.placeOrder(account, 1, "dev-order-4", null, "Cloud monthly", 1, "9.9", true);
        server.setOrderPaid(orderId);
        Intent intent = OrderDetailActivityTest.openFirstOrder(account, 4);
        // Checking the component first makes a wrong screen fail here with a clear message, before
        // the activity is built.
        assertEquals(OrderRenewDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity renew = Robolectric.buildActivity(OrderRenewDetailActivity.class, intent).setup().get();

        renew.findViewById(R.id.viewClose).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // viewOk confirms the stop; the activity is only expected to finish once that completes.
        dialog.findViewById(R.id.viewOk).performClick();

        // RESULT_OK tells the screen that opened it that the renewal changed.
        assertTrue(TestSupport.idleUntil(renew::isFinishing, 30));
        assertEquals(Activity.RESULT_OK, shadowOf(renew).getResultCode());
        // The renewal tab no longer lists the agreement.
        MyOrderActivity list = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        // Waiting for the first load's dialog to close keeps that load from replacing the tab 4
        // list after the click below.
        TestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 30); // the list has come
        ((ViewGroup) list.findViewById(R.id.llTab)).getChildAt(4).performClick();
        // An empty tab shows tvEmpty, so its visibility shows the agreement is no longer listed.
        assertTrue(TestSupport.idleUntil(() -> list.findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE, 30));
    }
}
