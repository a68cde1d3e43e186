package com.evderix.jcoplus.cloud.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.cloud.CloudSupport;
import com.evderix.jcoplus.cloud.activity.CommodityWebViewActivity;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.device.view.CloudExperienceDialog;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.stubs.server.VendorServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FreeOfferTest {

    @After
    public void tearDown() {
        CloudSupport.signOut();
    }

    @Test
    public void newlyBoundCameraIsOfferedTheTrialWhichOpensTheStore() {
        CloudSupport.signIn("13800004301");
        String iotId = CloudSupport.bind("a1LocAPC001", "APC-trial-4301");
        // What the add-device flow records once the camera is named.
        SharedPreferencesUtil.setNewBindDevice(iotId);
        MainActivity main = CloudSupport.loadDevices(iotId);

        assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CloudExperienceDialog, 10));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("ID:a1LocAPC001@APC-trial-4301", ((TextView) dialog.findViewById(R.id.tvId)).getText().toString());
        dialog.findViewById(R.id.viewBuy).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(CommodityWebViewActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(iotId, store.getStringExtra("iotId"));
    }

    @Test
    public void cameraThatEverHadAPaidPlanGetsNoTrial() {
        VendorServer server = TestSupport.server();
        CloudSupport.signIn("13800004302");
        String iotId = CloudSupport.bind("a1LocAPC001", "APC-trial-4302");
        server.setOrderPaid(server.placeOrder("13800004302", 1, iotId, null, "Cloud 1 month", 1, "9.9", false));
        SharedPreferencesUtil.setNewBindDevice(iotId);
        CloudSupport.loadDevices(iotId);

        assertTrue(TestSupport.idleUntil(() -> !server.received("/orderTask/v3/queryDeviceSupportExpirenceCommodity").stream()
                .filter(f -> iotId.equals(f.get("iotId"))).findAny().isEmpty(), 10));
        TestSupport.idleUntil(() -> false, 1);
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof CloudExperienceDialog));
    }
}
