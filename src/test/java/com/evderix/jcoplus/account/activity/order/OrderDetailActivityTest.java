/*
 * Robolectric tests of the order detail screen, always reached through the order list. The helper
 * signs an account in, builds MyOrderActivity, switches to a tab if one is asked for, and returns
 * the intent that the first row's detail link starts. Each test builds the detail activity from
 * that intent. Orders are placed on the shared VendorServer before the list loads. One test walks
 * the two-step appeal dialog, checks the request the cloud side received and the appeal time shown
 * in the list afterwards; the other checks that an unpaid order has no appeal link.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    /**
     * The backend the tests seed orders into; it must hold an order before the list screen is
     * built, since the list loads from it.
     */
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
        // Released after sign-out so the next test's UserUtil holds nothing from this account.
        UserUtil.getInstance().release();
    }

    /** Signs in, lists the account's orders on the given tab of MyOrderActivity and opens the first row. */
    static Intent openFirstOrder(String account, int tab) {
        TestSupport.signIn(account);
        // Released right after sign-in so the list screen reads the new account rather than
        // anything cached for an earlier one.
        UserUtil.getInstance().release();
        MyOrderActivity list = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        ListView listView = list.findViewById(R.id.listView);
        // Tab 0 is shown first, so only other tabs need a click. Waiting for rows before the click
        // lets the first load finish, so it cannot replace the chosen tab's list afterwards.
        if (tab != 0) {
            TestSupport.idleUntil(() -> listView.getChildCount() > 0, 30);
            ((ViewGroup) list.findViewById(R.id.llTab)).getChildAt(tab).performClick();
            TestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 30); // the tab's list has come
        }
        // The result of idleUntil is asserted, so an empty list fails here rather than at
        // getChildAt(0) below.
        assertTrue(TestSupport.idleUntil(() -> listView.getChildCount() > 0, 30));
        listView.getChildAt(0).findViewById(R.id.tvDetail).performClick();
        // The started activity is not launched automatically; callers build it from this intent.
        // The component depends on the row: OrderDetailActivity here, OrderRenewDetailActivity for
        // tab 4 in the renewal test.
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void paidOrderIsAppealedThroughTheDialog() {
        String account = "13800001602";
        // The returned orderId is what the appeal request must later carry.
        String orderId = server.placeOrder(account, 1, "dev-order-2", null, "Cloud 30 days", 1, "9.9", false);
        server.setOrderPaid(orderId, "alipay");
        Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, openFirstOrder(account, 0)).setup().get();
        // The order info must contain the localized pay label, a full-width colon and the
        // localized payment type name, in that order.
        assertTrue(((TextView) detail.findViewById(R.id.tvOrderInfo)).getText().toString()
                .contains(detail.getString(R.string.order_detail_pay) + "：" + detail.getString(R.string.pay_type_alipay)));
        TextView appeal = detail.findViewById(R.id.tvAppealClick);
        assertEquals(View.VISIBLE, appeal.getVisibility());

        appeal.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Idling lets the dialog fill its reason list before it is laid out.
        TestSupport.idle();
        RecyclerView reasons = dialog.findViewById(R.id.recyclerView);
        // A RecyclerView makes no child views until it is measured and laid out; without this
        // fixed 720x1280 pass, getChildAt(0) below would return null.
        reasons.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        reasons.layout(0, 0, 720, 1280);
        // Next without a reason is refused with the code's own message.
        dialog.findViewById(R.id.viewNext).performClick();
        assertEquals(detail.getString(R.string.order_dialog_appeal15), ShadowToast.getTextOfLatestToast());

        // The first reason row must be the one sent as complaintReason, matching
        // order_dialog_reason0.
        reasons.getChildAt(0).performClick();
        ((EditText) dialog.findViewById(R.id.etName)).setText("Li Lei");
        ((EditText) dialog.findViewById(R.id.etPhone)).setText("13800001602");
        dialog.findViewById(R.id.viewNext).performClick();
        // With a reason, a name and a phone filled in, Next moves the dialog to its second step.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layoutStep2).getVisibility());
        dialog.findViewById(R.id.viewOk).performClick();

        // Waiting for the dialog to close lets the appeal request finish before lastReceived is
        // read.
        assertTrue(TestSupport.idleUntil(() -> !dialog.isShowing(), 30));
        Map<String, String> sent = com.evderix.jcoplus.cloud.CloudSupport.lastReceived("/orderManage/orderAppeal");
        // The appeal request must name the order placed above and the reason picked in the dialog.
        assertEquals(orderId, sent.get("orderId"));
        assertEquals(detail.getString(R.string.order_dialog_reason0), sent.get("complaintReason"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ivOrderState).getVisibility());
        // The detail screen reports RESULT_OK to the activity that started it.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        // Listed again, the order shows when it was appealed.
        MyOrderActivity list = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.listView);
        assertTrue(TestSupport.idleUntil(() -> rows.getChildCount() > 0, 30));
        String state = ((TextView) rows.getChildAt(0).findViewById(R.id.tvOrderState)).getText().toString();
        // The expected text is the appeal-time label, a full-width colon, then a timestamp such as
        // 2024-01-31 09:05:00. Pattern.quote makes the localized label match literally, and
        // passing state as the message shows the actual text when the match fails.
        assertTrue(state, state.matches(java.util.regex.Pattern.quote(detail.getString(R.string.order_time_appeal) + "：")
                + "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void unpaidOrderOffersNoAppeal() {
        String account = "13800001603";
        // No setOrderPaid call follows, so this order stays unpaid.
        server.placeOrder(account, 2, null, "8986000000000001603", "4G 1 month", 1, "20", false);
        Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, openFirstOrder(account, 0)).setup().get();
        assertEquals(View.GONE, detail.findViewById(R.id.tvAppealClick).getVisibility());
    }
}
