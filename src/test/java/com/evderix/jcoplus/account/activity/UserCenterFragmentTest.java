/*
 * Exercises the user tab of the main screen under Robolectric. Every test starts in setUp from an
 * armed click helper, a running server, an accepted agreement and region CHN. It then reaches the
 * tab through userTab, which signs in, builds the main screen, lets it settle and taps the user
 * tab. Where a test must show that a setting outlived the screen, it clears the activity stack and
 * calls userTab again for the same account. The static helpers country, userTab, next, text and
 * find are shared with the profile tests in UserInfoActivityTest.
 */
package com.evderix.jcoplus.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.account.activity.login.OALoginActivity;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.ResultMapUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The user tab: sign out, forced sign-out, push switch, customer service, voice-assistant binding. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterFragmentTest {

    /**
     * All of this is set before any activity is built, since userTab builds the main screen
     * straight away and it reads the agreement and region as it starts.
     */
    @Before
    public void setUp() {
        TestSupport.armClicks();
        TestSupport.server();
        TestSupport.agree();
        country("CHN");
    }

    @After
    public void tearDown() {
        TestSupport.idle();
        ActivityStackUtil.clearAll();
        TestSupport.signOut();
    }

    /**
     * Builds a Country whose iso code and area name are both the given code and stores it as the
     * SDK's region with a null second argument; static so the profile tests can set DEU the same
     * way.
     */
    static void country(String iso) {
        IoTSmart.Country c = new IoTSmart.Country();
        c.isoCode = iso;
        c.areaName = iso;
        IoTSmart.setCountry(c, null);
    }

    /** Signs in, opens the main screen and its user tab. */
    static MainActivity userTab(String account) {
        // Releasing the UserUtil singleton first means a repeated call for the same account, as
        // the read-back tests make, does not start from the user data of an earlier screen.
        UserUtil.getInstance().release();
        TestSupport.signIn(account);
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two seconds of looper time let the main screen finish its startup work before the tab is
        // tapped; one more second lets the user tab load the account data it shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        m.findViewById(R.id.nav_item_user).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return m;
    }

    /**
     * Picks the first UserCenterFragment among the activity's fragments; get() throws
     * NoSuchElementException if the user tab has not been added yet.
     */
    static UserCenterFragment fragment(MainActivity m) {
        return (UserCenterFragment) m.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UserCenterFragment).findFirst().get();
    }

    static String next(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Resolves a string resource through the running application, so expected toast texts follow
     * whatever locale the test runs in.
     */
    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void signOutReturnsToLogin() {
        MainActivity m = userTab("13900000931");
        assertEquals("13900000931", ((TextView) m.findViewById(R.id.tv_acount)).getText().toString());
        m.findViewById(R.id.btn_logout).performClick();
        // Sign-out asks for confirmation first; only the dialog's OK ends the session, opens login
        // and finishes the main screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_ok).performClick();
        TestSupport.idle();
        assertFalse(LoginBusiness.isLogin());
        assertEquals(OALoginActivity.class.getName(), next(m));
        assertTrue(m.isFinishing());
    }

    @Test
    public void rejectedSessionCodesForceSignOut() {
        MainActivity m = userTab("13900000932");
        // A code of 500 leaves the session in place, while 29003 ends it and shows a dialog whose
        // OK button opens login.
        ResultMapUtils.showError(m, null, new IoTResponse(500, "busy", "busy", "busy"));
        assertTrue(LoginBusiness.isLogin());
        ResultMapUtils.showError(m, null, new IoTResponse(29003, "session", "session", "session"));
        assertFalse(LoginBusiness.isLogin());
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.btn_tip_ok).performClick();
        assertEquals(OALoginActivity.class.getName(), next(m));
    }

    @Test
    public void pushSwitchIsKeptAndReadBack() {
        MainActivity m = userTab("13900000933");
        // The push switch is the check box inside the push row; it starts unchecked for a fresh
        // account.
        CheckBox push = m.findViewById(R.id.view_push).findViewById(R.id.right_check_box);
        assertFalse(push.isChecked());
        push.performClick();
        TestSupport.idle();
        assertEquals(text(R.string.set_success), ShadowToast.getTextOfLatestToast());
        // The stack is cleared and the tab rebuilt, so the checked state below must come from the
        // stored setting rather than from the old view.
        ActivityStackUtil.clearAll();
        MainActivity again = userTab("13900000933");
        assertTrue(((CheckBox) again.findViewById(R.id.view_push).findViewById(R.id.right_check_box)).isChecked());
    }

    @Test
    public void refusedPushChangePutsTheSwitchBack() {
        MainActivity m = userTab("13900000936");
        CheckBox push = m.findViewById(R.id.view_push).findViewById(R.id.right_check_box);
        // With the session ended, the change request fails; the screen then shows set_fail and
        // unchecks the box that the click had checked.
        TestSupport.signOut();
        push.performClick();
        TestSupport.idle();
        assertEquals(text(R.string.set_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(push.isChecked());
    }

    @Test
    public void customerServiceAsksForTheMicrophoneFirst() {
        MainActivity m = userTab("13900000934");
        m.findViewById(R.id.view_online_service).performClick();
        TestSupport.idle();
        // Without the microphone permission, the first tap only asks for it.
        assertTrue(shadowOf(m).getLastRequestedPermission() != null);
        // After the grant, the second tap gets past the permission step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        m.findViewById(R.id.view_online_service).performClick();
        TestSupport.idle();
        // The service stand-in opens no chat; it asks the app for the notification permission first.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.permit_notification_needed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void voiceAssistantBindAndUnbind() {
        MainActivity m = userTab("13900000935");
        // Tapping the voice-assistant row starts the authorization page for a result; the page is
        // built from that intent, and its WebView's client is handed a redirect carrying a code
        // parameter.
        m.findViewById(R.id.view_taobao_empower).performClick();
        ShadowActivity.IntentForResult auth = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(TMallGenieWebViewActivity.class.getName(), auth.intent.getComponent().getClassName());
        TMallGenieWebViewActivity page = Robolectric.buildActivity(TMallGenieWebViewActivity.class, auth.intent).setup().get();
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.vendor.example/?code=authcode&state=1");
        // On a redirect with a code, the page finishes and returns the code as the AuthCode extra;
        // feeding that result back to the main screen completes the binding.
        assertTrue(page.isFinishing());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals("authcode", result.getStringExtra("AuthCode"));
        shadowOf(m).receiveResult(auth.intent, Activity.RESULT_OK, result);
        TestSupport.idle();
        assertEquals(text(R.string.tm_empower_success), ShadowToast.getTextOfLatestToast());

        ActivityStackUtil.clearAll();
        MainActivity again = userTab("13900000935");
        // Once bound, the same row asks to unbind through a confirmation dialog instead of opening
        // the page.
        again.findViewById(R.id.view_taobao_empower).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_ok).performClick();
        TestSupport.idle();
        assertEquals(text(R.string.unbind_empower_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void voiceAssistantPageTakesTheCodeAtTheEndOfTheRedirect() {
        MainActivity m = userTab("13900000937");
        m.findViewById(R.id.view_taobao_empower).performClick();
        ShadowActivity.IntentForResult auth = shadowOf(m).getNextStartedActivityForResult();
        TMallGenieWebViewActivity page = Robolectric.buildActivity(TMallGenieWebViewActivity.class, auth.intent).setup().get();
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        // The code is read by parameter name, so it is found after state as well as before it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.vendor.example/?state=1&code=k7code");
        assertTrue(page.isFinishing());
        assertEquals("k7code", shadowOf(page).getResultIntent().getStringExtra("AuthCode"));
    }

    @Test
    public void voiceAssistantPageWithoutACodeIsRefusedInASentence() {
        MainActivity m = userTab("13900000936");
        m.findViewById(R.id.view_taobao_empower).performClick();
        ShadowActivity.IntentForResult auth = shadowOf(m).getNextStartedActivityForResult();
        TMallGenieWebViewActivity page = Robolectric.buildActivity(TMallGenieWebViewActivity.class, auth.intent).setup().get();
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        // An empty code still finishes the page with a result; the main screen gets it back and
        // answers with the refusal sentence checked below.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.vendor.example/?code=&state=1");
        shadowOf(m).receiveResult(auth.intent, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        TestSupport.idle();
        assertEquals("Taobao did not confirm the authorization. Please try again.", ShadowToast.getTextOfLatestToast());
    }

    @SuppressWarnings("unchecked")
    static <T> T find(android.view.View v, Class<T> type) {
        if (type.isInstance(v)) {
            return (T) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
