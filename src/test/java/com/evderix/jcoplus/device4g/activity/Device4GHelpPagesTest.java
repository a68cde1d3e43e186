/*
 * Opens each 4G card web page straight from an intent with string extras, checks the URL it loads,
 * then calls its showCommodityType JavaScript bridge with a code. Tests then read which activity
 * the page started, which request it sent, or whether it finished. The same code can lead to
 * different pages: code 3 on offline help opens the traffic query, and code 4 on the traffic query
 * opens the store with the iccid. The real-name page finishes on code 2 and opens both pages for
 * codes 3 and 4.
 */
package com.evderix.jcoplus.device4g.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.cloud.CloudSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The card pages of a 4G camera: offline help, traffic query and real-name check, and where their pages lead. */
@RunWith(RobolectricTestRunner.class)
public class Device4GHelpPagesTest {

    private static final String ICCID = "89860000000000004710";

    @After
    public void tearDown() {
        CloudSupport.signOut();
    }

    /**
     * extras are name, value pairs: ("iccid", ICCID, "iotId", "dev-4712") puts two extras. An odd
     * count throws ArrayIndexOutOfBoundsException on the last name. Idling after setup lets the
     * WebView load start before its URL is read.
     */
    private static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        TestSupport.idle();
        return c.get();
    }

    private static String url(Activity page) {
        return ((WebView) page.findViewById(R.id.webview)).getUrl();
    }

    @Test
    public void offlineHelpLeadsToTheTrafficQueryWhichLeadsToTheStore() {
        CloudSupport.signIn("13800004710");
        // Opened as an offline 4G camera's card does.
        Device4GOfflineHelpWebActivity help = open(Device4GOfflineHelpWebActivity.class, "iotId", "dev-4710");
        assertTrue(url(help).contains("/simController/simPageController/v2/description/deviceOfflineHelpV2"));
        // Code 3 on the offline help page starts the traffic query page, which is then built from
        // that same intent.
        CloudSupport.js(help.findViewById(R.id.webview), "showCommodityType", "{\"code\":3,\"iccid\":\"" + ICCID + "\"}");
        TestSupport.idle();
        Intent query = shadowOf(help).getNextStartedActivity();
        assertEquals(Device4GQueryFlowWebActivity.class.getName(), query.getComponent().getClassName());

        Device4GQueryFlowWebActivity traffic = Robolectric.buildActivity(Device4GQueryFlowWebActivity.class, query).setup().get();
        TestSupport.idle();
        assertTrue(url(traffic).contains("/simController/simPageController/v2/getTrafficQueryPage"));
        assertTrue(url(traffic).contains("iccid=" + ICCID));
        CloudSupport.js(traffic.findViewById(R.id.webview), "showCommodityType", "{\"code\":4,\"iccid\":\"" + ICCID + "\"}");
        TestSupport.idle();
        Intent buy = shadowOf(traffic).getNextStartedActivity();
        assertEquals(Device4GBuyCommodityWebActivity.class.getName(), buy.getComponent().getClassName());
        // The store intent carries the iccid from the JavaScript call, not one from the traffic
        // page's own intent.
        assertEquals(ICCID, buy.getStringExtra("iccid"));
    }

    @Test
    public void offlineHelpAsksForTheCardsFreeData() {
        CloudSupport.signIn("13800004711");
        Device4GOfflineHelpWebActivity help = open(Device4GOfflineHelpWebActivity.class, "iotId", "dev-4711");
        CloudSupport.js(help.findViewById(R.id.webview), "showCommodityType", "{\"code\":0,\"platform\":2,\"iccid\":\"89860000000000004711\"}");
        // Code 0 with platform 2 makes the page ask the server for the card's activity services;
        // the wait matches the recorded request by its iccid.
        assertTrue(TestSupport.idleUntil(() -> TestSupport.server().received("/pageSimController/v2/queryActivityServices").stream()
                .anyMatch(f -> "89860000000000004711".equals(f.get("iccid"))), 30));
    }

    @Test
    public void realNameCheckPageClosesWhenItsPageIsDone() {
        CloudSupport.signIn("13800004712");
        // Opened as the live view's real-name dialog does.
        Device4GAuthenticationWebActivity check = open(Device4GAuthenticationWebActivity.class, "iccid", ICCID, "iotId", "dev-4712");
        assertTrue(url(check).contains("/simController/simPageController/v2/getPhoneVerificationPage"));
        CloudSupport.js(check.findViewById(R.id.webview), "showCommodityType", "{\"code\":2,\"iccid\":\"" + ICCID + "\"}");
        TestSupport.idle();
        // Code 2 only finishes the page; no other page is checked.
        assertTrue(check.isFinishing());
    }

    @Test
    public void realNameCheckPageOpensEachOfTwoQuickChoices() {
        CloudSupport.signIn("13800004713");
        Device4GAuthenticationWebActivity check = open(Device4GAuthenticationWebActivity.class, "iccid", ICCID, "iotId", "dev-4713");
        // Both calls run before one idle, so both started intents are queued before either is
        // read.
        CloudSupport.js(check.findViewById(R.id.webview), "showCommodityType", "{\"code\":3,\"iccid\":\"" + ICCID + "\"}");
        CloudSupport.js(check.findViewById(R.id.webview), "showCommodityType", "{\"code\":4,\"iccid\":\"" + ICCID + "\"}");
        TestSupport.idle();
        // The last page started comes first.
        assertEquals(Device4GBuyCommodityWebActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Device4GQueryFlowWebActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
    }
}
