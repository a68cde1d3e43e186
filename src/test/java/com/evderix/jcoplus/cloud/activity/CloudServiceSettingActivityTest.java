/*
 * Tests a device's cloud settings screen and the plan transfer flow. open builds the settings
 * intent the way the device settings row does, from the device and cloud state that loadDevices
 * cached. The view_cloud row opens the service list or the management screen depending on the
 * plan. The transfer tests check which cameras are offered as sources, the srcIotId and orderIds
 * sent to transferCloudStorage, and when the transfer screen finishes.
 */
package com.evderix.jcoplus.cloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.cloud.CloudSupport;
import com.evderix.jcoplus.cloud.util.DeviceCloudCacheUtil;
import com.evderix.jcoplus.device.bean.DeviceInfoStatus;
import com.evderix.jcoplus.setting.activity.CloudTransferActivity;
import com.evderix.jcoplus.setting.model.TransferBean;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.stubs.server.VendorServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A device's cloud settings: the cloud row follows the plan's state; a plan moves here from another camera. */
@RunWith(RobolectricTestRunner.class)
public class CloudServiceSettingActivityTest {

    @After
    public void tearDown() {
        CloudSupport.signOut();
    }

    /** Opens the cloud settings as the device settings' cloud row does, with the status the main screen cached. */
    private static CloudServiceSettingActivity open(String iotId) {
        // Waits until the cloud entry for this camera has been cached, since the DeviceInfoStatus
        // built below needs it.
        assertTrue(TestSupport.idleUntil(() -> DeviceCloudCacheUtil.getInstance().getDeviceCloud(iotId) != null, 30));
        DeviceInfoStatus status = new DeviceInfoStatus();
        status.setDeviceInfoBean(DeviceCache.getInstance().getDevice(iotId));
        // The status is built from the cached device and then updated with the cached cloud bean,
        // so the screen sees the same plan state the main screen has.
        DeviceCloudCacheUtil.getInstance().updateDeviceCloudBean(status, DeviceCloudCacheUtil.getInstance().getDeviceCloud(iotId));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudServiceSettingActivity.class);
        intent.putExtra("iotId", iotId);
        intent.putExtra("DeviceInfoStatus", status);
        intent.putExtra("chn_no", 1);
        return Robolectric.buildActivity(CloudServiceSettingActivity.class, intent).setup().get();
    }

    @Test
    public void cloudRowFollowsThePlanState() {
        VendorServer server = TestSupport.server();
        CloudSupport.signIn("13800004105");
        String without = CloudSupport.bind("a1LocIPC001", "IPC-set-4105a");
        String with = CloudSupport.bind("a1LocIPC001", "IPC-set-4105b");
        server.setOrderPaid(server.placeOrder("13800004105", 1, with, null, "Cloud 1 year", 12, "99", false));
        CloudSupport.loadDevices(with);

        CloudServiceSettingActivity notOpen = open(without);
        // Without a plan, the cloud row starts CloudServiceActivity with the camera's id as
        // device_id.
        notOpen.findViewById(R.id.view_cloud).performClick();
        Intent store = shadowOf(notOpen).getNextStartedActivity();
        assertEquals(CloudServiceActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(without, store.getStringExtra("device_id"));

        CloudServiceSettingActivity open = open(with);
        // With a paid plan, the same row starts CloudManageActivity.
        open.findViewById(R.id.view_cloud).performClick();
        assertEquals(CloudManageActivity.class.getName(), shadowOf(open).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void planMovesFromAnotherCamera() {
        VendorServer server = TestSupport.server();
        CloudSupport.signIn("13800004106");
        String source = CloudSupport.bind("a1LocIPC001", "IPC-move-4106a");
        String target = CloudSupport.bind("a1LocIPC001", "IPC-move-4106b");
        // The paid plan belongs to source, so target is the camera the plan moves to.
        String orderId = server.placeOrder("13800004106", 1, source, null, "Cloud 1 year", 12, "99", false);
        server.setOrderPaid(orderId);
        CloudSupport.loadDevices(target);

        CloudServiceSettingActivity setting = open(target);
        setting.findViewById(R.id.view_cloud_transfer).performClick();
        Intent intent = shadowOf(setting).getNextStartedActivity();
        assertEquals(CloudTransferActivity.class.getName(), intent.getComponent().getClassName());

        CloudTransferActivity transfer = Robolectric.buildActivity(CloudTransferActivity.class, intent).setup().get();
        ListView list = transfer.findViewById(R.id.list_lv);
        assertTrue(TestSupport.idleUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null, 30));
        // The transfer list offers one entry, source's plan.
        assertEquals(1, list.getAdapter().getCount());
        transfer.findViewById(R.id.btn_ok).performClick();
        assertTrue(TestSupport.idleUntil(() -> transfer.getString(R.string.package_transfer_title_success).equals(ShadowToast.getTextOfLatestToast()), 30));
        assertEquals(source, CloudSupport.lastReceived("/deviceTask/v2/transferCloudStorage").get("srcIotId"));
        // orderIds is sent as the order id followed by a comma.
        assertEquals(orderId + ",", CloudSupport.lastReceived("/deviceTask/v2/transferCloudStorage").get("orderIds"));
        // With the only plan moved, the transfer screen finishes.
        assertTrue(transfer.isFinishing());
    }

    @Test
    public void aPlanMovedFromOneOfTwoCamerasLeavesTheOtherToMove() {
        VendorServer server = TestSupport.server();
        CloudSupport.signIn("13800004108");
        String a = CloudSupport.bind("a1LocIPC001", "IPC-move-4108a");
        String b = CloudSupport.bind("a1LocIPC001", "IPC-move-4108b");
        String target = CloudSupport.bind("a1LocIPC001", "IPC-move-4108c");
        server.setOrderPaid(server.placeOrder("13800004108", 1, a, null, "Cloud 1 year", 12, "99", false));
        server.setOrderPaid(server.placeOrder("13800004108", 1, b, null, "Cloud 1 year", 12, "99", false));
        CloudSupport.loadDevices(target);
        // The transfer screen is opened directly with the target's iotId and productKey, with no
        // settings screen in between.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudTransferActivity.class);
        intent.putExtra("iotId", target);
        intent.putExtra("productKey", "a1LocIPC001");
        CloudTransferActivity transfer = Robolectric.buildActivity(CloudTransferActivity.class, intent).setup().get();
        ListView list = transfer.findViewById(R.id.list_lv);
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter() != null, 30));
        // Both paid cameras are offered as sources.
        assertEquals(2, list.getAdapter().getCount());
        // The user picks the second camera's plan and moves it: the first stays listed and moves next.
        String picked = ((TransferBean) list.getAdapter().getItem(1)).getDeviceId();
        String other = ((TransferBean) list.getAdapter().getItem(0)).getDeviceId();
        // Clicking channel_linear on row 1 picks that row before the confirm button.
        list.getAdapter().getView(1, null, list).findViewById(R.id.channel_linear).performClick();
        transfer.findViewById(R.id.btn_ok).performClick();
        assertTrue(TestSupport.idleUntil(() -> transfer.getString(R.string.package_transfer_title_success).equals(ShadowToast.getTextOfLatestToast()), 30));
        assertEquals(picked, CloudSupport.lastReceived("/deviceTask/v2/transferCloudStorage").get("srcIotId"));
        // After the first move the screen stays open and the list shrinks to the one camera not
        // yet moved.
        assertFalse(transfer.isFinishing());
        assertEquals(1, list.getAdapter().getCount());
        // A second confirm with no new pick moves the remaining camera, and then the screen
        // finishes.
        transfer.findViewById(R.id.btn_ok).performClick();
        assertTrue(TestSupport.idleUntil(transfer::isFinishing, 30));
        assertEquals(other, CloudSupport.lastReceived("/deviceTask/v2/transferCloudStorage").get("srcIotId"));
    }

    @Test
    public void withoutPlansElsewhereNothingCanMove() {
        CloudSupport.signIn("13800004107");
        String target = CloudSupport.bind("a1LocIPC001", "IPC-move-4107");
        CloudSupport.loadDevices(target);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudTransferActivity.class);
        intent.putExtra("iotId", target);
        intent.putExtra("productKey", "a1LocIPC001");
        CloudTransferActivity transfer = Robolectric.buildActivity(CloudTransferActivity.class, intent).setup().get();
        // With no paid plan on another camera, the screen shows rl_empty with
        // not_transferable_device and hides the confirm button.
        assertTrue(TestSupport.idleUntil(() -> transfer.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE, 30));
        assertEquals(transfer.getString(R.string.not_transferable_device), ((TextView) transfer.findViewById(R.id.tv_no_msg)).getText().toString());
        assertEquals(View.GONE, transfer.findViewById(R.id.btn_ok).getVisibility());
    }
}
