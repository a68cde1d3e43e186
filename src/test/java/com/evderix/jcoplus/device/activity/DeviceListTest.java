/*
 * Checks the home device list. A bound camera's card shows its nickname, the play button and the
 * ll_self view. Its share button starts the share screen with the camera under "device_id", and
 * its settings button starts the settings screen with it under "iotId". An account without cameras
 * sees the empty view instead of the list. With ten cameras the search button shows, and search
 * matches nicknames in any case, counts hits as "(n)" and opens a hit's video page.
 */
package com.evderix.jcoplus.device.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.device.Devices;
import com.evderix.jcoplus.ipcview.activity.VideoPageActivity;
import com.evderix.jcoplus.setting.activity.DeviceSettingActivity;
import com.evderix.jcoplus.share.activity.SingleDeviceSharedActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

    @After
    public void tearDown() {
        Devices.signOut();
    }

    @Test
    public void listShowsBoundCameraAndItsCardActionsOpenTheirScreens() throws InterruptedException {
        Devices.signIn("13800001501");
        String iotId = Devices.bind("a1LocIPC001", "IPC1501", "Porch");

        MainActivity main = Devices.openList();
        // card builds the row through the list adapter's getView, so its views can be read without
        // scrolling or drawing.
        View card = Devices.card(main, 0);
        assertEquals("Porch", ((TextView) card.findViewById(R.id.tv_device_nick)).getText().toString());
        // bound in the cloud means online: the play button shows, the offline panel does not
        assertEquals(View.VISIBLE, card.findViewById(R.id.ivPlay).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.ll_self).getVisibility());

        // tapCard waits a second before each tap, so the second tap on the same card is not
        // swallowed by the card's one-tap-a-second limit.
        Devices.tapCard(main, 0, R.id.rl_device_share);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(SingleDeviceSharedActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(iotId, share.getStringExtra("device_id"));

        Devices.tapCard(main, 0, R.id.rl_device_set);
        Intent setting = shadowOf(main).getNextStartedActivity();
        assertEquals(DeviceSettingActivity.class.getName(), setting.getComponent().getClassName());
        assertEquals(iotId, setting.getStringExtra("iotId"));
    }

    @Test
    public void accountWithoutCamerasShowsTheEmptyView() {
        Devices.signIn("13800001502");
        MainActivity main = Devices.openList();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_empty).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.recycler_view).getVisibility());
    }

    @Test
    public void searchFindsCameraByNameAndOpensItsVideo() {
        Devices.signIn("13800001503");
        // Nine "Room n" cameras plus Garage make ten, the count from which the search button
        // shows.
        for (int i = 0; i < 9; i++) {
            Devices.bind("a1LocIPC001", "IPC15030" + i, "Room " + i);
        }
        String garage = Devices.bind("a1LocIPC001", "IPC1503G", "Garage");

        MainActivity main = Devices.openList();
        View search = main.findViewById(R.id.tv_left_search);
        // the search button shows from ten cameras on
        assertEquals(View.VISIBLE, search.getVisibility());
        search.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(DeviceSearchActivity.class.getName(), open.getComponent().getClassName());

        DeviceSearchActivity screen = Robolectric.buildActivity(DeviceSearchActivity.class, open).setup().get();
        ((EditText) screen.findViewById(R.id.etSearch)).setText("gar");
        TestSupport.idle();
        assertEquals("(1)", ((TextView) screen.findViewById(R.id.tvSearchNum)).getText().toString());
        RecyclerView rows = screen.findViewById(R.id.searchRecyclerView);
        // The rows only exist after measure and layout, since the view sits in no drawn window;
        // getChildAt(0) then yields the first hit.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        View row = rows.getChildAt(0);
        assertEquals("Garage", ((TextView) row.findViewById(R.id.tvNickName)).getText().toString());
        row.performClick();
        Intent video = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoPageActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(garage, video.getStringExtra("iotId"));

        // a nickname matches in any case; an id only from eleven characters on
        ((EditText) screen.findViewById(R.id.etSearch)).setText("ROOM");
        // "ROOM" matches all nine "Room n" cameras even though their names are not in capitals.
        assertEquals("(9)", ((TextView) screen.findViewById(R.id.tvSearchNum)).getText().toString());
        ((EditText) screen.findViewById(R.id.etSearch)).setText("IPC1503G");
        // "IPC1503G" has eight characters, below the eleven an id needs to match, so nothing is
        // found and the adapter is empty.
        assertEquals("(0)", ((TextView) screen.findViewById(R.id.tvSearchNum)).getText().toString());
        assertTrue(rows.getAdapter().getItemCount() == 0);
    }
}
