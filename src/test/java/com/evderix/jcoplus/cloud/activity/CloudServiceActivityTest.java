/*
 * Tests the cloud service list: a bound camera appears as a row whose state text and button follow
 * its plan. firstRow waits for the row to be filled; then the button click is checked. It must
 * open the store when there is no plan, and the management screen when there is a paid one.
 */
package com.evderix.jcoplus.cloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.cloud.CloudSupport;
import com.evderix.stubs.server.VendorServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CloudServiceActivityTest {

    @After
    public void tearDown() {
        CloudSupport.signOut();
    }

    private static View firstRow(CloudServiceActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Waits until the latest dialog is closed, the list is visible and its first row's button
        // has text, which only happens once the plans have been applied; it gives up after the 30
        // passed to idleUntil.
        boolean ok = TestSupport.idleUntil(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing() // the plans have come
                && list.getVisibility() == View.VISIBLE && list.getChildCount() > 0
                && ((TextView) list.getChildAt(0).findViewById(R.id.btn_cloud)).getText().length() > 0, 30);
        assertTrue(ok);
        return list.getChildAt(0);
    }

    @Test
    public void deviceWithoutPlanOffersTheStore() {
        CloudSupport.signIn("13800004101");
        String iotId = CloudSupport.bind("a1LocIPC001", "IPC-cloud-4101");
        CloudSupport.loadDevices(iotId);

        CloudServiceActivity activity = Robolectric.buildActivity(CloudServiceActivity.class).setup().get();
        View row = firstRow(activity);
        // A camera with no plan shows not_open, and its button starts CommodityWebViewActivity.
        assertEquals(activity.getString(R.string.not_open), ((TextView) row.findViewById(R.id.tv_cloud_state)).getText().toString());
        row.findViewById(R.id.btn_cloud).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommodityWebViewActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void paidPlanOffersManagementAndRenewal() {
        VendorServer server = TestSupport.server();
        CloudSupport.signIn("13800004102");
        String iotId = CloudSupport.bind("a1LocIPC001", "IPC-cloud-4102");
        // The paid order is set up before loadDevices, so the list reads a paid plan.
        server.setOrderPaid(server.placeOrder("13800004102", 1, iotId, null, "Cloud 1 year", 12, "99", false));
        CloudSupport.loadDevices(iotId);

        CloudServiceActivity activity = Robolectric.buildActivity(CloudServiceActivity.class).setup().get();
        View row = firstRow(activity);
        // A paid plan labels the button cloud_management and shows the recording button as well.
        assertEquals(activity.getString(R.string.cloud_management), ((TextView) row.findViewById(R.id.btn_cloud)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_cloud_record).getVisibility());
        row.findViewById(R.id.btn_cloud).performClick();
        assertEquals(CloudManageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
