/*
 * Each test signs in its own account and opens the activation page for one card number. openFor
 * waits until the WebView has been given a URL, whose path shows which page the card's state
 * picked. setSimActivated marks a card as activated first, and the recorded queryIccidStatus
 * request shows the page asked about that card. The last test checks the 4G list's entry, which
 * adds a "4G_list" flag to the intent.
 */
package com.evderix.jcoplus.device4g.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.cloud.CloudSupport;
import com.evderix.stubs.server.VendorServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** SIM activation page: the card's state on the server picks the activation or the activated page. */
@RunWith(RobolectricTestRunner.class)
public class Device4GActiveWebActivityTest {

    @After
    public void tearDown() {
        CloudSupport.signOut();
    }

    /** Opens the page for a card as the traffic page does when the card needs activating. */
    private static WebView openFor(String iccid) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), Device4GActiveWebActivity.class);
        intent.putExtra("iccid", iccid);
        Device4GActiveWebActivity page = Robolectric.buildActivity(Device4GActiveWebActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.webview);
        // Each round advances the main looper 50 ms of simulated time so delayed main-thread work
        // runs. The loop ends once getUrl is non-null, i.e. the WebView has been asked to load a
        // page.
        assertTrue(TestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return web.getUrl() != null;
        }, 30));
        return web;
    }

    @Test
    public void cardNotActivatedGetsTheVerificationPage() {
        CloudSupport.signIn("13800004701");
        String url = openFor("89860000000000004701").getUrl();
        // The URL as the message shows the page actually loaded when the check fails.
        assertTrue(url, url.contains("/simController/simPageController/v2/getIccidVerificationPage"));
        assertTrue(url.contains("iccid=89860000000000004701"));
    }

    @Test
    public void cardActivatedByTheTestGetsTheActivatedPage() {
        VendorServer server = TestSupport.server();
        CloudSupport.signIn("13800004702");
        server.setSimActivated("89860000000000004702");
        String url = openFor("89860000000000004702").getUrl();
        assertTrue(url, url.contains("/simController/simPageController/v2/getActivateDisplayPage"));
        // The filter picks this card's request among all recorded ones; get() throws if none was
        // sent, failing the test.
        assertEquals("89860000000000004702", server.received("/pageSimController/v2/queryIccidStatus").stream()
                .filter(f -> "89860000000000004702".equals(f.get("iccid"))).findFirst().get().get("iccid"));
    }

    @Test
    public void fourGListRechargeOpensTheVerificationPage() {
        CloudSupport.signIn("13800004703");
        Device4GListActivity list = Robolectric.buildActivity(Device4GListActivity.class).setup().get();
        list.findViewById(R.id.other_buy).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(Device4GActiveWebActivity.class.getName(), next.getComponent().getClassName());
        // The extra defaults to false here, so the check passes only if the list set it to true.
        assertTrue(next.getBooleanExtra("4G_list", false));
    }
}
