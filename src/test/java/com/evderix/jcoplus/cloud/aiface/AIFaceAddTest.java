/*
 * Drives the face-adding screens through Robolectric. The tip screen's add button must start the
 * upload screen. With no face pictures in the cloud, the upload screen shows the upload-failure
 * toast and finishes. The remark screen refuses an empty name and returns the picked one as its
 * result. Each test signs in with its own account, and tearDown signs out so no session carries
 * into the next test.
 */
package com.evderix.jcoplus.cloud.aiface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.cloud.CloudSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Adding a face: the tip screen, the upload screen (the IoT cloud stores no face pictures) and the name screen. */
@RunWith(RobolectricTestRunner.class)
public class AIFaceAddTest {

    @After
    public void tearDown() {
        CloudSupport.signOut();
    }

    @Test
    public void uploadStopsWhereTheCloudStoresNoFacePictures() {
        CloudSupport.signIn("13800004504");
        Intent tipIntent = new Intent(RuntimeEnvironment.getApplication(), AIFaceAddTipActivity.class);
        tipIntent.putExtra("device_id", "dev-face-4504");
        // setup() takes the activity through create, start and resume, so its views exist before
        // the button is clicked.
        AIFaceAddTipActivity tip = Robolectric.buildActivity(AIFaceAddTipActivity.class, tipIntent).setup().get();
        tip.findViewById(R.id.btn_face_add).performClick();
        // Robolectric only records started activities, so the upload screen is built by hand from
        // the recorded intent.
        Intent uploadIntent = shadowOf(tip).getNextStartedActivity();
        assertEquals(AIAddFaceUploadActivity.class.getName(), uploadIntent.getComponent().getClassName());

        AIAddFaceUploadActivity upload = Robolectric.buildActivity(AIAddFaceUploadActivity.class, uploadIntent).setup().get();
        // The upload answer comes asynchronously, so the test idles until the failure toast
        // appears, with 30 as the idleUntil limit; assertTrue fails if it never shows.
        assertTrue(TestSupport.idleUntil(() -> upload.getString(R.string.face_upload_fail_tip).equals(ShadowToast.getTextOfLatestToast()), 30));
        assertTrue(upload.isFinishing());
    }

    @Test
    public void remarkScreenReturnsTheChosenName() {
        CloudSupport.signIn("13800004505");
        AIFaceRemarkActivity remark = Robolectric.buildActivity(AIFaceRemarkActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AIFaceRemarkActivity.class)).setup().get();
        // Save with no name picked must be refused with the no-empty toast.
        remark.findViewById(R.id.btn_nick_save).performClick();
        assertEquals(remark.getString(R.string.put_remarks_no_empty), ShadowToast.getTextOfLatestToast());

        // Idling between taps lets posted work settle; the father button picks the name that save
        // then returns under the "creatUserName" extra.
        TestSupport.idle();
        remark.findViewById(R.id.btn_location_father).performClick();
        TestSupport.idle();
        remark.findViewById(R.id.btn_nick_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(remark).getResultCode());
        assertEquals(remark.getString(R.string.put_remarks_tip_father), shadowOf(remark).getResultIntent().getStringExtra("creatUserName"));
    }
}
