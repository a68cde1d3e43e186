/*
 * Robolectric tests for registering, and for resetting a password, by phone and by e-mail, all
 * started from OALoginActivity. choose opens the register or reset chooser dialog and builds
 * whichever screen it started. The SDK screens' inputs are reached by private field name through
 * ReflectionHelpers. Verification codes are read from AccountServer after tapping send.
 * fillPassword runs the password step that was opened for result and hands its result back.
 * Outcomes are confirmed through the session's calling code and through canSignIn, which calls the
 * server directly. registerByPhone is package-visible and is reused by OALoginActivityTest.
 */
package com.evderix.jcoplus.account.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.sdk.android.openaccount.model.SessionData;
import com.alibaba.sdk.android.openaccount.rpc.AccountServer;
import com.alibaba.sdk.android.openaccount.session.SessionManagerService;
import com.alibaba.sdk.android.openaccount.ui.widget.CheckCodeInputBox;
import com.alibaba.sdk.android.openaccount.ui.widget.InputBoxWithClear;
import com.alibaba.sdk.android.openaccount.ui.widget.PasswordInputBox;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.account.activity.CountryListActivity;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.util.ActivityStackUtil;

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
import org.robolectric.util.ReflectionHelpers;

/** Register by phone and by e-mail, and reset the password by phone and by e-mail, from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class OARegisterActivityTest {

    @Before
    public void setUp() {
        TestSupport.armClicks();
        TestSupport.server();
        TestSupport.agree();
        // The default region is Germany, given by ISO code and name only. Tests that need another
        // region replace it with their own.
        IoTSmart.Country de = new IoTSmart.Country();
        de.isoCode = "DEU";
        de.areaName = "Germany";
        IoTSmart.setCountry(de, null);
    }

    @After
    public void tearDown() {
        TestSupport.idle();
        ActivityStackUtil.clearAll();
        TestSupport.signOut();
    }

    /**
     * Reads a private field by name. The type is inferred from the assignment target, so a wrong
     * target type fails with ClassCastException at the caller.
     */
    static <T> T field(Object o, String name) {
        return ReflectionHelpers.getField(o, name);
    }

    /**
     * Password boxes and clear boxes expose their EditText through different widget types. Any
     * widget other than PasswordInputBox is cast to InputBoxWithClear, and another type makes that
     * cast throw.
     */
    static void type(Object screen, String box, String text) {
        Object b = field(screen, box);
        (b instanceof PasswordInputBox ? ((PasswordInputBox) b).getEditText() : ((InputBoxWithClear) b).getEditText()).setText(text);
    }

    /**
     * Send is tapped first so the server has a code for this phone or e-mail, and getSentCode then
     * reads back that code.
     */
    static void typeCode(Object screen, String box, String address) {
        CheckCodeInputBox b = field(screen, box);
        b.getSendButton().performClick();
        b.getInputBoxWithClear().getEditText().setText(AccountServer.getSentCode(address));
    }

    /** Opens the login screen and picks phone or e-mail in its register or reset chooser. */
    private static Activity choose(OALoginActivity login, boolean register, boolean phone) {
        // The register link is a ClickableSpan inside tvRegister's text, so its first span is
        // invoked directly. The reset path instead clicks the resetPasswordTV field.
        if (register) {
            TextView tv = login.findViewById(R.id.tvRegister);
            Spanned text = (Spanned) tv.getText();
            text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(tv);
        } else {
            ((TextView) field(login, "resetPasswordTV")).performClick();
        }
        // Both paths end in the same chooser dialog. The started screen is built from its recorded
        // Intent, using the class the Intent names, so callers get the actual screen type.
        ShadowDialog.getLatestDialog().findViewById(phone ? R.id.btn_register_phone : R.id.btn_register_email).performClick();
        Intent i = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(classOf(i), i).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent i) {
        try {
            return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The step screen opened for result: runs it with its extras and hands its result back. */
    private static Activity fillPassword(Activity step, String password) {
        // The password screen is built from the Intent it was started with, so it receives the
        // step screen's extras.
        Intent i = shadowOf(step).getNextStartedActivityForResult().intent;
        Activity fill = Robolectric.buildActivity(classOf(i), i).setup().get();
        type(fill, "passwordInputBox", password);
        ((android.view.View) field(fill, "next")).performClick();
        TestSupport.idle();
        // After next, the password screen must have finished itself. Its result code is then
        // passed back to the step screen with no data Intent.
        assertTrue(fill.isFinishing());
        shadowOf(step).receiveResult(i, shadowOf(fill).getResultCode(), null);
        TestSupport.idle();
        return fill;
    }

    /**
     * Calls the loginRequest operation on AccountServer with loginId and password. It returns true
     * only for CODE_SUCCESS and needs no screen, so it can check a password after sign-out.
     */
    static boolean canSignIn(String id, String password) {
        java.util.Map<String, Object> p = new java.util.HashMap<>();
        p.put("loginId", id);
        p.put("password", password);
        return AccountServer.invoke("loginRequest", p, "login").code == AccountServer.CODE_SUCCESS;
    }

    private static String next(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Registers the number from the login screen's register-by-phone choice, after picking the region on the page if one is given; returns the login screen. */
    static OALoginActivity registerByPhone(String mobile, String password, String region) {
        OALoginActivity login = Robolectric.buildActivity(OALoginActivity.class).setup().get();
        Activity reg = choose(login, true, true);
        assertEquals(OARegisterActivity.class, reg.getClass());
        // A null region leaves the page's own region. Otherwise the location is tapped, and each
        // row whose item equals the name exactly, such as "Germany", is clicked.
        if (region != null) {
            reg.findViewById(R.id.tvLocation).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(reg).getNextStartedActivityForResult();
            CountryListActivity list = Robolectric.buildActivity(CountryListActivity.class, pick.intent).setup().get();
            TestSupport.idle();
            ListView rows = list.findViewById(R.id.lv_country);
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                if (region.equals(rows.getAdapter().getItem(i))) rows.performItemClick(null, i, i);
            }
            // Only the list's result code is passed back, with a null data Intent.
            shadowOf(reg).receiveResult(pick.intent, shadowOf(list).getResultCode(), null);
            TestSupport.idle();
        }
        type(reg, "mobileInputBox", mobile);
        typeCode(reg, "smsCodeInputBox", mobile);
        ((CheckBox) reg.findViewById(R.id.check_agree_private)).setChecked(true);
        ((android.view.View) field(reg, "next")).performClick();
        TestSupport.idle();
        // The register page opens the password step for result, and fillPassword completes it.
        fillPassword(reg, password);
        return login;
    }

    @Test
    public void registerByPhoneSignsInToMain() {
        // The global region is Austria, but Germany is picked on the page. The session's
        // mobileLocationCode of "49" shows that the page choice is the one used.
        IoTSmart.Country at = new IoTSmart.Country();
        at.isoCode = "AUT";
        IoTSmart.setCountry(at, null);
        OALoginActivity login = registerByPhone("13900000921", "secret921", "Germany");
        assertTrue(LoginBusiness.isLogin());
        assertEquals(MainActivity.class.getName(), next(login));
        // the number is registered under the calling code of the region picked on the page (Germany's)
        SessionData session = field(SessionManagerService.getInstance(), "sessionData");
        assertEquals("49", session.mobileLocationCode);
        TestSupport.signOut();
        assertTrue(canSignIn("13900000921", "secret921"));
    }

    @Test
    public void resetByPhoneSendsTheCallingCodePickedInTheSelector() {
        // The account is registered under setUp's Germany, and the reset screen then opens under
        // Austria.
        registerByPhone("13900000926", "old926pw", null);
        TestSupport.signOut();
        ActivityStackUtil.clearAll();
        IoTSmart.Country at = new IoTSmart.Country();
        at.isoCode = "AUT";
        IoTSmart.setCountry(at, null);
        OALoginActivity login = Robolectric.buildActivity(OALoginActivity.class).setup().get();
        Activity reset = choose(login, false, true);
        // the box shows the region's code; a tap on it opens the country selector, where Germany is picked
        ViewGroup box = field(reset, "mobileInputBox");
        // The box's first child is the calling-code text view, which shows +43 for Austria.
        assertEquals("+43", ((TextView) box.getChildAt(0)).getText().toString());
        box.getChildAt(0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(reset).getNextStartedActivityForResult();
        Activity selector = Robolectric.buildActivity(classOf(pick.intent), pick.intent).setup().get();
        TestSupport.idle();
        // The selector's list is reached as the first child of android.R.id.content rather than by
        // an id.
        ListView countries = (ListView) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < countries.getAdapter().getCount(); i++) {
            if ("Germany".equals(countries.getAdapter().getItem(i))) {
                countries.performItemClick(null, i, i);
            }
        }
        // Unlike registerByPhone, this passes the selector's result Intent along with the code,
        // and the box must then read +49.
        shadowOf(reset).receiveResult(pick.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        TestSupport.idle();
        assertEquals("+49", ((TextView) box.getChildAt(0)).getText().toString());

        type(reset, "mobileInputBox", "13900000926");
        typeCode(reset, "smsCodeInputBox", "13900000926");
        ((android.view.View) field(reset, "next")).performClick();
        TestSupport.idle();
        fillPassword(reset, "new926pw");
        // The new password is confirmed directly against the server.
        assertTrue(canSignIn("13900000926", "new926pw"));
    }

    @Test
    public void sameNumberRegistersUnderTwoCallingCodesAsTwoAccounts() {
        registerByPhone("15100000602", "secret49", "Germany");
        // Session data is read right after each registration. Different userIds under 49 and 81
        // show the same number makes two accounts.
        SessionData german = field(SessionManagerService.getInstance(), "sessionData");
        TestSupport.signOut();
        ActivityStackUtil.clearAll();
        registerByPhone("15100000602", "secret81", "Japan");
        SessionData japanese = field(SessionManagerService.getInstance(), "sessionData");
        assertEquals("81", japanese.mobileLocationCode);
        assertTrue(!german.userId.equals(japanese.userId));
        TestSupport.signOut();
        // Signing in under +49 with the German password succeeds, which confirms the first account
        // still exists unchanged.
        IoTSmart.Country de = new IoTSmart.Country();
        de.isoCode = "DEU";
        de.code = "49";
        IoTSmart.setCountry(de, null);
        OALoginActivityTest.login("15100000602", "secret49", true);
        assertTrue(LoginBusiness.isLogin());
    }

    @Test
    public void resetCodeIsSentOnlyUnderTheAccountsCallingCode() {
        registerByPhone("15100000603", "old603pw", "Germany");
        TestSupport.signOut();
        // under +43 the number has no account; under +49 it has
        sendResetCode("AUT", "15100000603");
        assertEquals("This account is not registered", ShadowToast.getTextOfLatestToast());
        sendResetCode("DEU", "15100000603");
        assertEquals("The verification code was sent", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the reset-by-phone screen in the region and taps send-code for the number. */
    private static void sendResetCode(String region, String mobile) {
        // Starts from an empty stack and a region given by ISO code only, then taps send. The
        // caller reads the resulting toast.
        ActivityStackUtil.clearAll();
        IoTSmart.Country c = new IoTSmart.Country();
        c.isoCode = region;
        IoTSmart.setCountry(c, null);
        Activity reset = choose(Robolectric.buildActivity(OALoginActivity.class).setup().get(), false, true);
        type(reset, "mobileInputBox", mobile);
        ((CheckCodeInputBox) field(reset, "smsCodeInputBox")).getSendButton().performClick();
    }

    @Test
    public void registerWithoutConsentOrWithWrongCodeStops() {
        // Without consent, next shows the agree-please toast. With consent but a code of "x", it
        // shows "Wrong verification code".
        OALoginActivity login = Robolectric.buildActivity(OALoginActivity.class).setup().get();
        Activity reg = choose(login, true, true);
        type(reg, "mobileInputBox", "13900000922");
        typeCode(reg, "smsCodeInputBox", "13900000922");
        ((android.view.View) field(reg, "next")).performClick();
        TestSupport.idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.sevice_warm_agree_please), ShadowToast.getTextOfLatestToast());
        ((CheckBox) reg.findViewById(R.id.check_agree_private)).setChecked(true);
        CheckCodeInputBox code = field(reg, "smsCodeInputBox");
        code.getInputBoxWithClear().getEditText().setText("x");
        ((android.view.View) field(reg, "next")).performClick();
        TestSupport.idle();
        assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult started;
        // Drains every recorded for-result start and asserts that none opened
        // OACofirmRegisterActivity.
        while ((started = shadowOf(reg).getNextStartedActivityForResult()) != null) {
            assertTrue(!OACofirmRegisterActivity.class.getName().equals(started.intent.getComponent().getClassName()));
        }
    }

    @Test
    public void registerByEmailSignsInToMain() {
        OALoginActivity login = Robolectric.buildActivity(OALoginActivity.class).setup().get();
        Activity reg = choose(login, true, false);
        assertEquals(OAEmailRegisterActivity.class, reg.getClass());
        type(reg, "mailInputBox", "register@example.com");
        typeCode(reg, "emailCodeInputBox", "register@example.com");
        type(reg, "passwordInputBox", "secret923");
        ((CheckBox) reg.findViewById(R.id.check_agree_private)).setChecked(true);
        ((android.view.View) field(reg, "sendEmailButton")).performClick();
        TestSupport.idle();
        assertTrue(LoginBusiness.isLogin());
        assertEquals(MainActivity.class.getName(), next(login));
    }

    @Test
    public void resetByPhoneSetsTheNewPassword() {
        // The phone reset path opens PhoneRestActivity. After the new password is set, the user is
        // signed in and sent to MainActivity.
        TestSupport.register("13900000924", "old924pw");
        OALoginActivity login = Robolectric.buildActivity(OALoginActivity.class).setup().get();
        Activity reset = choose(login, false, true);
        assertEquals(PhoneRestActivity.class, reset.getClass());
        type(reset, "mobileInputBox", "13900000924");
        typeCode(reset, "smsCodeInputBox", "13900000924");
        ((android.view.View) field(reset, "next")).performClick();
        TestSupport.idle();
        fillPassword(reset, "new924pw");
        assertTrue(LoginBusiness.isLogin());
        assertEquals(MainActivity.class.getName(), next(login));
        assertTrue(canSignIn("13900000924", "new924pw"));
    }

    @Test
    public void resetByEmailSetsTheNewPassword() {
        // The e-mail account is first created through the register-by-e-mail screen and then
        // signed out, so the reset runs against an existing account.
        OALoginActivity login = Robolectric.buildActivity(OALoginActivity.class).setup().get();
        Activity reg = choose(login, true, false);
        type(reg, "mailInputBox", "reset@example.com");
        typeCode(reg, "emailCodeInputBox", "reset@example.com");
        type(reg, "passwordInputBox", "old925pw");
        ((CheckBox) reg.findViewById(R.id.check_agree_private)).setChecked(true);
        ((android.view.View) field(reg, "sendEmailButton")).performClick();
        TestSupport.idle();
        TestSupport.signOut();
        ActivityStackUtil.clearAll();

        login = Robolectric.buildActivity(OALoginActivity.class).setup().get();
        Activity reset = choose(login, false, false);
        assertEquals(EmailRestActivity.class, reset.getClass());
        type(reset, "mailInputBox", "reset@example.com");
        // On the e-mail reset screen, the code box field is named checkCodeInputBox rather than
        // emailCodeInputBox.
        typeCode(reset, "checkCodeInputBox", "reset@example.com");
        ((android.view.View) field(reset, "next")).performClick();
        TestSupport.idle();
        fillPassword(reset, "new925pw");
        assertTrue(LoginBusiness.isLogin());
        assertTrue(canSignIn("reset@example.com", "new925pw"));
    }
}
