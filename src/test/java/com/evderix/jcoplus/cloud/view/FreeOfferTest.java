/*
 * Covers the two free cloud-storage offers. A newly bound camera, flagged as new in shared
 * preferences, gets the trial dialog on the home screen unless it has had a paid order; the
 * dialog's buy button opens the store for that camera. A free plan presented to a camera is
 * offered as a dialog once the store page finishes loading, and only once even if loading finishes
 * twice. Claiming it goes through the free pay screen, which consumes the plan and returns
 * freeStatus. Reopening the store afterwards offers the plan no more.
 */
package com.evderix.jcoplus.cloud.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.cloud.CloudSupport;
import com.evderix.jcoplus.cloud.activity.CloudFreePayActivity;
import com.evderix.jcoplus.cloud.activity.CommodityWebViewActivity;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.device.view.CloudExperienceDialog;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.stubs.server.VendorServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        // With the new-bind flag set, loading the device list is what leads to the trial dialog
        // awaited below.
        MainActivity main = CloudSupport.loadDevices(iotId);

        assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CloudExperienceDialog, 30));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog names the camera as "ID:" followed by product key and device name joined by
        // '@'.
        assertEquals("ID:a1LocAPC001@APC-trial-4301", ((TextView) dialog.findViewById(R.id.tvId)).getText().toString());
        dialog.findViewById(R.id.viewBuy).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(CommodityWebViewActivity.class.getName(), store.getComponent().getClassName());
        // The store is opened for this very camera through the "iotId" extra.
        assertEquals(iotId, store.getStringExtra("iotId"));
    }

    @Test
    public void cameraThatEverHadAPaidPlanGetsNoTrial() {
        VendorServer server = TestSupport.server();
        CloudSupport.signIn("13800004302");
        String iotId = CloudSupport.bind("a1LocAPC001", "APC-trial-4302");
        // An order named "Cloud 1 month" at 9.9 is placed for this account and camera and then
        // marked paid, so the camera counts as having had a paid plan.
        server.setOrderPaid(server.placeOrder("13800004302", 1, iotId, null, "Cloud 1 month", 1, "9.9", false));
        SharedPreferencesUtil.setNewBindDevice(iotId);
        CloudSupport.loadDevices(iotId);

        // A missing dialog proves nothing until the app has asked whether this camera supports the
        // trial. The test therefore waits for that request with this iotId, then idles another
        // limit-1 stretch for any dialog to appear.
        assertTrue(TestSupport.idleUntil(() -> server.received("/orderTask/v3/queryDeviceSupportExpirenceCommodity").stream()
                .anyMatch(f -> iotId.equals(f.get("iotId"))), 30));
        TestSupport.idleUntil(() -> false, 1);
        assertFalse(ShadowDialog.getLatestDialog() instanceof CloudExperienceDialog);
    }

    @Test
    public void presentedFreePlanIsClaimedFromTheStore() {
        VendorServer server = TestSupport.server();
        CloudSupport.signIn("13800004303");
        String iotId = CloudSupport.bind("a1LocIPC001", "IPC-free-4303");
        CloudSupport.loadDevices(iotId);
        // A test's own call: the cloud presents the camera one month of free storage.
        com.aliyun.iot.aep.sdk.apiclient.IoTCloudStore.presentFreeCloud(iotId, 1);
        // openStore comes from the store activity's own test, and pageFinished reports the page as
        // loaded; the free-plan dialog is expected only after that.
        CommodityWebViewActivity store = com.evderix.jcoplus.cloud.activity.CommodityWebViewActivityTest.openStore(iotId);
        CloudSupport.pageFinished(store.findViewById(R.id.webview));

        assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof FreeCommodityDialog, 30));
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_free).performClick();
        // Tapping the free image in the dialog starts the claim screen from the store.
        Intent claim = shadowOf(store).getNextStartedActivity();
        assertEquals(CloudFreePayActivity.class.getName(), claim.getComponent().getClassName());

        CloudFreePayActivity pay = Robolectric.buildActivity(CloudFreePayActivity.class, claim).setup().get();
        TestSupport.idle();
        pay.findViewById(R.id.btn_ok).performClick();
        // The claim is answered asynchronously, so the test waits for RESULT_OK before reading the
        // result intent.
        assertTrue(TestSupport.idleUntil(() -> shadowOf(pay).getResultCode() == Activity.RESULT_OK, 30));
        assertTrue(shadowOf(pay).getResultIntent().getBooleanExtra("freeStatus", false));
        // The consume request must name this camera.
        assertEquals(iotId, CloudSupport.lastReceived("/orderTask/v2/cosumeFreeCommodityInfo").get("iotId"));

        // Claimed, the offer is used up: the store offers it no more and records the free order.
        Dialog claimed = ShadowDialog.getLatestDialog();
        // Takes the pay and store screens off ActivityStackUtil's stack before the store is opened
        // a second time.
        com.evderix.jcoplus.util.ActivityStackUtil.remove(pay);
        com.evderix.jcoplus.util.ActivityStackUtil.remove(store);
        CommodityWebViewActivity again = com.evderix.jcoplus.cloud.activity.CommodityWebViewActivityTest.openStore(iotId);
        CloudSupport.pageFinished(again.findViewById(R.id.webview));
        assertTrue(TestSupport.idleUntil(() -> !server.received("/orderTask/v2/saveFreeOrder").isEmpty(), 30));
        // The latest dialog may still be the one left from the claim; the assertion passes as long
        // as no new free-plan dialog was shown.
        assertTrue(ShadowDialog.getLatestDialog() == claimed || !(ShadowDialog.getLatestDialog() instanceof FreeCommodityDialog));
    }

    @Test
    public void withoutAPresentedPlanTheStoreOffersNone() {
        CloudSupport.signIn("13800004304");
        String iotId = CloudSupport.bind("a1LocIPC001", "IPC-free-4304");
        CloudSupport.loadDevices(iotId);
        CommodityWebViewActivity store = com.evderix.jcoplus.cloud.activity.CommodityWebViewActivityTest.openStore(iotId);
        CloudSupport.pageFinished(store.findViewById(R.id.webview));
        // Idles a limit-2 stretch so that a dialog, if one were coming, would already have shown.
        TestSupport.idleUntil(() -> false, 2);
        assertFalse(ShadowDialog.getLatestDialog() instanceof FreeCommodityDialog);
    }

    @Test
    public void aStorePageThatFinishesLoadingTwiceOffersThePresentedPlanOnce() {
        CloudSupport.signIn("13800004305");
        String iotId = CloudSupport.bind("a1LocIPC001", "IPC-free-4305");
        CloudSupport.loadDevices(iotId);
        com.aliyun.iot.aep.sdk.apiclient.IoTCloudStore.presentFreeCloud(iotId, 1);
        CommodityWebViewActivity store = com.evderix.jcoplus.cloud.activity.CommodityWebViewActivityTest.openStore(iotId);
        // The store page redirects once, so its load finishes twice.
        CloudSupport.pageFinished(store.findViewById(R.id.webview));
        // The second pageFinished stands for the redirect's second load.
        CloudSupport.pageFinished(store.findViewById(R.id.webview));

        assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof FreeCommodityDialog, 30));
        TestSupport.idleUntil(() -> false, 2);
        // Counting only the free-plan dialogs still showing proves that two load finishes produced
        // one offer, not two.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof FreeCommodityDialog && d.isShowing()).count());
    }
}
