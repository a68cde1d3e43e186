/*
 * Checks the main screen's data-recharge tab, a FlowFragment reached through the nav_item_share
 * button. The first test binds one 4G camera and one other camera, then expects a single row; the
 * row's 4G button must open the data store for that camera, marked offline. The second test uses
 * an account with no cameras and expects the empty view, its add-device text and an entry that
 * opens the activation page. Both tests find the visible FlowFragment among the fragment manager's
 * fragments, because the other tabs' fragments are held there too.
 */
package com.evderix.jcoplus.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.cloud.CloudSupport;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.device4g.activity.Device4GActiveWebActivity;
import com.evderix.jcoplus.device4g.activity.Device4GBuyCommodityWebActivity;
import com.evderix.jcoplus.util.DeviceCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The data-recharge tab of the main screen lists the account's 4G cameras and opens their data store. */
@RunWith(RobolectricTestRunner.class)
public class FlowFragmentTest {

    @After
    public void tearDown() {
        // Both tests sign in, so signing out after each one keeps their accounts and camera lists
        // apart.
        CloudSupport.signOut();
    }

    @Test
    public void tabListsOnlyFourGCamerasAndOpensTheirStore() {
        CloudSupport.signIn("13800004605");
        String g4 = CloudSupport.bind("a1LocLPC4G1", "LPC4G-tab-4605");
        // The non-4G camera is bound so that a count of one shows the tab filters it out.
        CloudSupport.bind("a1LocIPC001", "IPC-tab-4605");
        // loadDevices returns the main screen with the 4G camera present in its list.
        MainActivity main = CloudSupport.loadDevices(g4);

        main.findViewById(R.id.nav_item_share).performClick();
        TestSupport.idle();
        // Picks the tab by type and visibility; get throws if no visible FlowFragment exists,
        // which fails the test.
        View tab = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FlowFragment && f.isVisible()).findFirst().get().getView();
        RecyclerView rows = tab.findViewById(R.id.recycler_view);
        // Waits until at least one row is laid out, then counts through the adapter, since child
        // views cover only laid-out rows.
        assertTrue(TestSupport.idleUntil(() -> rows.getChildCount() > 0, 30));
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(View.GONE, tab.findViewById(R.id.rl_empty).getVisibility());

        // Each row has its own btn_4g; the first row is the 4G camera's.
        rows.getChildAt(0).findViewById(R.id.btn_4g).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Device4GBuyCommodityWebActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(g4, store.getStringExtra("iotId"));
        // An LPC camera sleeps: the store page does not ask it for its card.
        assertFalse(store.getBooleanExtra("online", true));
    }

    @Test
    public void tabWithoutFourGCameraShowsTheEmptyViewAndTheTopUpEntry() {
        CloudSupport.signIn("13800004686");
        // Signing out empties the camera list (AppHelper); the new account's list is loaded by the main screen.
        DeviceCache.getInstance().release();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(TestSupport.idleUntil(() -> DeviceCache.getInstance().isLoadDevice(), 30));
        main.findViewById(R.id.nav_item_share).performClick();
        TestSupport.idle();
        View tab = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FlowFragment && f.isVisible()).findFirst().get().getView();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rl_empty).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.recycler_view).getVisibility());
        // With no 4G camera, tv_4g_buy shows the not_add_device text.
        assertEquals(main.getString(R.string.not_add_device), ((TextView) tab.findViewById(R.id.tv_4g_buy)).getText().toString());

        // other_buy still leads to the activation page even with no camera.
        tab.findViewById(R.id.other_buy).performClick();
        assertEquals(Device4GActiveWebActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
