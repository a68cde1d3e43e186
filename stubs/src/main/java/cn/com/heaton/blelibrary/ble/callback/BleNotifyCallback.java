package cn.com.heaton.blelibrary.ble.callback;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Stand-in for the BLE library's notify callback (cn.com.heaton.blelibrary): each changed value of a
 * notifying characteristic, and the switching on or off of its notifications.
 */
public abstract class BleNotifyCallback<T> {

    public abstract void onChanged(T device, BluetoothGattCharacteristic characteristic);

    public void onNotifySuccess(T device) {
    }

    public void onNotifyCanceled(T device) {
    }
}
