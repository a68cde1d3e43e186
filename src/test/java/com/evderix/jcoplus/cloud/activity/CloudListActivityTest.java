/*
 * Tests the list of cloud plans opened for a device. One test pays for two orders on the same
 * camera and expects the first in use and the second unused. It switches to the second and checks
 * that the server received its order id and that the two statuses swapped. The other test expects
 * the list view hidden for a device without orders. The tall screen qualifier gives the ListView
 * room to lay out its rows as children, which getChildAt needs.
 */
package com.evderix.jcoplus.cloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.cloud.CloudSupport;
import com.evderix.stubs.server.VendorServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Opened cloud plans of a device: one is in use, another bought one can be switched to. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class CloudListActivityTest {

    @After
    public void tearDown() {
        CloudSupport.signOut();
    }

    /**
     * row is a child index, so this only reads rows the ListView has laid out on screen.
     */
    private static String status(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_status)).getText().toString();
    }

    @Test
    public void unusedPlanIsSwitchedTo() {
        VendorServer server = TestSupport.server();
        CloudSupport.signIn("13800004103");
        String iotId = CloudSupport.bind("a1LocIPC001", "IPC-list-4103");
        String first = server.placeOrder("13800004103", 1, iotId, null, "Cloud 1 month", 1, "9.9", false);
        String second = server.placeOrder("13800004103", 1, iotId, null, "Cloud 1 year", 12, "99", false);
        server.setOrderPaid(first);
        server.setOrderPaid(second);
        CloudSupport.loadDevices(iotId);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudListActivity.class);
        intent.putExtra("iotId", iotId);
        CloudListActivity activity = Robolectric.buildActivity(CloudListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        // Both rows exist once the server's answer is in and the list has laid them out.
        assertTrue(TestSupport.idleUntil(() -> list.getChildCount() == 2, 30));
        String using = activity.getString(R.string.status_using);
        String unused = activity.getString(R.string.status_unused);
        assertEquals(using, status(list, 0));
        assertEquals(unused, status(list, 1));
        // The row in use offers no switch button, only the unused one does.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.btn_switch).getVisibility());

        list.getChildAt(1).findViewById(R.id.btn_switch).performClick();
        assertTrue(TestSupport.idleUntil(() -> activity.getString(R.string.set_success).equals(ShadowToast.getTextOfLatestToast()), 30));
        // The last setCommodityEnable form names the second order, the one whose row was tapped.
        assertEquals(second, CloudSupport.lastReceived("/orderTask/v2/setCommodityEnable").get("aliyunOrderId"));
        // The rows keep their order while their statuses swap: row 0 becomes unused and row 1 in
        // use.
        assertTrue(TestSupport.idleUntil(() -> unused.equals(status(list, 0)) && using.equals(status(list, 1)), 30));
    }

    @Test
    public void deviceWithoutPlansShowsNoList() {
        CloudSupport.signIn("13800004104");
        String iotId = CloudSupport.bind("a1LocIPC001", "IPC-list-4104");
        CloudSupport.loadDevices(iotId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudListActivity.class);
        intent.putExtra("iotId", iotId);
        CloudListActivity activity = Robolectric.buildActivity(CloudListActivity.class, intent).setup().get();
        // Without any plan the list view is hidden rather than shown empty.
        assertTrue(TestSupport.idleUntil(() -> activity.findViewById(R.id.listview).getVisibility() == View.GONE, 30));
    }
}
