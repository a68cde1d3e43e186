/*
 * Robolectric tests of the message screens: a camera's alarm messages, their delete-all
 * confirmation and date filter, the dual-lens filter popup, and share notices in the system
 * messages. Each test signs in its own account against the test server started in setUp, binds
 * cameras through LiveSupport, builds the activities and runs the main looper for fixed spans of
 * simulated time so cloud answers arrive before the assertions. The share tests sign in the
 * receiver, then the owner to bind and share, then the receiver again, and check the outcome by
 * reading the receiver's bindings through a raw IoT API call. tearDown signs out after every test.
 */
package com.evderix.jcoplus.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.ipcview.LiveSupport;
import com.evderix.jcoplus.adddevice.activity.DeviceNameShareActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /**
     * Runs before every test, so each one starts with the test server up before it signs in.
     */
    @Before
    public void setUp() {
        TestSupport.agree();
        TestSupport.armClicks();
        TestSupport.server();
    }

    @After
    public void tearDown() {
        // Ends the session so the next test's sign-in starts without a signed-in user.
        TestSupport.signOut();
    }

    @Test
    public void messageTabRowOpensTheDeviceAlarmMessages() {
        // A separate account per test keeps cameras bound by other tests out of the list, which
        // the count of 1 below depends on.
        TestSupport.signIn("13800015101");
        String iotId = LiveSupport.bind("a1LocIPC001", "IPC-msg-1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Three seconds of simulated time let the device list load before the message tab is
        // opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        main.findViewById(R.id.nav_item_message).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView list = main.findViewById(R.id.msg_list_lv);
        assertEquals(1, list.getAdapter().getCount());
        // The click on row 0 must start DeviceMessageActivity with the iotId that bind returned.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DeviceMessageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(iotId, next.getStringExtra("iotId"));

        // Built from the captured intent, the activity gets the same extras the real start would
        // carry.
        DeviceMessageActivity messages = Robolectric.buildActivity(DeviceMessageActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The cloud holds no alarm messages: no device reports to it.
        assertEquals(View.VISIBLE, messages.findViewById(R.id.rl_empty).getVisibility());
        // With no messages, the empty view replaces the list.
        assertEquals(View.GONE, messages.findViewById(R.id.listview).getVisibility());
    }

    @Test
    public void deleteAllAsksFirstAndClearsOnlyOnOk() {
        DeviceMessageActivity messages = openMessages("13800015102", "IPC-msg-2");
        // tv_right switches to edit mode, which shows the delete bar.
        messages.findViewById(R.id.tv_right).performClick();
        assertEquals(View.VISIBLE, messages.findViewById(R.id.layoutDelete).getVisibility());

        messages.findViewById(R.id.tvDeleteAll).performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        // Cancel first: with no toast yet in this test, assertNull shows nothing was deleted; the
        // second try confirms with OK.
        sure.findViewById(R.id.btn_sure_cancel).performClick();
        TestSupport.idle();
        assertNull(ShadowToast.getLatestToast());

        messages.findViewById(R.id.tvDeleteAll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The success toast appears even though the list had nothing in it.
        assertEquals(messages.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dateFilterRefusesADayAfterToday() {
        DeviceMessageActivity messages = openMessages("13800015103", "IPC-msg-3");
        // The left tab opens a DatePickerDialog, read back as the latest dialog.
        messages.findViewById(R.id.tv_left_tab).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Tomorrow comes from the real clock, and Calendar.add rolls over month and year, so on
        // Dec 31 the picker gets Jan 1 of the next year.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        dialog.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        // The positive button applies the date, which the activity refuses with a toast.
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals(messages.getString(R.string.msg_date_bigger_than_today), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dualCameraFilterPicksOneLensOrBoth() {
        SliderPopupWindow filter = openFilter();
        // Only the fixed lens picked: OK returns RESULT_OK with mIndex 1.
        filter.findViewById(R.id.btn_fixed).performClick();
        TestSupport.idle();
        filter.findViewById(R.id.btn_ok).performClick();
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(filter).getResultCode());
        assertEquals(1, shadowOf(filter).getResultIntent().getIntExtra("mIndex", -1));

        // A fresh popup each time, so the second case doesn't carry over the first one's picks.
        filter = openFilter();
        filter.findViewById(R.id.btn_fixed).performClick();
        TestSupport.idle();
        // After fixed, ptz is also picked, and the result mIndex is 0, the same value the popup
        // was opened with.
        filter.findViewById(R.id.btn_ptz).performClick();
        TestSupport.idle();
        filter.findViewById(R.id.btn_ok).performClick();
        assertEquals(0, shadowOf(filter).getResultIntent().getIntExtra("mIndex", -1));
    }

    /** The filter as the messages of a dual-lens camera open it: no channel list, nothing picked yet. */
    private static SliderPopupWindow openFilter() {
        // Runs pending main-looper work before the popup is built.
        TestSupport.idle();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SliderPopupWindow.class);
        intent.putExtra("iotId", "dual-lens");
        intent.putExtra("mIndex", 0);
        return Robolectric.buildActivity(SliderPopupWindow.class, intent).setup().get();
    }

    @Test
    public void acceptingAShareNoticeBindsTheDeviceAndOffersARename() {
        // shareFromOwner leaves the receiver signed in, so the home screen shows the receiver's
        // notices.
        String iotId = shareFromOwner("13800015104", "13800015105", "IPC-share-1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        main.findViewById(R.id.nav_item_message).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The newest notice is a pending share to this account: the system row shows it with a red dot.
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_sys_new).getVisibility());
        TestSupport.idle();
        // The row click may start more than one activity, so the loop drops intents until it finds
        // SystemMessageActivity, or runs out and leaves open null.
        main.findViewById(R.id.rl_msg).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        while (open != null && !SystemMessageActivity.class.getName().equals(open.getComponent().getClassName())) {
            open = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(open);
        SystemMessageActivity notices = Robolectric.buildActivity(SystemMessageActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // findViewById returns the first match, so this is the agree button of the first notice
        // row.
        View agree = notices.findViewById(R.id.tv_msg_agree);
        assertNotNull(agree);
        agree.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Accepting starts DeviceNameShareActivity, so the new device can be renamed.
        Intent next = shadowOf(notices).getNextStartedActivity();
        assertEquals(DeviceNameShareActivity.class.getName(), next.getComponent().getClassName());
        // boundIotIds returns the binding array as JSON text, so contains is a substring search
        // for the iotId.
        assertTrue(boundIotIds().contains(iotId));
    }

    @Test
    public void refusingAShareNoticeBindsNothing() {
        String iotId = shareFromOwner("13800015106", "13800015107", "IPC-share-2");
        // Built with no intent: it lists the notices of the signed-in receiver.
        SystemMessageActivity notices = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        notices.findViewById(R.id.tv_msg_reject).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A refused share starts no activity.
        assertNull(shadowOf(notices).getNextStartedActivity());
        assertTrue(!boundIotIds().contains(iotId));
    }

    @Test
    public void clearingSystemMessagesEmptiesTheList() {
        shareFromOwner("13800015108", "13800015109", "IPC-share-3");
        SystemMessageActivity notices = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A hidden empty view means the share notice is listed.
        assertEquals(View.GONE, notices.findViewById(R.id.rl_empty).getVisibility());
        // On this screen tv_right clears everything, after a confirmation dialog.
        notices.findViewById(R.id.tv_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, notices.findViewById(R.id.rl_empty).getVisibility());
    }

    /** Signs in, binds a camera, lets the device list load and opens the camera's alarm messages. */
    private static DeviceMessageActivity openMessages(String account, String deviceName) {
        TestSupport.signIn(account);
        String iotId = LiveSupport.bind("a1LocIPC001", deviceName);
        // The home screen is set up and idled so the device list loads; the activity itself is not
        // kept.
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceMessageActivity.class);
        intent.putExtra("iotId", iotId);
        DeviceMessageActivity messages = Robolectric.buildActivity(DeviceMessageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return messages;
    }

    /** The owner binds a camera and shares it with the receiver, who is left signed in. */
    private static String shareFromOwner(String owner, String receiver, String deviceName) {
        // The receiver makes one notice-list call before the owner binds and shares.
        TestSupport.signIn(receiver);
        iot("/uc/getShareNoticeList", new HashMap<>());
        TestSupport.signIn(owner);
        String iotId = LiveSupport.bind("a1LocIPC001", deviceName);
        Map<String, Object> share = new HashMap<>();
        // accountAttr names the receiver, and iotIdList holds the single camera to share.
        share.put("accountAttr", receiver);
        share.put("iotIdList", Collections.singletonList(iotId));
        // A code of 200 means the share call succeeded.
        assertEquals(200, iot("/uc/shareDevicesAndScenes", share).getCode());
        TestSupport.signIn(receiver);
        return iotId;
    }

    /**
     * Reads page 1 of the signed-in account's bindings, up to 50 entries, and returns the data
     * array as JSON text for substring checks.
     */
    private static String boundIotIds() {
        Map<String, Object> p = new HashMap<>();
        p.put("pageNo", 1);
        p.put("pageSize", 50);
        JSONArray data = ((JSONObject) iot("/uc/listBindingByAccount", p).getData()).optJSONArray("data");
        return data.toString();
    }

    private static IoTResponse iot(String path, Map<String, Object> params) {
        // Every call uses API version 1.0.2 with iotAuth, and the path and params come from the
        // caller.
        IoTRequest request = new IoTRequestBuilder().setPath(path).setApiVersion("1.0.2").setAuthType("iotAuth")
                .setParams(params).build();
        // The one-element array lets the anonymous callback hand its response out; onFailure
        // leaves it empty, so a failed call returns null.
        final IoTResponse[] answer = new IoTResponse[1];
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest r, Exception e) {
            }

            @Override
            public void onResponse(IoTRequest r, IoTResponse response) {
                answer[0] = response;
            }
        });
        // Running the looper lets the client deliver its callback before the answer is read.
        TestSupport.idle();
        return answer[0];
    }
}
