package com.evderix.jcoplus.lan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LanSearchActivityTest {

    @After
    public void tearDown() {
        TestSupport.signOut();
    }

    /** The LAN search runs through the native search library; with no camera on this machine's LAN it lists none. */
    @Test
    public void searchWithoutCamerasOnTheLanEndsWithNone() {
        TestSupport.agree();
        TestSupport.signIn("13900000701");
        LanSearchActivity a = Robolectric.buildActivity(LanSearchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, a.findViewById(R.id.tvSearchHint).getVisibility());
        assertTrue(a.findViewById(R.id.btnNext).isEnabled());
        assertEquals(a.getString(R.string.device) + "：0", ((TextView) a.findViewById(R.id.tvNum)).getText().toString());
    }
}
