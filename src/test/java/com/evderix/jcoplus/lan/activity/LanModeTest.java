/*
 * Robolectric tests drive the LAN search page, its batch-operation mode, the camera pages opened
 * for a camera no search found, and the firmware file list that a shared file leads to. setUp
 * signs the same account in before every test, and tearDown closes any search page a test opened,
 * waits for its threads, clears the FileHelper singleton and signs out. Search timing is driven by
 * moving the main looper's clock forward rather than by waiting in real time. The file tests hand
 * a file URI to LanFileReceiveActivity with a view intent, then build the page it started from the
 * intent Robolectric recorded.
 */
package com.evderix.jcoplus.lan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** LAN mode: the search (the camera library's stand-in finds no camera on this machine's network) and firmware files. */
@RunWith(RobolectricTestRunner.class)
public class LanModeTest {

    /**
     * Runs before each test in this order; the account signed in here is signed out again in
     * tearDown.
     */
    @Before
    public void setUp() {
        TestSupport.agree();
        TestSupport.armClicks();
        TestSupport.server();
        TestSupport.signIn("13800015401");
    }

    /**
     * Set only by openSearch, so it stays null in tests that never open the search page and
     * tearDown then skips the lifecycle calls.
     */
    private org.robolectric.android.controller.ActivityController<LanSearchActivity> searchPage;

    @After
    public void tearDown() throws InterruptedException {
        if (searchPage != null) {
            // Leaving the page stops the LAN helper's UDP threads; give them time to end before the next test.
            searchPage.pause().stop().destroy();
            Thread.sleep(500);
        }
        // A test's stored packages stay in its own storage.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.evderix.jcoplus.util.file.FileHelper.class, "instance", null);
        TestSupport.signOut();
    }

    /**
     * setup() runs create, start and resume; the controller is kept in the field so tearDown can
     * pause, stop and destroy this page.
     */
    private LanSearchActivity openSearch() {
        searchPage = Robolectric.buildActivity(LanSearchActivity.class).setup();
        return searchPage.get();
    }

    @Test
    public void searchFindsNoCameraAndCanBeRepeated() {
        LanSearchActivity search = openSearch();
        // Before the looper clock moves, the search is still running: the hint shows and the next
        // button is disabled.
        TestSupport.idle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.tvSearchHint).getVisibility());
        assertFalse(search.findViewById(R.id.btnNext).isEnabled());

        // Six seconds of looper time is enough for the search to end with nothing found, so the
        // hint hides and the count reads 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, search.findViewById(R.id.tvSearchHint).getVisibility());
        // The expected text is the device label, a full-width colon and the count, for example
        // "label：0".
        assertEquals(search.getString(R.string.device) + "：0", ((TextView) search.findViewById(R.id.tvNum)).getText().toString());
        TextView again = search.findViewById(R.id.btnNext);
        assertTrue(again.isEnabled());
        // With no camera found, the next button is enabled again and relabelled to search again.
        assertEquals(search.getString(R.string.search_again), again.getText().toString());

        // Clicking the relabelled button starts the same cycle: the hint returns, and another six
        // seconds ends it.
        again.performClick();
        TestSupport.idle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.tvSearchHint).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, search.findViewById(R.id.tvSearchHint).getVisibility());
    }

    @Test
    public void batchOperationNeedsASelectedCamera() {
        LanSearchActivity search = openSearch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // tv_right opens a popup window; its first item switches the page to batch selection.
        search.findViewById(R.id.tv_right).performClick();
        TestSupport.idle();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.viewClick1).performClick();
        TestSupport.idle();
        // Batch mode shows selected over found as "label：0/0"; with nothing to select, next stays
        // disabled and tv_right turns into a cancel button.
        assertEquals(search.getString(R.string.operate_select) + "：0/0", ((TextView) search.findViewById(R.id.tvNum)).getText().toString());
        assertFalse(search.findViewById(R.id.btnNext).isEnabled());
        assertEquals(search.getString(R.string.cancel), ((TextView) search.findViewById(R.id.tv_right)).getText().toString());
    }

    @Test
    public void pagesOfACameraTheSearchDidNotFindClose() {
        // No search found this iotId, so each page finishes itself during setup instead of
        // showing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LanVideoActivity.class).putExtra("iotId", "unknown-camera");
        assertTrue(Robolectric.buildActivity(LanVideoActivity.class, intent).setup().get().isFinishing());
        intent = new Intent(RuntimeEnvironment.getApplication(), LanSettingActivity.class).putExtra("iotId", "unknown-camera");
        assertTrue(Robolectric.buildActivity(LanSettingActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void aSharedFileThatIsNoPackageLeavesTheStoredPackagesListed() throws Exception {
        // Reset first so getTemporaryDir below belongs to this test's storage.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.evderix.jcoplus.util.file.FileHelper.class, "instance", null);
        File stored = new File(com.evderix.jcoplus.util.file.FileHelper.getInstance().getTemporaryDir(), "tgz/ipc-kept.tgz");
        // The tgz subdirectory may not exist yet, so it is created before the file is written.
        stored.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(stored)) {
            out.write(new byte[]{31, -117, 8, 0});
        }
        // notes.txt is never written, so the shared URI names a file that is not a package.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt")));
        Robolectric.buildActivity(LanFileReceiveActivity.class, view).setup();
        // The receive page starts the file list itself; its recorded intent is used to build that
        // page.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LanFileActivity files = Robolectric.buildActivity(LanFileActivity.class, next).setup().get();
        RecyclerView list = files.findViewById(R.id.recyclerView);
        // The one package stored above is still the only row; the number is idleUntil's limit.
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 1, 5));
    }

    @Test
    public void firmwareSharedInFromAnotherAppIsStoredAndCanBeDeleted() throws Exception {
        // The file is written to the app's cache directory and shared by file URI, as another app
        // would hand it in.
        File shared = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ipc-firmware.tgz");
        try (FileOutputStream out = new FileOutputStream(shared)) {
            out.write(new byte[]{31, -117, 8, 0});
        }
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(shared));
        Robolectric.buildActivity(LanFileReceiveActivity.class, view).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The receive page forwards to the file list rather than showing anything itself.
        assertEquals(LanFileActivity.class.getName(), next.getComponent().getClassName());

        LanFileActivity files = Robolectric.buildActivity(LanFileActivity.class, next).setup().get();
        RecyclerView list = files.findViewById(R.id.recyclerView);
        // Rows load off the main thread, so the count is polled until the stored copy appears.
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 1, 30));
        // A short looper advance lets the RecyclerView lay out its rows so getChildAt(0) returns
        // the first one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = list.getChildAt(0);
        assertEquals("ipc-firmware.tgz", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        View delete = files.findViewById(R.id.viewBtn);
        // Delete stays disabled until a row is selected; the row click enables it.
        assertFalse(delete.isEnabled());
        row.performClick();
        assertTrue(delete.isEnabled());
        TestSupport.idle();
        delete.performClick();
        // The row is removed from the adapter at once and a success toast is shown.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(files.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
    }
}
