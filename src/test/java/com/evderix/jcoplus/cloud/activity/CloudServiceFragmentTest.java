/*
 * Checks the cloud tab of the main screen: after loadDevices fills the device list, clicking
 * nav_item_cloud shows the visible CloudServiceFragment. The test waits for its first row to be
 * filled, checks the not_open state, and checks the store intent the row's button starts.
 */
package com.evderix.jcoplus.cloud.activity;

import static org.junit.Assert.assertEquals;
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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cloud tab of the main screen: each camera's plan state, and the store for one without a plan. */
@RunWith(RobolectricTestRunner.class)
public class CloudServiceFragmentTest {

    @After
    public void tearDown() {
        CloudSupport.signOut();
    }

    @Test
    public void tabShowsThePlanStateAndOpensTheStore() {
        CloudSupport.signIn("13800004108");
        String iotId = CloudSupport.bind("a1LocIPC001", "IPC-tab-4108");
        MainActivity main = CloudSupport.loadDevices(iotId);

        main.findViewById(R.id.nav_item_cloud).performClick();
        TestSupport.idle();
        // Takes the visible CloudServiceFragment among the manager's fragments; get() throws if
        // none is showing, failing the test.
        View tab = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CloudServiceFragment && f.isVisible()).findFirst().get().getView();
        RecyclerView rows = tab.findViewById(R.id.recycler_view);
        // Waits up to 30 for a first row whose button has text, the sign that plan states have
        // loaded.
        assertTrue(TestSupport.idleUntil(() -> rows.getChildCount() > 0
                && ((TextView) rows.getChildAt(0).findViewById(R.id.btn_cloud)).getText().length() > 0, 30));
        View row = rows.getChildAt(0);
        assertEquals(main.getString(R.string.not_open), ((TextView) row.findViewById(R.id.tv_cloud_state)).getText().toString());

        row.findViewById(R.id.btn_cloud).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(CommodityWebViewActivity.class.getName(), store.getComponent().getClassName());
        // The store intent carries the camera's iotId.
        assertEquals(iotId, store.getStringExtra("iotId"));
        // The row's free-plan state travels as freeStatus, which decides whether the store offers the free plan.
        assertEquals(0, store.getIntExtra("freeStatus", -1));
    }
}
