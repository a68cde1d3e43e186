/*
 * Drives the launch screen under Robolectric through each route it can take at startup. A first
 * launch shows the agreement dialog, and the tests check its agree, disagree and link actions.
 * Launches that have passed the agreement are routed to the main screen, local mode, login or the
 * country list, depending on sign-in state, Wi-Fi SSID and the stored region. Every test builds
 * the screen through start, which also advances the main looper so delayed routing has run. Each
 * test then reads where the screen went through next or the shadow's started-activity queue.
 */
package com.evderix.jcoplus.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.IoTSmart;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.account.activity.login.OALoginActivity;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.localconnect.activity.LocalMainActivity;
import com.evderix.jcoplus.ui.dialog.RegisterAgreementDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.LanguageUtil;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.stubs.server.VendorServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * Idling first lets work the test left queued run before the activity stack and session are
     * cleared, so it cannot act on the next test's fresh state.
     */
    @After
    public void tearDown() {
        TestSupport.idle();
        ActivityStackUtil.clearAll();
        TestSupport.signOut();
    }

    /**
     * setup() takes the activity through create, start and resume; advancing the looper clock by
     * three seconds then runs any task the screen posted with a delay up to that long, such as its
     * routing step.
     */
    private static Activity start() {
        Activity a = Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return a;
    }

    /**
     * Returns null when nothing was started, which lets a test assert that no navigation happened;
     * each call consumes one started intent, so a second call yields the following one.
     */
    private static String next(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Marks the agreement accepted and the splash version as seen, so the launch goes past the
     * agreement dialog and guide straight to routing.
     */
    private static void returning() {
        TestSupport.agree();
        SharedPreferencesUtil.setSplashVersionCode(1);
    }

    @Test
    public void agreeingStartsTheSdksAndOpensTheGuideThenLogin() {
        // The server is shared across tests, so the count of product-type requests is taken before
        // launch and the later wait looks for a new one rather than an old one.
        VendorServer server = TestSupport.server();
        int tables = server.received("/deviceTask/v2/queryProductType").size();
        Activity a = start();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof RegisterAgreementDialog && d.isShowing());
        d.findViewById(R.id.btn_agree).performClick();
        assertTrue((boolean) SharedPreferencesUtil.getSharedPreferences("login_agreement", false));
        // Accepting the agreement starts the SDKs, which shows up as a fresh product-type request;
        // idleUntil keeps running queued work until that appears or the limit of 30 runs out.
        assertTrue(TestSupport.idleUntil(() -> server.received("/deviceTask/v2/queryProductType").size() > tables, 30));
        Intent guide = shadowOf(a).getNextStartedActivity();
        assertEquals(SplashGuideActivity.class.getName(), guide.getComponent().getClassName());
        // The guide is built from the very intent the launch screen sent, so it sees the same
        // extras.
        Activity g = Robolectric.buildActivity(SplashGuideActivity.class, guide).setup().get();
        g.findViewById(R.id.btn_try).performClick();
        assertEquals(OALoginActivity.class.getName(), next(g));
    }

    @Test
    public void agreementLinksOpenTermsAndPrivacy() {
        Activity a = start();
        TextView info = ShadowDialog.getLatestDialog().findViewById(R.id.tv_info);
        Spanned text = (Spanned) info.getText();
        // The dialog text carries exactly two clickable spans: the first opens the terms page with
        // TITLE "User_Protocol", the second the same page with TITLE "privacy_agreement".
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(info);
        Intent terms = shadowOf(a).getNextStartedActivity();
        assertEquals(UserProtocolAndPrivacyActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("User_Protocol", terms.getStringExtra("TITLE"));
        links[1].onClick(info);
        assertEquals("privacy_agreement", shadowOf(a).getNextStartedActivity().getStringExtra("TITLE"));
    }

    @Test
    public void disagreeingClosesTheApp() {
        Activity a = start();
        // Disagreeing finishes the launch screen without starting any other screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dis_agree).performClick();
        assertTrue(a.isFinishing());
        assertEquals(null, next(a));
    }

    @Test
    public void signedInUserLandsOnMain() {
        returning();
        // Signing in before start lets the routing step see an active session and open the main
        // screen.
        TestSupport.signIn("13900000901");
        assertEquals(MainActivity.class.getName(), next(start()));
    }

    @Test
    public void cameraHotspotLandsOnLocalMode() {
        returning();
        // A Wi-Fi connection with this SSID makes the launch choose local mode; the finally block
        // puts back an empty connection info so later tests in the same process do not inherit it.
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HSIPC1234567");
        shadowOf(wifi).setConnectionInfo(info);
        try {
            assertEquals(LocalMainActivity.class.getName(), next(start()));
        } finally {
            shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance());
        }
    }

    @Test
    public void chinesePhoneTakesChinaWithoutTheList() {
        returning();
        // The region is cleared so the launch must choose one; with the language set to zh-cn it
        // picks China itself and goes on to login without showing the list.
        IoTSmart.setCountry(null, null);
        LanguageUtil.setCountry("zh-cn");
        try {
            Activity a = start();
            // The extra idle lets the region choice that start set off finish before the region is
            // read back.
            TestSupport.idle();
            assertEquals("CHN", IoTSmart.getCountry().isoCode);
            assertEquals(OALoginActivity.class.getName(), next(a));
        } finally {
            // Restores the language taken from the device locale, so later tests route as before.
            LanguageUtil.setCountry(LanguageUtil.getLocaleLanguageStr());
        }
    }

    @Test
    public void noRegionOpensTheCountryListWhosePickOpensLogin() {
        returning();
        // With the region cleared and the default language, the launch cannot pick a region and
        // opens the country list.
        IoTSmart.setCountry(null, null);
        Intent list = shadowOf(start()).getNextStartedActivity();
        assertEquals(CountryListActivity.class.getName(), list.getComponent().getClassName());
        Activity c = Robolectric.buildActivity(CountryListActivity.class, list).setup().get();
        TestSupport.idle();
        ListView lv = c.findViewById(R.id.lv_country);
        // Linear search of the adapter for the "Germany" entry; de keeps the last matching index.
        int de = -1;
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if ("Germany".equals(lv.getAdapter().getItem(i))) {
                de = i;
            }
        }
        // Picking the entry stores DEU as the region and moves on to login, checked below after
        // the pick's work has run.
        shadowOf(lv).performItemClick(de);
        TestSupport.idle();
        assertEquals("DEU", IoTSmart.getCountry().isoCode);
        assertEquals(OALoginActivity.class.getName(), next(c));
    }
}
