/*
 * Drives the About screen, the legal and welcome pages, the app upgrade screen and the main
 * screen's upgrade dialog under Robolectric against the shared local server. Each test signs in
 * its own account, publishes a release with publishApp when it needs one, and then opens a screen.
 * tearDown publishes an empty release, clears the activity stack and signs out, so the next test
 * starts with no pending upgrade. Screens reached by a click are built from the intent that the
 * previous screen started.
 */
package com.evderix.jcoplus.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.device.view.UpgradeDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.stubs.server.VendorServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;


/** About, the legal pages, the welcome pages, the app upgrade screen and the main screen's upgrade dialog. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * The shared local server, through which each test publishes the release the app's upgrade
     * checks read.
     */
    private VendorServer server;

    @Before
    public void setUp() {
        // The debounce is re-armed first so that this test's clicks are not dropped after the
        // previous test's last click.
        TestSupport.armClicks();
        server = TestSupport.server();
        TestSupport.agree();
        UserCenterFragmentTest.country("DEU");
    }

    @After
    public void tearDown() {
        // Pending main-looper work runs before the reset, so callbacks from this test do not land
        // after the release and the session are cleared.
        TestSupport.idle();
        server.publishApp("", 0, "", "", "");
        ActivityStackUtil.clearAll();
        TestSupport.signOut();
    }

    /**
     * Reaches About as a user would: the about row on the user tab starts an intent, and the
     * activity is built from that intent.
     */
    private static AboutActivity about(String account) {
        MainActivity main = UserCenterFragmentTest.userTab(account);
        main.findViewById(R.id.view_about).performClick();
        return Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Joins the started class name and its TITLE extra with '|', e.g. the privacy link gives
     * UserProtocolAndPrivacyActivity's name followed by "|privacy_agreement"; returns null when
     * nothing was started.
     */
    private static String next(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName() + "|" + next.getStringExtra("TITLE");
    }

    @Test
    public void aboutOpensLegalAndWelcomePages() {
        AboutActivity a = about("13900000961");
        a.findViewById(R.id.tv_about_service).performClick();
        Intent terms = shadowOf(a).getNextStartedActivity();
        assertEquals("User_Protocol", terms.getStringExtra("TITLE"));
        Activity page = Robolectric.buildActivity(UserProtocolAndPrivacyActivity.class, terms).setup().get();
        // Gives the page 100 ms of looper time before its WebView's last loaded URL is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        android.webkit.WebView web = UserCenterFragmentTest.find(page.getWindow().getDecorView(), android.webkit.WebView.class);
        assertEquals("https://www.vendor.example/userfiles/agreement.html", shadowOf(web).getLastLoadedUrl());
        a.findViewById(R.id.tv_about_private).performClick();
        assertEquals(UserProtocolAndPrivacyActivity.class.getName() + "|privacy_agreement", next(a));
        a.findViewById(R.id.view_welcome).performClick();
        Intent welcome = shadowOf(a).getNextStartedActivity();
        assertEquals(WelcomePageActivity.class.getName(), welcome.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(WelcomePageActivity.class, welcome).setup().get().isFinishing());
    }

    private static AppUpgradeActivity upgradeScreen() {
        AppUpgradeActivity u = Robolectric.buildActivity(AppUpgradeActivity.class).setup().get();
        // the check's answer has come when its loading dialog has closed
        TestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 30);
        return u;
    }

    @Test
    public void upgradeScreenShowsLatestOrTheNewRelease() {
        TestSupport.signIn("13900000962");
        // With no release published, the check finds nothing newer and the update panel stays
        // hidden.
        assertEquals(View.GONE, upgradeScreen().findViewById(R.id.ll_can_update).getVisibility());
        // Version code 999 is above that of the installed 1.0.0 build, so the screen offers this
        // release with its notes.
        server.publishApp("9.9.9", 999, "", "Faster live view", "https://apps.vendor.example/chyview.apk");
        AppUpgradeActivity u = upgradeScreen();
        assertEquals(View.GONE, u.findViewById(R.id.rl_can_not_update).getVisibility());
        assertTrue(((TextView) u.findViewById(R.id.tv_app_version)).getText().toString().endsWith("9.9.9"));
        assertEquals("Faster live view", ((TextView) u.findViewById(R.id.tv_update_content)).getText().toString());
    }

    @Test
    public void aDownloadWithoutAnSdCardLetsTheUserLeave() {
        // Storage reads as removed before the download starts, so confirming must end in the
        // SD-card toast rather than a download.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        TestSupport.signIn("13900000966");
        server.publishApp("9.9.9", 999, "", "Faster live view", "https://apps.vendor.example/chyview.apk");
        AppUpgradeActivity u = upgradeScreen();
        u.findViewById(R.id.btn_update).performClick();
        // The update button opens a confirmation dialog, and its OK button starts the download.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_ok).performClick();
        assertTrue(TestSupport.idleUntil(() -> u.getString(R.string.check_if_has_sd).equals(ShadowToast.getTextOfLatestToast()), 10));
        u.onBackPressed();
        assertTrue(u.isFinishing());
    }

    @Test
    public void aDownloadThatCannotReachItsServerSaysSoAndLetsTheUserLeave() {
        // With storage mounted the download is attempted, so the test waits up to 30 seconds for
        // the failure toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestSupport.signIn("13900000967");
        server.publishApp("9.9.9", 999, "", "Faster live view", "https://apps.vendor.example/chyview.apk");
        AppUpgradeActivity u = upgradeScreen();
        u.findViewById(R.id.btn_update).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_ok).performClick();
        assertTrue(TestSupport.idleUntil(() -> u.getString(R.string.download_fails).equals(ShadowToast.getTextOfLatestToast()), 30));
        u.onBackPressed();
        assertTrue(u.isFinishing());
    }

    @Test
    public void aboutShowsTheAppVersionAndTheUpgradeCheckSendsIt() {
        assertTrue(((TextView) about("13900000965").findViewById(R.id.tv_version)).getText().toString().endsWith("1.0.0"));
        // Publishing the installed version, 1.0.0 with code 1, must not offer an upgrade.
        server.publishApp("1.0.0", 1, "", "The installed release", "");
        assertEquals(View.GONE, upgradeScreen().findViewById(R.id.ll_can_update).getVisibility());
    }

    /** Opens the main screen and returns the upgrade dialog it shows, or null. */
    private static Dialog mainWithDialog(String account) {
        TestSupport.signIn(account);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits at most 5 seconds; when no upgrade dialog appears the method returns null, which
        // the day-close test expects on its second visit.
        TestSupport.idleUntil(() -> upgradeDialog() != null, 5);
        return upgradeDialog();
    }

    private static Dialog upgradeDialog() {
        // Picks the first shown dialog that is an UpgradeDialog and ignores loading and other
        // dialogs.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof UpgradeDialog).findFirst().orElse(null);
    }

    @Test
    public void optionalUpgradeCanBeClosedForTheDay() {
        server.publishApp("9.9.9", 999, "", "Optional release", "");
        Dialog d = mainWithDialog("13900000963");
        assertTrue(d.isShowing());
        assertEquals("Optional release", ((TextView) d.findViewById(R.id.tvMsg)).getText().toString());
        d.findViewById(R.id.viewClose).performClick();
        assertFalse(d.isShowing());
        // reset forgets the dialogs shown so far, so the second lookup finds only a newly shown
        // one; the same account is reused so the day's dismissal applies.
        ShadowDialog.reset();
        assertEquals(null, mainWithDialog("13900000963"));
    }

    @Test
    public void forcedUpgradeCannotBeClosed() {
        // A minimum version of 9.0.0, above the installed 1.0.0, makes the release forced.
        server.publishApp("9.9.9", 999, "9.0.0", "Required release", "");
        Dialog d = mainWithDialog("13900000964");
        assertTrue(d.isShowing());
        assertEquals(View.GONE, d.findViewById(R.id.viewClose).getVisibility());
        assertFalse(shadowOf(d).isCancelable());
        // Tapping upgrade leaves the forced dialog open and shows the store toast instead.
        d.findViewById(R.id.viewUpgrade).performClick();
        assertTrue(d.isShowing());
        assertEquals(org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.upgrade_download_store),
                ShadowToast.getTextOfLatestToast());
    }
}
