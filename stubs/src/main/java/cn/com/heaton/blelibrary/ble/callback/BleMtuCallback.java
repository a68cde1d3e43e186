package cn.com.heaton.blelibrary.ble.callback;

/**
 * Stand-in for the BLE library's MTU callback (cn.com.heaton.blelibrary): the MTU the device agreed
 * to, with the GATT status.
 */
public abstract class BleMtuCallback<T> {

    public void onMtuChanged(T device, int mtu, int status) {
    }
}
