/*
 * Drives the device-group screens under Robolectric by clicking views and following the intent
 * each click starts. Each test then checks toasts, list rows and the request fields the test
 * server recorded. Each test signs in its own account. Several screens stay alive at once, so a
 * child page's result can be checked on its parent: the manage list and the detail page are
 * re-read after the transfer, rename and delete steps. Groups are also read back through
 * DeviceGroupHelper.s().getGroupList(), whose index 0 is the default group and whose later entries
 * follow in list order.
 */
package com.evderix.jcoplus.device.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.device.Devices;
import com.evderix.jcoplus.util.group.DeviceGroupHelper;
import com.evderix.jcoplus.util.group.GroupBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GroupTest {

    @After
    public void tearDown() {
        // Runs after every test, passed or failed, so the next test's Devices.signIn starts signed
        // out.
        Devices.signOut();
    }

    /**
     * Reads a view's current text by id; the view must be a TextView or the cast throws
     * ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity takes the intent off the shadow's queue, so a second call for the
     * same click gets null and fails. The class check makes a test stop at the first wrong screen,
     * and setup() runs the built activity through create, start and resume.
     */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void addGroupMoveCameraIntoItRenameAndDelete() {
        Devices.signIn("13800001601");
        String iotId = Devices.bind("a1LocIPC001", "IPC1601", "Hall");
        MainActivity main = Devices.openList();

        main.findViewById(R.id.viewGroupSetting).performClick();
        GroupManageActivity manage = open(main, GroupManageActivity.class);
        RecyclerView groups = manage.findViewById(R.id.recyclerView);
        // The wait's result is not asserted; if the list never shows, the row-count assertion
        // further down fails instead.
        TestSupport.idleUntil(() -> groups.getVisibility() == View.VISIBLE, 30);

        manage.findViewById(R.id.viewAdd).performClick();
        GroupAddActivity add = open(manage, GroupAddActivity.class);
        ((EditText) add.findViewById(R.id.etEditName)).setText("Upstairs");
        add.findViewById(R.id.viewSave).performClick();
        // Waiting for the add page to finish before reading the toast and the recorded requests
        // means both reflect this save.
        assertTrue(TestSupport.idleUntil(add::isFinishing, 30));
        assertEquals(add.getString(R.string.group_name_add_suc), ShadowToast.getTextOfLatestToast());
        // Only the last recorded add request is read, so earlier adds in the same run do not
        // matter; with one request sent, index 0 is read.
        List<Map<String, String>> sent = TestSupport.server().received("/deviceTask/v2/addUserDeviceGroup");
        assertEquals("Upstairs", sent.get(sent.size() - 1).get("groupName"));

        // the new group follows the pinned default group
        TestSupport.idle();
        // The count is two: the default group at row 0 and the new group at row 1, which is opened
        // next.
        assertEquals(2, groups.getAdapter().getItemCount());
        View row = Devices.row(groups, 1);
        assertEquals("Upstairs", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        row.performClick();
        GroupDetailActivity detail = open(manage, GroupDetailActivity.class);
        assertEquals("Upstairs", text(detail, R.id.tvName));
        // The count in brackets is still zero because the camera bound above sits in the default
        // group.
        assertEquals("(0)", text(detail, R.id.tvNum));

        // move the camera in from the default group
        detail.findViewById(R.id.viewTransfer).performClick();
        GroupTransferActivity move = open(detail, GroupTransferActivity.class);
        // The transfer page's outer list holds groups. Expanding row 0 (the default group) fills
        // its nested RecyclerView, whose first row is the camera bound as "Hall".
        View defaultGroup = Devices.row(move.findViewById(R.id.selectRecyclerView), 0);
        defaultGroup.findViewById(R.id.viewClickExpand).performClick();
        View camera = Devices.row(defaultGroup.findViewById(R.id.recyclerView), 0);
        assertEquals("Hall", ((TextView) camera.findViewById(R.id.tvNickName)).getText().toString());
        camera.performClick();
        // Selecting the camera is what enables OK, checked here before clicking it.
        assertTrue(move.findViewById(R.id.viewOk).isEnabled());
        move.findViewById(R.id.viewOk).performClick();
        assertTrue(TestSupport.idleUntil(move::isFinishing, 30));
        assertEquals(move.getString(R.string.group_transfer_suc), ShadowToast.getTextOfLatestToast());
        // The detail page, still open, shows the count going from (0) to (1) once the transfer
        // page finishes.
        assertEquals("(1)", text(detail, R.id.tvNum));
        // Index 1 in the helper's list is the group made above, matching row 1 of the manage list.
        GroupBean upstairs = DeviceGroupHelper.s().getGroupList().get(1);
        assertTrue(upstairs.deviceList.contains(iotId));

        // rename
        detail.findViewById(R.id.viewEditName).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etName)).setText("Loft");
        // Confirming the dialog sends the rename. The wait below checks the detail page, and the
        // line after checks the manage list row, so both screens must show "Loft".
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_tip_ok).performClick();
        assertTrue(TestSupport.idleUntil(() -> "Loft".equals(text(detail, R.id.tvName)), 30));
        assertEquals("Loft", ((TextView) Devices.row(groups, 1).findViewById(R.id.tvName)).getText().toString());

        // delete: the group holds a camera, so it asks where the camera goes (the default group)
        detail.findViewById(R.id.viewDelete).performClick();
        // btn_sure_ok confirms the deletion; pickInDialog(0) then answers the follow-up choice
        // with its first entry.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_ok).performClick();
        Devices.pickInDialog(0);
        // Both conditions sit in one wait so neither the finish nor the success toast is checked
        // too early.
        assertTrue(TestSupport.idleUntil(() -> detail.isFinishing() && detail.getString(R.string.delete_success).equals(ShadowToast.getTextOfLatestToast()), 30));
        assertEquals(detail.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        // One row is left, the default group.
        assertEquals(1, groups.getAdapter().getItemCount());
    }

    @Test
    public void finishingTheEditSavesTheGroupOrderAfterThePinnedDefault() {
        Devices.signIn("13800001603");
        Devices.openList();
        for (String name : new String[]{"Front", "Back"}) {
            GroupAddActivity add = Robolectric.buildActivity(GroupAddActivity.class).setup().get();
            ((EditText) add.findViewById(R.id.etEditName)).setText(name);
            add.findViewById(R.id.viewSave).performClick();
            assertTrue(TestSupport.idleUntil(add::isFinishing, 30));
        }
        GroupManageActivity manage = Robolectric.buildActivity(GroupManageActivity.class).setup().get();
        RecyclerView groups = manage.findViewById(R.id.recyclerView);
        TestSupport.idleUntil(() -> groups.getVisibility() == View.VISIBLE, 30);
        TestSupport.idle();
        manage.findViewById(R.id.tv_right).performClick();
        // in edit mode the default group has no delete or drag handle
        assertEquals(View.INVISIBLE, Devices.row(groups, 0).findViewById(R.id.ivDelete).getVisibility());
        assertEquals(View.VISIBLE, Devices.row(groups, 1).findViewById(R.id.ivSort).getVisibility());
        manage.findViewById(R.id.tv_right).performClick();
        // The set_success toast marks the sort request as done before its recorded fields are
        // read.
        assertTrue(TestSupport.idleUntil(() -> manage.getString(R.string.set_success).equals(ShadowToast.getTextOfLatestToast()), 30));
        List<Map<String, String>> sent = TestSupport.server().received("/deviceTask/v2/updateUserDeviceGroupSort");
        String order = sent.get(sent.size() - 1).get("groupSortData");
        List<GroupBean> read = DeviceGroupHelper.s().getGroupList();
        // The exact string is compared, so key order and spacing matter. Sort numbers start at 1
        // after the default group, e.g. Front gets groupSort 1 and Back 2, and the default group
        // is not sent.
        assertEquals("[{\"groupId\":" + read.get(1).groupId + ",\"groupSort\":1},{\"groupId\":" + read.get(2).groupId
                + ",\"groupSort\":2}]", order);
        assertEquals("Front", read.get(1).groupName);
        assertEquals("Back", read.get(2).groupName);
    }

    @Test
    public void aGroupNameInUseIsRefusedWithoutAsking() {
        Devices.signIn("13800001602");
        Devices.openList();
        GroupAddActivity add = Robolectric.buildActivity(GroupAddActivity.class).setup().get();
        // With the name field still empty, Save is disabled.
        assertFalse(add.findViewById(R.id.viewSave).isEnabled());
        // The count is taken before the click, so a request sent by this click would raise it by
        // one and fail the last assertion.
        int asked = TestSupport.server().received("/deviceTask/v2/addUserDeviceGroup").size();
        ((EditText) add.findViewById(R.id.etEditName)).setText(add.getString(R.string.group_default));
        add.findViewById(R.id.viewSave).performClick();
        assertEquals(add.getString(R.string.group_add_same), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(asked, TestSupport.server().received("/deviceTask/v2/addUserDeviceGroup").size());
    }
}
