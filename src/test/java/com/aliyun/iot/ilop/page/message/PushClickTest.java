/*
 * Robolectric tests of what opens when a push notification is tapped. Each test signs in, binds a
 * device, starts the tapped page with the message under "body", lets the main looper run, and then
 * reads the started screens. An alarm for an ordinary camera opens DeviceMessageActivity. A
 * battery-camera alarm opens LpcAlarmSdActivity. A message without an iotId opens
 * SystemMessageActivity. The call page with alarm type 7 opens StartActivity. A tap while signed
 * out is stored and opened after sign-in.
 */
package com.aliyun.iot.ilop.page.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.account.activity.StartActivity;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.ipcview.LiveSupport;
import com.evderix.jcoplus.ipcview.activity.LpcAlarmSdActivity;
import com.evderix.jcoplus.message.activity.DeviceMessageActivity;
import com.evderix.jcoplus.message.activity.SystemMessageActivity;
import com.evderix.jcoplus.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PushClickTest {

    @Before
    public void setUp() {
        TestSupport.agree();
        TestSupport.armClicks();
        TestSupport.server();
    }

    /**
     * Signing out after each test keeps one test's session out of the next.
     */
    @After
    public void tearDown() {
        TestSupport.signOut();
    }

    @Test
    public void alarmNotificationOpensTheCameraMessages() {
        String iotId = signedInWithCamera("13800015201", "a1LocIPC001", "IPC-push-1");
        // The iotId is pasted into the JSON unescaped, so it must not contain quotes.
        Intent next = click(MessageActivity.class, "{\"iotId\":\"" + iotId + "\",\"alarmType\":\"1\"}");
        // click returns null when no screen carrying the recents flag started, so a wrong route
        // fails here with a NullPointerException.
        assertEquals(DeviceMessageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(iotId, next.getStringExtra("iotId"));
    }

    @Test
    public void batteryCameraAlarmOpensItsClipsAndNoIotIdOpensSystemMessages() {
        String iotId = signedInWithCamera("13800015202", "a1LocLPC4G1", "LPC-push-2");
        Intent clips = click(MessageActivity.class, "{\"iotId\":\"" + iotId + "\",\"alarmType\":\"2\"}");
        assertEquals(LpcAlarmSdActivity.class.getName(), clips.getComponent().getClassName());
        assertEquals(iotId, clips.getStringExtra("iotId"));

        // Without an iotId the tap opens the system messages.
        Intent system = click(MessageActivity.class, "{\"title\":\"share\"}");
        assertEquals(SystemMessageActivity.class.getName(), system.getComponent().getClassName());
    }

    @Test
    public void hangUpCallNotificationRestartsTheApp() {
        String iotId = signedInWithCamera("13800015203", "a1LocSPC001", "SPC-push-3");
        // Tapping the call page rather than the message page, with alarm type 7, gives
        // StartActivity as the screen found.
        Intent next = click(CallAlarm0Activity.class, "{\"iotId\":\"" + iotId + "\",\"alarmType\":\"7\"}");
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void clickWhileSignedOutIsKeptAndOpenedAfterSignIn() {
        TestSupport.signIn("13800015204");
        String iotId = LiveSupport.bind("a1LocIPC001", "IPC-push-4");
        TestSupport.signOut();
        // The intent is built here rather than through click, because the screen checked is simply
        // the first one started, not one filtered by its flags.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class);
        intent.putExtra("body", body("{\"iotId\":\"" + iotId + "\",\"alarmType\":\"1\"}"));
        Robolectric.buildActivity(MessageActivity.class, intent).setup();
        TestSupport.idle();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(StartActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The tapped message must be stored while signed out for the steps below to open it.
        assertNotNull(SharedPreferencesUtil.getOfflineMessageBody());

        TestSupport.signIn("13800015204");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Three seconds of main-looper time let delayed work, including the replay of the stored
        // message, run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next;
        Intent messages = null;
        // Drains every started screen and keeps the last DeviceMessageActivity.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (DeviceMessageActivity.class.getName().equals(next.getComponent().getClassName())) messages = next;
        }
        assertNotNull(messages);
        assertEquals(iotId, messages.getStringExtra("iotId"));
    }

    /**
     * Drains the screens the main page opens by itself, so a later click sees only what the tap
     * starts.
     */
    private static String signedInWithCamera(String account, String productKey, String deviceName) {
        TestSupport.signIn(account);
        String iotId = LiveSupport.bind(productKey, deviceName);
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Application app = RuntimeEnvironment.getApplication();
        // Each call removes one started intent, so the empty loop empties the queue.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens the main page opened on its own
        }
        return iotId;
    }

    /**
     * The push SDK opens the notification's page with the message under "body"; returns the screen the app
     * then opens for the message (not the trampoline's own relaunch of StartActivity), or null.
     */
    private static Intent click(Class<? extends android.app.Activity> page, String ext) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page);
        intent.putExtra("body", body(ext));
        Robolectric.buildActivity(page, intent).setup();
        TestSupport.idle();
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        Intent found = null;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            // Only screens carrying FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS count, and the last one
            // wins.
            if ((next.getFlags() & Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS) != 0) found = next;
        }
        return found;
    }

    private static String body(String ext) {
        // toJSONString on a String produces a quoted, escaped JSON string, so ext holds text such
        // as "{\"a\":\"1\"}" rather than a nested object.
        return "{\"title\":\"alarm\",\"content\":\"alarm\",\"ext\":" + com.alibaba.fastjson.JSON.toJSONString(ext) + "}";
    }
}
