/*
 * Drives the 4G service web pages under Robolectric: openServiceLink signs in, binds a 4G camera,
 * loads it and opens Device4GManageWebActivity with its iotId, then fakes the page's
 * flowServiceJump bridge call and builds the Device4GWebActivity it starts. Each test then sends
 * that page a showCommodityType message and checks where it leads: a traffic query, or an
 * activation redirect. Each test uses its own account and device name, and tearDown signs out so
 * no session carries into the next test.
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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The 4G service page of a camera's settings and the pages it leads to. */
@RunWith(RobolectricTestRunner.class)
public class Device4GManageWebActivityTest {

    /**
     * The same ICCID goes into the jump payload and the commodity messages, so the asserts can
     * trace it into the built URL and the iccid extra.
     */
    private static final String ICCID = "89860000000000004606";

    @After
    public void tearDown() {
        // Every test signs in through openServiceLink, so signing out here keeps one account's
        // session from leaking into the next test.
        CloudSupport.signOut();
    }

    /** Opens the service page as the device settings' 4G row does and follows the link its page picks. */
    private static Device4GWebActivity openServiceLink(String account, String deviceName) {
        CloudSupport.signIn(account);
        // bind returns the new camera's iotId, which later appears as deviceId in the service page
        // URL.
        String iotId = CloudSupport.bind("a1LocLPC4G1", deviceName);
        CloudSupport.loadDevices(iotId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Device4GManageWebActivity.class);
        intent.putExtra("iotId", iotId);
        // The manage page gets an offline camera, as a sleeping 4G camera would be.
        intent.putExtra("online", false);
        Device4GManageWebActivity manage = Robolectric.buildActivity(Device4GManageWebActivity.class, intent).setup().get();
        WebView web = manage.findViewById(R.id.webview);
        // The web view must already point at the service page, with the camera as deviceId.
        assertTrue(web.getUrl().contains("/resourcesTask/v4/flowServicePage"));
        assertTrue(web.getUrl().contains("deviceId=" + iotId));

        // Calls the page's flowServiceJump bridge method with a relative path, a title and the
        // ICCID, as the loaded web page would.
        CloudSupport.js(web, "flowServiceJump", "{\"url\":\"simController/simPageController/v2/getTrafficQueryPage\",\"title\":\"Traffic\",\"iccid\":\"" + ICCID + "\"}");
        // The bridge answer is handled on the main looper, so the looper has to idle before the
        // started activity can be read.
        TestSupport.idle();
        Intent link = shadowOf(manage).getNextStartedActivity();
        assertEquals(Device4GWebActivity.class.getName(), link.getComponent().getClassName());
        // The relative path from the payload comes back as part of a full URL, with the ICCID
        // added as a parameter.
        assertTrue(link.getStringExtra("URL").contains("/simController/simPageController/v2/getTrafficQueryPage"));
        assertTrue(link.getStringExtra("URL").contains("iccid=" + ICCID));
        Device4GWebActivity page = Robolectric.buildActivity(Device4GWebActivity.class, link).setup().get();
        // Runs posted work for 100 ms so the new page has loaded its URL before getUrl is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The URL handed over in the intent is loaded unchanged.
        assertEquals(link.getStringExtra("URL"), ((WebView) page.findViewById(R.id.webview)).getUrl());
        return page;
    }

    @Test
    public void servicePageOpensTheTrafficQuery() {
        Device4GWebActivity page = openServiceLink("13800004606", "LPC4G-manage-4606");
        // Code 3 opens the traffic query screen and passes the ICCID along as an extra.
        CloudSupport.js(page.findViewById(R.id.webview), "showCommodityType", "{\"code\":3,\"iccid\":\"" + ICCID + "\"}");
        TestSupport.idle();
        Intent query = shadowOf(page).getNextStartedActivity();
        assertEquals(Device4GQueryFlowWebActivity.class.getName(), query.getComponent().getClassName());
        assertEquals(ICCID, query.getStringExtra("iccid"));
    }

    @Test
    public void cardWaitingForActivationIsSentToActivation() {
        Device4GWebActivity page = openServiceLink("13800004607", "LPC4G-manage-4607");
        // Code 7 with status wait_activated shows a toast, starts the activation page and closes
        // this page.
        CloudSupport.js(page.findViewById(R.id.webview), "showCommodityType", "{\"code\":7,\"status\":\"wait_activated\",\"iccid\":\"" + ICCID + "\"}");
        TestSupport.idle();
        assertEquals(page.getString(R.string.iccid_status_wait_activated), ShadowToast.getTextOfLatestToast());
        assertEquals(Device4GActiveWebActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
