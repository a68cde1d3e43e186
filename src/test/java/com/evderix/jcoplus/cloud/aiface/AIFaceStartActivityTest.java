/*
 * Checks the privacy agreement on the face-recognition start screen. On a first visit the
 * agreement panel shows, and start is refused until the tick box is clicked. After that, start
 * records the signed agreement on the server with agree set to "1" and opens the add-tip screen
 * for the same device. A later visit, or a return from the tip screen, finds the panel hidden.
 * Start then goes straight to adding faces without sending a new sign request. Each test uses its
 * own account and device id.
 */
package com.evderix.jcoplus.cloud.aiface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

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

/** Face recognition: the service agreement must be accepted before faces can be added. */
@RunWith(RobolectricTestRunner.class)
public class AIFaceStartActivityTest {

    @After
    public void tearDown() {
        CloudSupport.signOut();
    }

    /** Opens the face screen as the AI service list's face entry does. */
    private static AIFaceStartActivity open(String iotId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AIFaceStartActivity.class);
        // The device id goes under "device_id", the same extra the tip screen's intent is checked
        // to carry.
        intent.putExtra("device_id", iotId);
        AIFaceStartActivity activity = Robolectric.buildActivity(AIFaceStartActivity.class, intent).setup().get();
        // A condition that is never true makes idleUntil run the looper for its whole limit of 1,
        // giving the screen's startup requests time to answer before the test inspects it.
        TestSupport.idleUntil(() -> false, 1);
        return activity;
    }

    @Test
    public void acceptedAgreementLeadsToAddingAFace() {
        VendorServer server = TestSupport.server();
        CloudSupport.signIn("13800004503");
        AIFaceStartActivity activity = open("dev-face-4503");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_pact_show).getVisibility());

        // Start without ticking the agreement is refused.
        activity.findViewById(R.id.btn_face_start).performClick();
        assertEquals(activity.getString(R.string.face_warm_agree_please), ShadowToast.getTextOfLatestToast());

        TestSupport.idle();
        // Ticking iv_select accepts the agreement. Idling before and after lets the refusal toast
        // and the tick settle before start is pressed again.
        activity.findViewById(R.id.iv_select).performClick();
        TestSupport.idle();
        activity.findViewById(R.id.btn_face_start).performClick();
        // Start now sends the sign request first, so the test waits until an activity start is
        // queued; peek leaves it in place for getNextStartedActivity to take.
        assertTrue(TestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 30));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AIFaceAddTipActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("dev-face-4503", next.getStringExtra("device_id"));
        // The last request on the sign-status path must carry agree = "1".
        assertEquals("1", CloudSupport.lastReceived("/userInfoTask/v2/setUserAIPrivacyAgreementSignStatus").get("agree"));

        // The next visit finds the agreement signed and hides it.
        AIFaceStartActivity again = open("dev-face-4503");
        assertTrue(TestSupport.idleUntil(() -> again.findViewById(R.id.linear_pact_show).getVisibility() == View.GONE, 30));
    }

    @Test
    public void onceAcceptedTheAgreementLeavesAndTheButtonAddsFaces() {
        CloudSupport.signIn("13800004506");
        AIFaceStartActivity activity = open("dev-face-4506");
        activity.findViewById(R.id.iv_select).performClick();
        TestSupport.idle();
        activity.findViewById(R.id.btn_face_start).performClick();
        assertTrue(TestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 30));
        shadowOf(activity).getNextStartedActivity();
        // Counting the sign requests so far lets the end of the test prove that the second start
        // sent none.
        int signed = TestSupport.server().received("/userInfoTask/v2/setUserAIPrivacyAgreementSignStatus").size();

        // Back from the tip screen, the agreement is gone and the button adds a face without signing again.
        assertTrue(TestSupport.idleUntil(() -> activity.findViewById(R.id.linear_pact_show).getVisibility() == View.GONE, 30));
        // A further limit-1 run of the looper lets the button accept another click before the
        // second tap.
        TestSupport.idleUntil(() -> false, 1);
        activity.findViewById(R.id.btn_face_start).performClick();
        TestSupport.idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AIFaceAddTipActivity.class.getName(), next.getComponent().getClassName());
        // Equal counts mean the tip screen opened without signing again.
        assertEquals(signed, TestSupport.server().received("/userInfoTask/v2/setUserAIPrivacyAgreementSignStatus").size());
    }
}
