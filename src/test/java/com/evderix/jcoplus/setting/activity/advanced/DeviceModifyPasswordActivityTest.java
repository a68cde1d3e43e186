/*
 * Checks the camera password screen, which is reached from the settings hub through the advanced
 * settings page. open walks that path and asserts the intent goes to the password screen. type
 * fills both password fields, saves and waits for the camera. One test sets a valid password and
 * reads the camera's user list; the other checks that a mismatch and a short password are refused.
 */
package com.evderix.jcoplus.setting.activity.advanced;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.setting.SettingDevices;
import com.evderix.jcoplus.setting.activity.AdvanceSettingActivity;
import com.evderix.jcoplus.setting.activity.DeviceSettingActivity;
import com.evderix.jcoplus.ui.PasswordItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceModifyPasswordActivityTest {

    @After
    public void tearDown() {
        TestSupport.signOut();
    }

    private static DeviceModifyPasswordActivity open(String iotId) {
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, SettingDevices.settings(iotId)).setup().get();
        SettingDevices.run(500);
        hub.findViewById(R.id.view_advanced_settings).performClick();
        AdvanceSettingActivity advanced = Robolectric.buildActivity(AdvanceSettingActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        SettingDevices.run(500);
        advanced.findViewById(R.id.view_update_password).performClick();
        Intent next = shadowOf(advanced).getNextStartedActivity();
        // If the advanced page opened a different screen, the test stops here instead of building
        // the wrong activity.
        assertEquals(DeviceModifyPasswordActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(DeviceModifyPasswordActivity.class, next).setup().get();
    }

    private static void type(DeviceModifyPasswordActivity screen, String password, String again) {
        ((PasswordItemView) screen.findViewById(R.id.piv_pwd)).getEtPwd().setText(password);
        ((PasswordItemView) screen.findViewById(R.id.piv_pwd_ok)).getEtPwd().setText(again);
        // Saving also checks the input. Both fields are filled before the click, so the check sees
        // the pair as typed.
        screen.findViewById(R.id.btn_save).performClick();
        SettingDevices.run(500);
    }

    @Test
    public void newCameraPasswordIsSetOnTheCamera() {
        String iotId = SettingDevices.bind("13800000703", "a1LocAPC001", "PWD0001");
        DeviceModifyPasswordActivity screen = open(iotId);
        type(screen, "guard2024", "guard2024");
        assertEquals(screen.getString(R.string.change_pwd_success), ShadowToast.getTextOfLatestToast());
        String kept = SettingDevices.read(iotId, "userpasswd -act list");
        // The camera's answer is passed as the assertion message, so a failure shows what the
        // camera holds.
        assertTrue(kept, kept.contains("user=admin;password=guard2024;"));
    }

    @Test
    public void mismatchedOrShortPasswordsAreRefusedBeforeReachingTheCamera() {
        String iotId = SettingDevices.bind("13800000704", "a1LocAPC001", "PWD0002");
        DeviceModifyPasswordActivity screen = open(iotId);
        // Two passwords that differ are refused with the mismatch message.
        type(screen, "guard2024", "guard2025");
        assertEquals(screen.getString(R.string.password_not_match), ShadowToast.getTextOfLatestToast());
        // A three-character password is refused for its length.
        type(screen, "abc", "abc");
        assertEquals(screen.getString(R.string.login_password_length), ShadowToast.getTextOfLatestToast());
        // The bare status with nothing after it shows that neither refused password reached the
        // camera.
        assertEquals("[Success]", SettingDevices.read(iotId, "userpasswd -act list"));
    }
}
