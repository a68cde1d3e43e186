/*
 * Tests of naming a device once it is added. The scanner helpers of DeviceCaptureActivityTest turn
 * a scanned code into the intent for MultiDeviceNameActivity. The tests then drive group creation,
 * NVR channel binding, naming by a share guest and the empty-name rule, and check the result on
 * the server or in MainActivity's device list. The private helper iot sends one cloud request,
 * idles once and returns the data its callback stored. bound uses iot to ask whether the signed-in
 * account holds a binding for a device. Each test signs in a fresh account made unique with
 * System.nanoTime.
 */
package com.evderix.jcoplus.adddevice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.device.Devices;
import com.evderix.jcoplus.device.activity.GroupAddActivity;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.scan.DeviceCaptureActivity;
import com.evderix.jcoplus.scan.DeviceCaptureActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeviceNamingTest {

    @After
    public void tearDown() {
        TestSupport.idle();
        // as the app's logout does: forget the account's groups and the chosen tab
        com.evderix.jcoplus.account.util.UserUtil.getInstance().release();
        TestSupport.signOut();
    }

    @Test
    public void scannedCameraNamedIntoNewGroupShowsInList() {
        Devices.signIn("name" + System.nanoTime() + "@example.com");
        DeviceCaptureActivity scanner = DeviceCaptureActivityTest.openScanner();
        // The nanoTime suffix makes the scanned code a device no account has bound yet.
        DeviceCaptureActivityTest.showToCamera(scanner, "a1LocIPC001@NAME" + System.nanoTime());
        Intent toNaming = DeviceCaptureActivityTest.nextStarted(scanner);
        MultiDeviceNameActivity naming = Robolectric.buildActivity(MultiDeviceNameActivity.class, toNaming).setup().get();
        // The naming intent's iotId is what the group-move request must carry.
        String iotId = toNaming.getStringExtra("iotId");

        // a new group, made from the naming screen, comes back selected
        naming.findViewById(R.id.viewAddGroup).performClick();
        // The start is read and then cleared, so the later peek and getNextStartedActivity see
        // only the start that follows Save.
        ShadowActivity.IntentForResult toGroup = shadowOf(naming).getNextStartedActivityForResult();
        shadowOf(naming).clearNextStartedActivities();
        Activity group = Robolectric.buildActivity(GroupAddActivity.class, toGroup.intent).setup().get();
        ((EditText) group.findViewById(R.id.etEditName)).setText("Garden");
        group.findViewById(R.id.viewSave).performClick();
        assertTrue(TestSupport.idleUntil(group::isFinishing, 30));
        // Robolectric does not pass results between activities that were built separately, so the
        // group screen's result intent is delivered to the naming screen by hand.
        shadowOf(naming).receiveResult(toGroup.intent, Activity.RESULT_OK, shadowOf(group).getResultIntent());

        ((EditText) naming.findViewById(R.id.etEditName)).setText("Porch");
        naming.findViewById(R.id.viewSave).performClick();
        // Save ends by starting MainActivity. peek leaves that start in place for the next line to
        // read.
        assertTrue(TestSupport.idleUntil(() -> shadowOf(naming).peekNextStartedActivity() != null, 30));
        assertEquals(MainActivity.class.getName(), shadowOf(naming).getNextStartedActivity().getComponent().getClassName());
        List<Map<String, String>> moved = TestSupport.server().received("/deviceTask/v2/updateGroupDeviceData");
        // The last request is the one from this Save. Its groupDeviceData JSON must name the
        // device and must not give it groupId 0.
        String sent = moved.get(moved.size() - 1).get("groupDeviceData");
        assertTrue(sent, sent.contains(iotId) && !sent.contains("\"groupId\":0"));

        // the camera shows under the group's tab, after the default one
        MainActivity main = Devices.openList();
        ViewGroup tabs = main.findViewById(R.id.hsTab).findViewById(R.id.llTab);
        // Two tabs: the default one and "Garden".
        assertEquals(2, tabs.getChildCount());
        tabs.getChildAt(1).performClick();
        TestSupport.idle();
        // The first card on the "Garden" tab must carry the name typed on the naming screen.
        assertEquals("Porch", ((TextView) Devices.card(main, 0).findViewById(R.id.tv_device_nick)).getText().toString());
    }

    @Test
    public void scannedRecorderBindsItsChannelsAndIsNamed() {
        Devices.signIn("nvr" + System.nanoTime() + "@example.com");
        DeviceCaptureActivity scanner = DeviceCaptureActivityTest.openScanner();
        String dn = "NVRNAME" + System.nanoTime();
        // a recorder's code: id, then its type (5, an NVR) and subtype
        DeviceCaptureActivityTest.showToCamera(scanner, "a1zWdSq3ptX@" + dn + ":5:01");
        Intent toNaming = DeviceCaptureActivityTest.nextStarted(scanner);
        MultiDeviceNameActivity naming = Robolectric.buildActivity(MultiDeviceNameActivity.class, toNaming).setup().get();
        // The shown id must end with the id part of the code, without the ":5:01" type suffix.
        assertTrue(((TextView) naming.findViewById(R.id.tvId)).getText().toString().endsWith("a1zWdSq3ptX@" + dn));

        // the page waits while it finds the recorder's channels and binds them
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        android.app.Dialog waiting = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(naming.getString(R.string.nvr_sub_device_tip),
                ((TextView) waiting.findViewById(R.id.loading_tv)).getText().toString());
        assertTrue(TestSupport.idleUntil(() -> !waiting.isShowing(), 30));
        // Each channel listed for the recorder's iotId must be bound to the account. channel[0] is
        // the id checked and channel[2] is the failure message.
        for (String[] channel : com.aliyun.iot.aep.sdk.apiclient.IoTCloudStore.subDevices(toNaming.getStringExtra("iotId"))) {
            assertTrue(channel[2], bound(channel[0]));
        }

        ((EditText) naming.findViewById(R.id.etEditName)).setText("Shop recorder");
        naming.findViewById(R.id.viewSave).performClick();
        assertTrue(TestSupport.idleUntil(() -> shadowOf(naming).peekNextStartedActivity() != null, 30));
        MainActivity main = Devices.openList();
        assertEquals("Shop recorder", ((TextView) Devices.card(main, 0).findViewById(R.id.tv_device_nick)).getText().toString());
    }

    /** Whether the signed-in account holds a binding of the device. */
    private static boolean bound(String iotId) {
        Map<String, Object> p = new HashMap<>();
        p.put("iotId", iotId);
        // Both a missing data array and an empty one count as not bound.
        org.json.JSONArray list = iot("/uc/listBindingByDev", p).optJSONArray("data");
        return list != null && list.length() > 0;
    }

    @Test
    public void sharedCameraNamedByItsGuestShowsInTheGuestsList() {
        String owner = "owner" + System.nanoTime() + "@example.com";
        Devices.signIn(owner);
        String dn = "SHARED" + System.nanoTime();
        String iotId = Devices.bind("a1LocIPC001", dn, "Owner name");
        Map<String, Object> share = new HashMap<>();
        share.put("iotIdList", Collections.singletonList(iotId));
        // The owner makes a share code for the one device; the guest below binds it with the
        // qrKey.
        String qrKey = iot("/uc/generateShareQrCode", share).optString("qrKey");
        TestSupport.signOut();
        // The guest address comes from the owner's unique one, so the guest account is also new.
        TestSupport.signIn("guest" + owner);
        Map<String, Object> scan = new HashMap<>();
        scan.put("qrKey", qrKey);
        // The response is not used; iot already asserts code 200.
        iot("/uc/scanBindByShareQrCode", scan);

        // the share dialog opens this screen for the new camera
        Intent intent = new Intent().putExtra("iotId", iotId).putExtra("productKey", "a1LocIPC001")
                .putExtra("deviceName", dn).putExtra("isShare", true);
        // The extras match what the share dialog passes, with isShare true marking a guest's
        // naming.
        DeviceNameShareActivity naming = Robolectric.buildActivity(DeviceNameShareActivity.class, intent).setup().get();
        ((EditText) naming.findViewById(R.id.etEditName)).setText("Guest room");
        naming.findViewById(R.id.viewSave).performClick();
        assertTrue(TestSupport.idleUntil(naming::isFinishing, 30));
        assertEquals(naming.getString(R.string.add_device_success), ShadowToast.getTextOfLatestToast());

        MainActivity main = Devices.openList();
        assertEquals("Guest room", ((TextView) Devices.card(main, 0).findViewById(R.id.tv_device_nick)).getText().toString());
    }

    private static org.json.JSONObject iot(String path, Map<String, Object> params) {
        // A one-slot array lets the anonymous callback hand the data back, since a captured local
        // variable cannot be reassigned.
        Object[] data = new Object[1];
        new com.evderix.jcoplus.util.IotRequestManager().sendRequest(path, "1.0.0", params,
                new com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback() {
                    @Override
                    public void onFailure(com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest r, Exception e) {
                        // A failed request is rethrown from the callback, so it surfaces while the
                        // looper runs during idle.
                        throw new IllegalStateException(e);
                    }

                    @Override
                    public void onResponse(com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest r,
                                           com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse response) {
                        // Any code other than 200 fails, with the path as the message.
                        assertEquals(path, 200, response.getCode());
                        data[0] = response.getData();
                    }
                });
        // The callback runs from main-looper work, so idling comes before data[0] is read. If the
        // callback has not run by then, null is returned.
        TestSupport.idle();
        return (org.json.JSONObject) data[0];
    }

    @Test
    public void emptyNameIsRefused() {
        Devices.signIn("name" + System.nanoTime() + "@example.com");
        String iotId = Devices.bind("a1LocIPC001", "NAMEE" + System.nanoTime(), "x");
        Intent intent = new Intent().putExtra("iotId", iotId).putExtra("productKey", "a1LocIPC001")
                .putExtra("deviceName", "NAMEE");
        LocalDeviceNameActivity naming = Robolectric.buildActivity(LocalDeviceNameActivity.class, intent).setup().get();
        // the save button stays off until a name is typed
        assertEquals(false, naming.findViewById(R.id.viewSave).isEnabled());
        naming.findViewById(R.id.viewSave).performClick();
        TestSupport.idle();
        assertEquals(naming.getString(R.string.device_alias_can_not_be_null), ShadowToast.getTextOfLatestToast());
        // No started activity shows the screen stayed open after refusing the empty name.
        assertEquals(null, shadowOf(naming).getNextStartedActivity());
    }
}
