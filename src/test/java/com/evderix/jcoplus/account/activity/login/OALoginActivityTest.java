/*
 * Robolectric tests for signing in by password in OALoginActivity and by SMS code in
 * VerificationCodeLoginActivity. Each test checks where its path leads: MainActivity, a toast, the
 * agreement dialog or the country list. setUp fixes the region to Germany with calling code 49.
 * The last test shows that sign-in looks accounts up per calling code. The helpers login, idField,
 * passwordField and find are package-visible and are reused by OARegisterActivityTest. Navigation
 * is checked by reading the Intent Robolectric recorded and building the next screen from it.
 */
package com.evderix.jcoplus.account.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.sdk.android.openaccount.rpc.AccountServer;
import com.alibaba.sdk.android.openaccount.ui.widget.InputBoxWithHistory;
import com.alibaba.sdk.android.openaccount.ui.widget.PasswordInputBox;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.account.activity.CountryListActivity;
import com.evderix.jcoplus.account.activity.UserCenterFragment;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.SharedPreferencesUtil;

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

@RunWith(RobolectricTestRunner.class)
public class OALoginActivityTest {

    @Before
    public void setUp() {
        TestSupport.armClicks();
        TestSupport.server();
        TestSupport.agree();
        SharedPreferencesUtil.setSplashVersionCode(1);
        // Because sign-in is scoped by calling code, tests here sign in under +49 unless they set
        // another region themselves.
        IoTSmart.Country de = new IoTSmart.Country();
        de.isoCode = "DEU";
        de.areaName = "Germany";
        de.code = "49";
        IoTSmart.setCountry(de, null);
    }

    @After
    public void tearDown() {
        TestSupport.idle();
        ActivityStackUtil.clearAll();
        TestSupport.signOut();
    }

    /**
     * The input fields are found by widget type in the window's view tree. The first
     * InputBoxWithHistory found is taken as the account field, and the first PasswordInputBox as
     * the password field.
     */
    static EditText idField(Activity a) {
        return find(a.getWindow().getDecorView(), InputBoxWithHistory.class).getEditText();
    }

    static EditText passwordField(Activity a) {
        return find(a.getWindow().getDecorView(), PasswordInputBox.class).getEditText();
    }

    /**
     * Depth-first, pre-order search. It returns v itself if v is of the type, otherwise the first
     * match found in child order, or null if there is none. For example, with decor → LinearLayout
     * → PasswordInputBox it descends two levels and returns the box. isInstance has already
     * checked the type before the cast, which is why the unchecked warning is suppressed.
     */
    @SuppressWarnings("unchecked")
    static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return (T) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Builds a fresh login screen, fills both fields and sets the consent box, then taps the view
     * that findViewById("next") returns. It idles before returning, so the caller's assertions see
     * the outcome of the sign-in.
     */
    static OALoginActivity login(String id, String password, boolean agree) {
        OALoginActivity a = Robolectric.buildActivity(OALoginActivity.class).setup().get();
        idField(a).setText(id);
        passwordField(a).setText(password);
        ((CheckBox) a.findViewById(R.id.check_agree_private)).setChecked(agree);
        a.findViewById("next").performClick();
        TestSupport.idle();
        return a;
    }

    /**
     * Returns the class name of the next recorded started activity, or null if none was started.
     * Each call consumes one recorded Intent, so a second call sees the one after it.
     */
    private static String next(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void passwordSignInOpensMainWithFiveTabs() {
        TestSupport.register("13900000911", "secret911");
        OALoginActivity a = login("13900000911", "secret911", true);
        assertTrue(LoginBusiness.isLogin());
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity m = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Runs two seconds of main-looper time, so work that MainActivity posts with a delay of up
        // to two seconds during startup has run before the tabs are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Four tabs are checked for visibility here. The user tab is checked separately, by
        // tapping it and expecting a visible UserCenterFragment.
        for (int id : new int[]{R.id.nav_item_device, R.id.nav_item_message, R.id.nav_item_share, R.id.nav_item_cloud}) {
            assertTrue(m.findViewById(id).isShown());
        }
        m.findViewById(R.id.nav_item_user).performClick();
        TestSupport.idle();
        // The fragment list is the assertion message, so a failure shows which fragments were
        // there instead.
        assertTrue(m.getSupportFragmentManager().getFragments().toString(),
                m.getSupportFragmentManager().getFragments().stream()
                        .anyMatch(f -> f instanceof UserCenterFragment && f.isVisible()));
    }

    @Test
    public void rememberedAccountIsFilledInNextTime() {
        TestSupport.register("13900000912", "secret912");
        ((CheckBox) Robolectric.buildActivity(OALoginActivity.class).setup().get()
                .findViewById(R.id.check_password)).setChecked(true);
        login("13900000912", "secret912", true);
        // After signing out, a brand-new login screen must come pre-filled with both the account
        // and the password.
        TestSupport.signOut();
        OALoginActivity again = Robolectric.buildActivity(OALoginActivity.class).setup().get();
        assertEquals("13900000912", idField(again).getText().toString());
        assertEquals("secret912", passwordField(again).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServiceMessageAndStays() {
        TestSupport.register("13900000913", "secret913");
        OALoginActivity a = login("13900000913", "wrong913", true);
        // The expected text is the service's own message, a literal rather than an app string
        // resource.
        assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
        assertEquals(null, next(a));
        assertTrue(!LoginBusiness.isLogin());
    }

    @Test
    public void withoutConsentTheAgreementDialogAsksFirst() {
        TestSupport.register("13900000914", "secret914");
        // With consent unticked, the agreement dialog appears and sign-in has not happened yet.
        // Confirming the dialog then carries the sign-in through to MainActivity without a second
        // tap on next.
        OALoginActivity a = login("13900000914", "secret914", false);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!LoginBusiness.isLogin());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_ok).performClick();
        TestSupport.idle();
        assertEquals(MainActivity.class.getName(), next(a));
    }

    @Test
    public void emptyPasswordKeepsLoginDisabled() {
        OALoginActivity a = Robolectric.buildActivity(OALoginActivity.class).setup().get();
        idField(a).setText("13900000915");
        // A phone number alone is not enough: with no password, the next view stays disabled.
        assertTrue(!a.findViewById("next").isEnabled());
    }

    @Test
    public void noRegionSendsLoginToTheCountryList() {
        // With no country set, merely building the login screen starts the country list, with
        // firstLoad set to true. The default of false in getBooleanExtra makes a missing extra
        // fail the assertion.
        IoTSmart.setCountry(null, null);
        OALoginActivity a = Robolectric.buildActivity(OALoginActivity.class).setup().get();
        Intent list = shadowOf(a).getNextStartedActivity();
        assertEquals(CountryListActivity.class.getName(), list.getComponent().getClassName());
        assertTrue(list.getBooleanExtra("firstLoad", false));
    }

    @Test
    public void smsCodeSignIn() {
        TestSupport.register("13900000916", "secret916");
        VerificationCodeLoginActivity a = Robolectric.buildActivity(VerificationCodeLoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_phone_input)).setText("13900000916");
        a.findViewById(R.id.tv_send_sms).performClick();
        TestSupport.idle();
        // The first code entered is made different from the sent one: "111111" if the sent code
        // happens to be "000000", otherwise "000000". This forces the wrong-code toast before the
        // real code signs in.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.send_sms_succ), ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_sms_input)).setText("000000".equals(AccountServer.getSentCode("13900000916")) ? "111111" : "000000");
        ((CheckBox) a.findViewById(R.id.check_agree_private)).setChecked(true);
        a.findViewById(R.id.view_login).performClick();
        TestSupport.idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.mobile_code_login_erro), ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_sms_input)).setText(AccountServer.getSentCode("13900000916"));
        a.findViewById(R.id.view_login).performClick();
        TestSupport.idle();
        assertTrue(LoginBusiness.isLogin());
        assertEquals(MainActivity.class.getName(), next(a));
    }

    @Test
    public void smsLoginWithoutPhoneAsksForIt() {
        VerificationCodeLoginActivity a = Robolectric.buildActivity(VerificationCodeLoginActivity.class).setup().get();
        a.findViewById(R.id.view_login).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_input_phone), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountSignsInByPasswordAndSmsOnlyUnderItsCallingCode() {
        // The number is registered under Germany's +49 and signs in there. It is then tried under
        // Japan's +81, which reports it as not registered.
        OARegisterActivityTest.registerByPhone("15100000601", "secret601", "Germany");
        TestSupport.signOut();
        ActivityStackUtil.clearAll();
        login("15100000601", "secret601", true);
        assertTrue(LoginBusiness.isLogin());
        TestSupport.signOut();
        IoTSmart.Country region = new IoTSmart.Country();
        region.isoCode = "JPN";
        region.code = "81";
        IoTSmart.setCountry(region, null);
        login("15100000601", "secret601", true);
        assertEquals("This account is not registered", ShadowToast.getTextOfLatestToast());
        assertTrue(!LoginBusiness.isLogin());
        // nor under a region that has no calling code
        region.isoCode = "ATA";
        region.code = null;
        IoTSmart.setCountry(region, null);
        login("15100000601", "secret601", true);
        assertTrue(!LoginBusiness.isLogin());

        // by SMS: the screen starts at +86, where no code is sent; under +49 the code signs in, and only there
        VerificationCodeLoginActivity a = Robolectric.buildActivity(VerificationCodeLoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_phone_input)).setText("15100000601");
        ((CheckBox) a.findViewById(R.id.check_agree_private)).setChecked(true);
        a.findViewById(R.id.tv_send_sms).performClick();
        TestSupport.idle();
        assertEquals("This account is not registered", ShadowToast.getTextOfLatestToast());
        // Picks Germany in the list, and the shown code must change to +49 before a code is
        // requested again.
        pickCallingCode(a, "Germany  +49");
        assertEquals("+49", ((android.widget.TextView) a.findViewById(R.id.tv_mobileLocation_code)).getText().toString());
        a.findViewById(R.id.tv_send_sms).performClick();
        TestSupport.idle();
        ((EditText) a.findViewById(R.id.et_sms_input)).setText(AccountServer.getSentCode("15100000601"));
        // The code sent under +49 is entered, then the calling code is switched back to +86. Login
        // there must fail, and switching back to +49 then signs in.
        pickCallingCode(a, "China  +86");
        a.findViewById(R.id.view_login).performClick();
        TestSupport.idle();
        assertTrue(!LoginBusiness.isLogin());
        pickCallingCode(a, "Germany  +49");
        a.findViewById(R.id.view_login).performClick();
        TestSupport.idle();
        assertTrue(LoginBusiness.isLogin());
    }

    /** Taps the SMS screen's calling code and picks the list's row with the given text. */
    private static void pickCallingCode(VerificationCodeLoginActivity a, String row) {
        a.findViewById(R.id.tv_mobileLocation_code).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(CountryListActivity.class.getName(), pick.getComponent().getClassName());
        CountryListActivity list = Robolectric.buildActivity(CountryListActivity.class, pick).setup().get();
        TestSupport.idle();
        android.widget.ListView rows = list.findViewById(R.id.lv_country);
        // Keeps the last index whose text equals row exactly, including the double space in
        // "Germany  +49", or -1 if no row matches.
        int at = -1;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (String.valueOf(rows.getAdapter().getItem(i)).equals(row)) at = i;
        }
        assertTrue("no " + row + " among " + rows.getAdapter().getCount() + " rows", at >= 0);
        // performItemClick needs the row's own view, so it is built through the adapter's getView.
        // The list's result is then handed back with receiveResult, because the two screens were
        // built separately.
        rows.performItemClick(rows.getAdapter().getView(at, null, rows), at, at);
        shadowOf(a).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }
}
