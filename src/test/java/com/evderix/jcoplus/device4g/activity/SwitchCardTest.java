package com.evderix.jcoplus.device4g.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.cloud.CloudSupport;
import com.evderix.jcoplus.setting.activity.advanced.SwitchCardActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Card switch of a dual-SIM 4G camera (the advanced settings' 4G row): the camera takes the other card. */
@RunWith(RobolectricTestRunner.class)
public class SwitchCardTest {

    @After
    public void tearDown() {
        CloudSupport.signOut();
    }

    @Test
    public void cameraSwitchesToTheSecondCard() {
        CloudSupport.signIn("13800004708");
        String iotId = CloudSupport.bind("a1LocLPC4G1", "LPC4G-card-004708");
        CloudSupport.loadDevices(iotId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SwitchCardActivity.class);
        intent.putExtra("iotId", iotId);
        SwitchCardActivity activity = Robolectric.buildActivity(SwitchCardActivity.class, intent).setup().get();
        TextView iccid = activity.findViewById(R.id.viewIccid);
        assertTrue(TestSupport.idleUntil(() -> "89860012345678004708".equals(iccid.getText().toString()), 30)); // the card's state has come
        assertEquals("861234567004708", ((TextView) activity.findViewById(R.id.viewImei)).getText().toString());

        iccid.setText("");
        activity.findViewById(R.id.viewSwitch2).performClick();
        assertTrue(TestSupport.idleUntil(() -> activity.getString(R.string.set_success).equals(ShadowToast.getTextOfLatestToast()), 30));
        assertFalse(activity.findViewById(R.id.viewSwitch2).isEnabled());
        assertTrue(activity.findViewById(R.id.viewSwitch1).isEnabled());
        // Read again after the switch: the second card's own ICCID.
        assertTrue(TestSupport.idleUntil(() -> "89860112345678004708".equals(iccid.getText().toString()), 30));
    }
}
