/*
 * Tests G4FreeFlowUtil's free-data query and receive calls against a signed-in account. Every
 * callback result is added, in arrival order, to one of two lists, and each step waits with
 * idleUntil until its list grows. The steps depend on their order: a query before receiving yields
 * true, the first receive succeeds, a second receive on the same card fails, and a later query
 * yields false. A card with an empty ICCID gets no query answer at all.
 */
package com.evderix.jcoplus.device4g.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.cloud.CloudSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Free 4G data: a card's free data can be received once; the query then reports it taken. */
@RunWith(RobolectricTestRunner.class)
public class G4FreeFlowUtilTest {

    /**
     * Results in arrival order; the list sizes double as wait conditions and the indexes pick out
     * each step's answer.
     */
    private final List<Boolean> queried = new ArrayList<>();
    private final List<Boolean> received = new ArrayList<>();

    private final G4FreeFlowUtil.I4GFreeFlowCallback callback = new G4FreeFlowUtil.I4GFreeFlowCallback() {
        @Override
        public void onQueryCallback(boolean isReceive) {
            queried.add(isReceive);
        }

        @Override
        public void onReceiveCallback(boolean isSuccess) {
            received.add(isSuccess);
        }

        // The two-argument overload also records into queried, so the count holds whichever form
        // the utility calls back.
        @Override
        public void onQueryCallback(boolean isReceive, String iccid) {
            queried.add(isReceive);
        }
    };

    @After
    public void tearDown() {
        CloudSupport.signOut();
    }

    @Test
    public void freeDataIsReceivedOnlyOnce() {
        CloudSupport.signIn("13800004704");
        String iccid = "89860000000000004704";
        G4FreeFlowUtil.query4GFreeFlowReceiveStatus("dev-4704", iccid, callback);
        assertTrue(TestSupport.idleUntil(() -> queried.size() == 1, 30));
        // Before any receive, the status query answers true.
        assertEquals(true, queried.get(0));

        G4FreeFlowUtil.receive4GFreeFlow("dev-4704", iccid, callback);
        assertTrue(TestSupport.idleUntil(() -> received.size() == 1, 30));
        // A second receive for the same card must fail, which is the false in the expected list.
        G4FreeFlowUtil.receive4GFreeFlow("dev-4704", iccid, callback);
        assertTrue(TestSupport.idleUntil(() -> received.size() == 2, 30));
        assertEquals(List.of(true, false), received);

        G4FreeFlowUtil.query4GFreeFlowReceiveStatus("dev-4704", iccid, callback);
        assertTrue(TestSupport.idleUntil(() -> queried.size() == 2, 30));
        // After the receive, the same query answers false.
        assertEquals(false, queried.get(1));
    }

    @Test
    public void cardWithoutIccidIsNeverQueried() {
        CloudSupport.signIn("13800004705");
        G4FreeFlowUtil.query4GFreeFlowReceiveStatus("dev-4705", "", callback);
        // The condition never holds, so this simply idles for the shortest wait; the result is
        // ignored because only the lack of a callback matters.
        TestSupport.idleUntil(() -> false, 1);
        assertTrue(queried.isEmpty());
    }
}
