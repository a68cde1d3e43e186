package cn.com.heaton.blelibrary.ble.callback;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Stand-in for the BLE library's read callback (cn.com.heaton.blelibrary): the outcome of reading a
 * characteristic.
 */
public abstract class BleReadCallback<T> {

    public void onReadSuccess(T device, BluetoothGattCharacteristic characteristic) {
    }

    public void onReadFailed(T device, int failedCode) {
    }
}
