package cn.com.heaton.blelibrary.ble.callback;

/**
 * Stand-in for the BLE library's scan callback (cn.com.heaton.blelibrary): each device found, and
 * the start, end or failure of a scan.
 */
public abstract class BleScanCallback<T> {

    public abstract void onLeScan(T device, int rssi, byte[] scanRecord);

    public void onStart() {
    }

    public void onStop() {
    }

    public void onScanFailed(int errorCode) {
    }
}
