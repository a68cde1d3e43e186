/*
 * Tests the AI service list of a device's cloud plan. Each test signs in its own account and binds
 * a camera with CloudSupport.bind. It waits for the main screen's device cache to hold the camera
 * before opening the service screen with the iotId and channel 1. With a paid order, the first
 * switch succeeds and sends serviceCodes "3". Without one, the same tap toasts a failure. With the
 * server address pointed at a closed port, the list stays empty and the loading dialog is gone.
 * tearDown clears the app's activity stack and signs out before the next test.
 */
package com.evderix.jcoplus.cloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowToast;

/** AI cloud services: switched on per device, only while the device's cloud plan is open. */
@RunWith(RobolectricTestRunner.class)
public class AICloudDescriptionActivityTest {

    @After
    public void tearDown() {
        CloudSupport.signOut();
    }

    /** Opens the AI services of the device as the cloud management screen's AI entry does. */
    private static AICloudDescriptionActivity open(String iotId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AICloudDescriptionActivity.class);
        intent.putExtra("iotId", iotId);
        intent.putExtra("chn_no", 1);
        AICloudDescriptionActivity activity = Robolectric.buildActivity(AICloudDescriptionActivity.class, intent).setup().get();
        ListView rows = activity.findViewById(R.id.list_lv_ai);
        // The rows come from a server answer, so the wait needs both an adapter and at least one
        // laid-out child, which switchOnFirst then reads.
        assertTrue(TestSupport.idleUntil(() -> rows.getAdapter() != null && rows.getChildCount() > 0, 30));
        return activity;
    }

    /** Turns on the first listed service's switch as a user taps it. */
    private static void switchOnFirst(AICloudDescriptionActivity activity) {
        ListView rows = activity.findViewById(R.id.list_lv_ai);
        // The switch is the right_check_box inside the row's cloud_ai_plan view; performClick
        // toggles it and fires its listener as a tap would.
        CheckBox box = rows.getChildAt(0).findViewById(R.id.cloud_ai_plan).findViewById(R.id.right_check_box);
        box.performClick();
    }

    @Test
    public void serviceIsSwitchedOnForADeviceWithAPaidPlan() {
        VendorServer server = TestSupport.server();
        CloudSupport.signIn("13800004501");
        String iotId = CloudSupport.bind("a1LocIPC001", "IPC-ai-4501");
        // The order is placed for this account and device and marked paid at once, so the plan is
        // open before any screen loads.
        server.setOrderPaid(server.placeOrder("13800004501", 1, iotId, null, "Cloud 1 year", 12, "99", false));
        CloudSupport.loadDevices(iotId);
        AICloudDescriptionActivity activity = open(iotId);
        // The face service (10007) the server offers is not one the app supports: five rows remain.
        assertEquals(5, ((ListView) activity.findViewById(R.id.list_lv_ai)).getAdapter().getCount());

        switchOnFirst(activity);
        // Success is judged only by the set_success toast, waited for because the request answers
        // asynchronously.
        assertTrue(TestSupport.idleUntil(() -> activity.getString(R.string.set_success).equals(ShadowToast.getTextOfLatestToast()), 30));
        // The last openAiService form the server received carries serviceCodes "3" for the first
        // row's service.
        assertEquals("3", CloudSupport.lastReceived("/orderTask/v2/openAiService").get("serviceCodes"));
    }

    @Test
    public void serviceCannotBeSwitchedOnWithoutACloudPlan() {
        // No order is placed for this device, so it has no cloud plan.
        CloudSupport.signIn("13800004502");
        String iotId = CloudSupport.bind("a1LocIPC001", "IPC-ai-4502");
        CloudSupport.loadDevices(iotId);
        AICloudDescriptionActivity activity = open(iotId);

        switchOnFirst(activity);
        // Without a plan the same tap must end in the set_fail toast.
        assertTrue(TestSupport.idleUntil(() -> activity.getString(R.string.set_fail).equals(ShadowToast.getTextOfLatestToast()), 30));
    }

    @Test
    public void withoutAConnectionTheListStopsLoadingAndSaysSo() throws Exception {
        CloudSupport.signIn("13800004507");
        String iotId = CloudSupport.bind("a1LocIPC001", "IPC-ai-4507");
        CloudSupport.loadDevices(iotId);
        // The current address is kept so finally can restore it; otherwise later tests in the same
        // JVM would still point at the closed port.
        String serverUrl = System.getProperty("app.server.url");
        int closedPort;
        // Port 0 asks the system for a free port, and closing the socket at the end of the try
        // leaves a port nothing listens on, so connections are refused.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The phone has lost its connection: nothing answers where the app's server was.
        System.setProperty("app.server.url", "http://127.0.0.1:" + closedPort);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AICloudDescriptionActivity.class);
            intent.putExtra("iotId", iotId);
            intent.putExtra("chn_no", 1);
            AICloudDescriptionActivity activity = Robolectric.buildActivity(AICloudDescriptionActivity.class, intent).setup().get();
            // Any toast counts, since the error text is not asserted; the dialog must then be
            // closed and the adapter empty.
            assertTrue(TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 30));
            assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
            assertEquals(0, ((ListView) activity.findViewById(R.id.list_lv_ai)).getAdapter().getCount());
        } finally {
            System.setProperty("app.server.url", serverUrl);
        }
    }
}
