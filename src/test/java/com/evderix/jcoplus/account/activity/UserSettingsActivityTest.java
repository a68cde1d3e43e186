/*
 * Robolectric tests that reach the settings and permission screens through MainActivity's user tab
 * and check what those screens display. Robolectric records the Intents an activity starts instead
 * of launching them, so each next screen is built by hand from the recorded Intent. setUp prepares
 * the shared test state and region. tearDown idles, clears the activity stack and signs out, so
 * the next test starts from a fresh stack.
 */
package com.evderix.jcoplus.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.util.ActivityStackUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The app settings (per-user switches) and the permission page, from the user tab. */
@RunWith(RobolectricTestRunner.class)
public class UserSettingsActivityTest {

    @Before
    public void setUp() {
        TestSupport.armClicks();
        TestSupport.server();
        TestSupport.agree();
        UserCenterFragmentTest.country("DEU");
    }

    @After
    public void tearDown() {
        TestSupport.idle();
        ActivityStackUtil.clearAll();
        TestSupport.signOut();
    }

    /**
     * Opens the user tab for the account and taps the tab's right-hand title view. It then builds
     * UserSettingsActivity from the Intent that tap recorded. The target class is asserted first,
     * so a wrong navigation fails here rather than at a later lookup.
     */
    private static UserSettingsActivity settings(String account) {
        MainActivity main = UserCenterFragmentTest.userTab(account);
        UserCenterFragmentTest.fragment(main).getView().findViewById(R.id.tv_right).performClick();
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(UserSettingsActivity.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(UserSettingsActivity.class, i).setup().get();
    }

    /**
     * The checkbox is looked up inside the save-picture row rather than in the whole activity,
     * which scopes the shared right_check_box id to that one row.
     */
    private static CheckBox savePic(UserSettingsActivity a) {
        return a.findViewById(R.id.viewSavePic).findViewById(R.id.right_check_box);
    }

    @Test
    public void switchesAreKeptPerUser() {
        UserSettingsActivity a = settings("13900000951");
        assertFalse(savePic(a).isChecked());
        // Flips the save-picture switch for the first account, then picks option index 1 in the
        // flip dialog. The string user_settings_qpc1 is the text the flip row is later expected to
        // show.
        savePic(a).performClick();
        a.findViewById(R.id.viewQpcFlip).performClick();
        android.widget.ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.common_select_list);
        shadowOf(options).performItemClick(1);
        String flipped = RuntimeEnvironment.getApplication().getString(R.string.user_settings_qpc1);

        // Clearing the stack makes settings() open a new screen, which has to read the stored
        // values back instead of reusing the screen just changed.
        ActivityStackUtil.clearAll();
        UserSettingsActivity same = settings("13900000951");
        assertTrue(savePic(same).isChecked());
        assertTrue(((TextView) same.findViewById(R.id.viewQpcFlip).findViewById(R.id.right_txt_view)).getText().toString().equals(flipped));

        ActivityStackUtil.clearAll();
        // A second account still starts unchecked, which shows the switch is stored per account.
        assertFalse(savePic(settings("13900000952")).isChecked());
    }

    @Test
    public void permissionPageShowsWhatIsGranted() {
        // Only microphone access is granted, so the audio row should read as open while the camera
        // row asks to go to settings.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = UserCenterFragmentTest.userTab("13900000953");
        main.findViewById(R.id.view_permit).performClick();
        Intent i = shadowOf(main).getNextStartedActivity();
        PermitSettingActivity p = Robolectric.buildActivity(PermitSettingActivity.class, i).setup().get();
        String open = RuntimeEnvironment.getApplication().getString(R.string.permit_has_open);
        String closed = RuntimeEnvironment.getApplication().getString(R.string.permit_go_setting);
        assertEquals(open, ((TextView) p.findViewById(R.id.layoutAudio).findViewById(R.id.tvSetting)).getText().toString());
        assertEquals(closed, ((TextView) p.findViewById(R.id.layoutCamera).findViewById(R.id.tvSetting)).getText().toString());
    }
}
