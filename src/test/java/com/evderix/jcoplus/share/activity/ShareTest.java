/*
 * Walks device sharing end to end over the cloud, switching between the owner's and the receiver's
 * accounts with Devices.signIn and signOut. The owner opens a camera's share list from its card,
 * picks an account and confirms the permissions. The receiver then accepts on the system message
 * screen and names the camera, and finally each side's lists are checked. The helpers chain these
 * steps: openShares leads to chooseAccount, whose permission screen the test confirms, and
 * acceptInvitation runs under the receiver. Screens started by intent are taken from the starting
 * activity's shadow and built with Robolectric, and TestSupport.idleUntil waits for the cloud's
 * replies.
 */
package com.evderix.jcoplus.share.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.adddevice.activity.DeviceNameShareActivity;
import com.evderix.jcoplus.device.Devices;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.message.activity.SystemMessageActivity;
import com.evderix.jcoplus.share.model.ShareUserBean;
import com.evderix.jcoplus.share.util.SharePermitHelper;
import com.evderix.jcoplus.util.IotRequestManager;
import com.evderix.jcoplus.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @After
    public void tearDown() {
        Devices.signOut();
    }

    /**
     * Sends one cloud request under whichever account is signed in at the time; failures are
     * dropped, and responses are collected only when a list is given.
     */
    private static void iot(String path, Map<String, Object> params, List<IoTResponse> into) {
        new IotRequestManager().sendRequest(path, params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                if (into != null) into.add(response);
            }
        });
        // Runs the pending work so the callback has fired before this returns and the caller can
        // sign out.
        TestSupport.idle();
    }

    /** The account has used the app once, so the cloud knows it. */
    private static void knownAccount(String account) {
        Devices.signIn(account);
        // The listing result is not needed; the call alone is what makes the account known.
        iot("/uc/listBindingByAccount", new HashMap<>(), null);
        Devices.signOut();
    }

    /** The receiver agrees to the invitation on the system message screen, then names the camera. */
    private static void acceptInvitation(String account, String deviceName, String name) {
        Devices.signIn(account);
        // The device list is opened once the receiver is signed in, and the message screen is then
        // built on its own.
        MainActivity main = Devices.openList();
        SystemMessageActivity notices = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        ExpandableListView list = notices.findViewById(R.id.sysmsg_expandable_listview);
        // Waits until the message list has at least one group, and fails if none arrives within
        // the limit.
        assertTrue(TestSupport.idleUntil(() -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() > 0, 30));
        // Builds the first child row of the first group, the invitation, so its agree button can
        // be tapped without laying out a real list.
        View invitation = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        invitation.findViewById(R.id.tv_msg_agree).performClick();
        TestSupport.idleUntil(() -> shadowOf(notices).peekNextStartedActivity() != null, 30);
        Intent rename = shadowOf(notices).getNextStartedActivity();
        assertEquals(DeviceNameShareActivity.class.getName(), rename.getComponent().getClassName());
        DeviceNameShareActivity naming = Robolectric.buildActivity(DeviceNameShareActivity.class, rename).setup().get();
        // The naming screen shows the camera's device name after the device id label, which ties
        // it to the shared camera.
        assertEquals(naming.getString(R.string.iot_setting_product_deviceid) + ":" + deviceName,
                ((TextView) naming.findViewById(R.id.tvId)).getText().toString());
        ((EditText) naming.findViewById(R.id.etEditName)).setText(name);
        naming.findViewById(R.id.viewSave).performClick();
        // The screen closes once the cloud accepts the name, and the toast then reports success.
        TestSupport.idleUntil(naming::isFinishing, 30);
        assertEquals(naming.getString(R.string.add_device_success), ShadowToast.getTextOfLatestToast());
        Devices.signOut();
    }

    /** The owner's card "share" button opens the camera's share list. */
    private static SingleDeviceSharedActivity openShares(MainActivity main) {
        Devices.tapCard(main, 0, R.id.rl_device_share);
        Intent open = shadowOf(main).getNextStartedActivity();
        SingleDeviceSharedActivity shares = Robolectric.buildActivity(SingleDeviceSharedActivity.class, open).setup().get();
        // The share list is ready once either the empty view or the list is visible, whichever the
        // cloud's reply leads to.
        TestSupport.idleUntil(() -> shares.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE
                || shares.findViewById(R.id.share_list_lv).getVisibility() == View.VISIBLE, 30);
        return shares;
    }

    /** From the share list: add, type the account, then the permission screen. */
    private static SharePermissionActivity chooseAccount(SingleDeviceSharedActivity shares, String account) {
        shares.findViewById(R.id.btn_add).performClick();
        TestSupport.idle();
        // The account screen is started for a result, so its request is kept in order to hand the
        // result back.
        ShadowActivity.IntentForResult forAccount = shadowOf(shares).getNextStartedActivityForResult();
        ShareAccountActivity who = Robolectric.buildActivity(ShareAccountActivity.class, forAccount.intent).setup().get();
        ((EditText) who.findViewById(R.id.et_scan_input)).setText(account);
        who.findViewById(R.id.view_input_ok).performClick();
        TestSupport.idle();
        assertTrue(who.isFinishing());
        // The two screens are built separately, so the account screen's result is delivered to the
        // share list by hand, and that delivery starts the permission screen.
        shadowOf(shares).receiveResult(forAccount.intent, shadowOf(who).getResultCode(), shadowOf(who).getResultIntent());
        Intent permit = shadowOf(shares).getNextStartedActivity();
        assertEquals(SharePermissionActivity.class.getName(), permit.getComponent().getClassName());
        // The typed account travels to the permission screen under user_name.
        assertEquals(account, permit.getStringExtra("user_name"));
        return Robolectric.buildActivity(SharePermissionActivity.class, permit).setup().get();
    }

    @Test
    public void ownerSharesWithAnAccountWhichThenSeesTheCameraAsShared() throws Exception {
        knownAccount("13800004802");
        Devices.signIn("13800004801");
        String iotId = Devices.bind("a1LocIPC001", "IPC4801", "Den");
        MainActivity main = Devices.openList();
        SingleDeviceSharedActivity shares = openShares(main);
        // A new camera has no shares, so the empty view shows.
        assertEquals(View.VISIBLE, shares.findViewById(R.id.rl_empty).getVisibility());

        SharePermissionActivity permit = chooseAccount(shares, "13800004802");
        assertEquals("13800004802", ((TextView) permit.findViewById(R.id.account_name)).getText().toString());
        ListView permissions = permit.findViewById(R.id.list_lv);
        // At least one permission row must be offered, so that the share carries something.
        assertTrue(permissions.getAdapter().getCount() > 0);
        permit.findViewById(R.id.btn_ok).performClick();
        TestSupport.idleUntil(permit::isFinishing, 30);
        assertEquals(permit.getString(R.string.share_send_invitation_ok), ShadowToast.getTextOfLatestToast());
        // the permissions given are kept for the camera under the account's name
        String[] kept = new String[1];
        // getPermit answers through a callback, and the array lets the lambda store the text where
        // the wait below can see it.
        SharePermitHelper.getInstance().getPermit(iotId, "a1LocIPC001", (ok, permits) -> kept[0] = permits);
        TestSupport.idleUntil(() -> kept[0] != null, 30);
        // The kept text is also the assertion message, so a failure shows what was stored.
        assertTrue(kept[0], kept[0].contains("13800004802"));
        Devices.signOut();

        acceptInvitation("13800004802", "IPC4801", "Den");

        Devices.signIn("13800004802");
        MainActivity friend = Devices.openList();
        View card = Devices.card(friend, 0);
        assertEquals("Den", ((TextView) card.findViewById(R.id.tv_device_nick)).getText().toString());
        // The shared marker shows and the owner's marker is hidden, so the card is the receiver's
        // view of someone else's camera.
        assertEquals(View.VISIBLE, card.findViewById(R.id.ll_share).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.ll_self).getVisibility());
        Devices.signOut();

        // the owner's share list now names the account
        Devices.signIn("13800004801");
        SingleDeviceSharedActivity again = openShares(Devices.openList());
        ListView list = again.findViewById(R.id.share_list_lv);
        TestSupport.idleUntil(() -> list.getAdapter() != null, 30);
        // Exactly one row: the account that accepted.
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void anUnknownAccountASecondInvitationOrTheOwnAccountIsRefused() {
        knownAccount("13800004812");
        Devices.signIn("13800004811");
        Devices.bind("a1LocIPC001", "IPC4811", "Porch");
        MainActivity main = Devices.openList();
        SingleDeviceSharedActivity shares = openShares(main);

        shares.findViewById(R.id.btn_add).performClick();
        TestSupport.idle();
        ShadowActivity.IntentForResult forAccount = shadowOf(shares).getNextStartedActivityForResult();
        ShareAccountActivity who = Robolectric.buildActivity(ShareAccountActivity.class, forAccount.intent).setup().get();
        ((EditText) who.findViewById(R.id.et_scan_input)).setText("13899990000");
        who.findViewById(R.id.view_input_ok).performClick();
        TestSupport.idle();
        assertEquals(who.getString(R.string.user_not_exist_tip), ShadowToast.getTextOfLatestToast());
        who.finish();
        SharePermissionActivity first = chooseAccount(shares, "13800004812");
        first.findViewById(R.id.btn_ok).performClick();
        TestSupport.idleUntil(first::isFinishing, 30);
        // The same account a second time, now already invited, must be refused as a duplicate.
        SharePermissionActivity second = chooseAccount(shares, "13800004812");
        second.findViewById(R.id.btn_ok).performClick();
        // The duplicate refusal comes from the cloud, so the test waits for that toast before
        // asserting it.
        TestSupport.idleUntil(() -> second.getString(R.string.no_duplicate_shared).equals(ShadowToast.getTextOfLatestToast()), 30);
        assertEquals(second.getString(R.string.no_duplicate_shared), ShadowToast.getTextOfLatestToast());
        // the owner's own account is refused in a sentence
        SharePermissionActivity self = chooseAccount(shares, "13800004811");
        self.findViewById(R.id.btn_ok).performClick();
        // Compared as literal text rather than a string resource, so the toast must read exactly
        // this sentence.
        String refusal = "You can't share a camera with your own account.";
        TestSupport.idleUntil(() -> refusal.equals(ShadowToast.getTextOfLatestToast()), 30);
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshAfterTheFriendRemovedTheCameraShowsTheEmptyList() {
        knownAccount("13800004822");
        Devices.signIn("13800004821");
        String iotId = Devices.bind("a1LocIPC001", "IPC4821", "Hall");
        // The share is made straight through the cloud API here, skipping the share screens that
        // the first test covers.
        Map<String, Object> share = new HashMap<>();
        share.put("accountAttr", "13800004822");
        share.put("iotIdList", Collections.singletonList(iotId));
        iot("/uc/shareDevicesAndScenes", share, null);
        Devices.signOut();
        acceptInvitation("13800004822", "IPC4821", "Hall");

        Devices.signIn("13800004821");
        SingleDeviceSharedActivity shares = openShares(Devices.openList());
        assertEquals(View.VISIBLE, shares.findViewById(R.id.share_list_lv).getVisibility());
        Devices.signOut();
        Devices.signIn("13800004822");
        // The receiver removes the camera from its own account, which should end the share on the
        // owner's side.
        iot("/uc/unbindAccountAndDev", Collections.singletonMap("iotId", iotId), null);
        Devices.signOut();
        // The refresh runs under the signed-in account, so the owner signs in again first.
        Devices.signIn("13800004821");
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(
                shares.findViewById(R.id.share_refresh_swl), "mListener")).onRefresh();
        assertTrue(TestSupport.idleUntil(() -> shares.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE, 30));
    }

    @Test
    public void removingARecorderWhoseCachedChannelsHaveNoIdsAsksFirst() {
        Devices.signIn("13800004831");
        String nvr = Devices.bind("a1zWdSq3ptX", "NVR4831", "Gate");
        Devices.openList();
        // channels cached before their ids were known
        SharedPreferencesUtil.setJcoDeviceSubNvr(nvr, "[{\"DeviceName\":\"CH4831\",\"ChannelNumber\":1,\"ProductKey\":\"a1i9BSwcbW3\"}]");
        ShareUserBean friend = new ShareUserBean();
        friend.setIdentityAlias("13800004832");
        friend.setDeviceIdList(new ArrayList<>(Collections.singletonList(nvr)));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SingleUserSharedDeviceActivity.class);
        // The share user holds only the recorder, so the first row of the list is that recorder.
        SingleUserSharedDeviceActivity devices = Robolectric.buildActivity(SingleUserSharedDeviceActivity.class,
                open.putExtra("share_user", friend)).setup().get();
        ListView list = devices.findViewById(R.id.share_list_lv);
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_delete).performClick();
        // The delete tap asks first: a dialog is showing afterwards.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
