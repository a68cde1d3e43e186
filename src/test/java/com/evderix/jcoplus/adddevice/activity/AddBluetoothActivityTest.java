/*
 * Checks that the Bluetooth LE search screen counts only cameras. The test turns on LE support,
 * location permissions and the adapter, signs in, and adds two scan results to the shadow LE
 * scanner: one camera-named and one not. It then builds AddBluetoothActivity and compares its
 * found-count text with the format for one device.
 */
package com.evderix.jcoplus.adddevice.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AddBluetoothActivityTest {

    @After
    public void tearDown() {
        TestSupport.signOut();
    }

    /** The BLE search lists the cameras Android's Bluetooth scan reports, and only those. */
    @Test
    public void scanListsTheCamerasBluetoothReports() {
        Context app = RuntimeEnvironment.getApplication();
        // The feature and the permissions are set before the activity is built, so its checks
        // already see them when it starts.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // The adapter is enabled before scanning, as a scan on a disabled adapter would report
        // nothing.
        adapter.enable();
        TestSupport.agree();
        TestSupport.signIn("13900000702");
        // What Android's Bluetooth reports around the phone: one camera and one other device.
        report(adapter, "00:11:22:33:44:55", "HDIPC-123456");
        report(adapter, "00:11:22:33:44:66", "Headphones");
        AddBluetoothActivity a = Robolectric.buildActivity(AddBluetoothActivity.class).setup().get();
        TestSupport.idle();
        // Two devices are reported but the expected count is 1: "HDIPC-123456" counts and
        // "Headphones" does not.
        assertEquals(String.format(a.getString(R.string.device_searched), 1),
                ((TextView) a.findViewById(R.id.tv_search_count)).getText().toString());
    }

    /**
     * Gets the adapter's device for the address, gives it the name, and adds an LE scan result for
     * it with RSSI -40, no scan record and timestamp 0.
     */
    private static void report(BluetoothAdapter adapter, String address, String name) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -40, 0));
    }
}
