package com.evderix.jcoplus.ipcview.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.ipcview.LiveSupport;
import com.evderix.jcoplus.receiver.jcopush.JcoPushUtil;
import com.evderix.jcoplus.setting.activity.CallSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Doorbell calls from the device's call event to the answer, voice and call-setting screens. */
@RunWith(RobolectricTestRunner.class)
public class DoorbellCallTest {

    @After
    public void tearDown() {
        TestSupport.signOut();
    }

    /**
     * The suffix gives each test its own account number and device name, so bindings from
     * different tests never share a device.
     */
    private static String doorbell(String n) {
        LiveSupport.start("1380000" + n);
        return LiveSupport.bind("a1LocSPC001", "bell" + n);
    }

    private static void callEvent(String iotId, int callType) {
        Map<String, String> args = new HashMap<>();
        // The call type rides inside openPath as callType=N, the form the push handler reads.
        args.put("openPath", "callType=" + callType);
        args.put("iotId", iotId);
        // Passes the application as context, because a call may arrive when no activity is open.
        JcoPushUtil.notifyAlarmMsg(JcoApplication.get(), args);
        TestSupport.idle();
    }

    @Test
    public void aCallOpensTheAnswerScreenWhichAnswersAndHangsUp() {
        String iotId = doorbell("0501");
        // Opens the main screen and waits for the device list and camera states, as when a call
        // arrives while the app is running.
        LiveSupport.main();
        callEvent(iotId, 1);
        // The answer screen is started from the application context, so the intent is read from
        // the application's shadow.
        Intent intent = shadowOf(JcoApplication.get()).getNextStartedActivity();
        assertEquals(CallAnswerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(iotId, intent.getStringExtra("device_id"));
        CallAnswerActivity a = Robolectric.buildActivity(CallAnswerActivity.class, intent).setup().get();
        a.findViewById(R.id.layout_answer).performClick();
        TestSupport.idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutMenu).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.layout_answer).getVisibility());
        // After answering, the doorbell's videocall settings report status=1.
        assertTrue(LiveSupport.jcpList(iotId, "videocall").contains("status=1"));
        a.findViewById(R.id.call_refuse).performClick();
        // Runs the hang-up's queued work for a second before the status and the finish are
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(LiveSupport.jcpList(iotId, "videocall").contains("status=0"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void theAnswerScreenCoveredAndUncoveredBeforeTheAnswerKeepsRinging() {
        String iotId = doorbell("0506");
        LiveSupport.main();
        Intent intent = new Intent(JcoApplication.get(), CallAnswerActivity.class).putExtra("device_id", iotId);
        org.robolectric.android.controller.ActivityController<CallAnswerActivity> call = Robolectric.buildActivity(CallAnswerActivity.class, intent).setup();
        // The notification shade pulled down and up again while the bell rings.
        call.pause().resume();
        // Idles 20 s so the player either starts or times out; in both cases the screen must still
        // show the answer button and not the call menu.
        LiveSupport.waitForPlayer();
        CallAnswerActivity a = call.get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_answer).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.layoutMenu).getVisibility());
    }

    @Test
    public void aCallEndedAtTheDoorClosesTheAnswerScreen() {
        String iotId = doorbell("0502");
        Intent intent = new Intent(JcoApplication.get(), CallAnswerActivity.class).putExtra("device_id", iotId);
        CallAnswerActivity a = Robolectric.buildActivity(CallAnswerActivity.class, intent).setup().get();
        // A callType 0 event for the same device finishes an answer screen that is already open.
        callEvent(iotId, 0);
        assertTrue(a.isFinishing());
    }

    @Test
    public void aQuickReplyIsSentToTheDoorbell() {
        String iotId = doorbell("0504");
        LiveSupport.main();
        Intent intent = new Intent(JcoApplication.get(), CallVoiceActivity.class).putExtra("device_id", iotId);
        CallVoiceActivity a = Robolectric.buildActivity(CallVoiceActivity.class, intent).setup().get();
        TestSupport.idle();
        a.findViewById(R.id.iv_quick_reply).performClick();
        TestSupport.idle();
        // Choosing the dialog's second row (index 1) shows up on the doorbell as quickresponse
        // value=2.
        LiveSupport.pick(ShadowDialog.getLatestDialog(), 1);
        assertTrue(LiveSupport.jcpList(iotId, "quickresponse").contains("value=2"));
    }

    @Test
    public void callSettingsSwitchTheAudioMode() {
        String iotId = doorbell("0505");
        Intent intent = new Intent(JcoApplication.get(), CallSettingActivity.class).putExtra("iotId", iotId).putExtra("chn_no", 1);
        CallSettingActivity a = Robolectric.buildActivity(CallSettingActivity.class, intent).setup().get();
        TestSupport.idle();
        // Opens the talk-mode choice; the next click selects phone mode.
        a.findViewById(R.id.ll_talk_mode).performClick();
        TestSupport.idle();
        a.findViewById(R.id.ll_phone_mode).performClick();
        // Idles two seconds so the setting reply and its success toast arrive.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(a.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
        // The stored duplex-speaker value for the camera becomes 1 once phone mode is set.
        assertEquals(1, com.evderix.jcoplus.device.util.DeviceUtil.getSetSupportDuplexSpeaker(iotId));
    }
}
