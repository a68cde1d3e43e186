package cn.com.heaton.blelibrary.ble.callback;

import android.bluetooth.BluetoothGatt;

/**
 * Stand-in for the BLE library's connect callback (cn.com.heaton.blelibrary): state changes,
 * failure, cancel, discovered services and readiness of one connection.
 */
public abstract class BleConnectCallback<T> {

    public abstract void onConnectionChanged(T device);

    public void onConnectFailed(T device, int errorCode) {
    }

    public void onConnectCancel(T device) {
    }

    public void onServicesDiscovered(T device, BluetoothGatt gatt) {
    }

    public void onReady(T device) {
    }
}
