/*
 * Keeps one shared instance whose options, connection map and main-thread handler serve every
 * caller. A scan wraps one platform ScanCallback that forwards results as BleDevice objects, and a
 * delayed runnable stops it after the scan period. Each connect adds a Connection, keyed by
 * address, which is also the GATT callback. It posts each platform event to the main thread and
 * ignores state changes once it is no longer the mapped connection. It runs notify, read, write
 * and MTU requests through a queue, in which each finishing GATT callback calls next to start the
 * following request.
 */
package cn.com.heaton.blelibrary.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;

import cn.com.heaton.blelibrary.ble.callback.BleConnectCallback;
import cn.com.heaton.blelibrary.ble.callback.BleMtuCallback;
import cn.com.heaton.blelibrary.ble.callback.BleNotifyCallback;
import cn.com.heaton.blelibrary.ble.callback.BleReadCallback;
import cn.com.heaton.blelibrary.ble.callback.BleScanCallback;
import cn.com.heaton.blelibrary.ble.callback.BleWriteCallback;
import cn.com.heaton.blelibrary.ble.model.BleDevice;

/**
 * Stand-in for the BLE library's Ble (cn.com.heaton.blelibrary), working through Android's
 * Bluetooth API. Scans report what BluetoothLeScanner finds, for the scan period of the options.
 * connect opens a GATT connection (retried as the options say, failing with CONNECT_EXCEPTION or
 * CONNECT_TIMEOUT), discovers the services and then reports ready. Notify, read, write and MTU
 * requests go to the device one at a time, in order. All callbacks run on the main thread.
 */
public class Ble<T extends BleDevice> {

    /** init: the device has no Bluetooth LE. */
    public static final int BLE_NOT_SUPPORT = 2005;
    /** connect: Bluetooth is off. */
    public static final int BLE_DISABLED = 2006;
    /** connect: the connection failed after all retries. */
    public static final int CONNECT_EXCEPTION = 2030;
    /** connect: no connection within the connect timeout. */
    public static final int CONNECT_TIMEOUT = 2031;
    /** read/write: the device is not connected or lacks the characteristic. */
    public static final int NOT_AVAILABLE = 2040;

    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static final Ble<BleDevice> INSTANCE = new Ble<>();
    private static final Options OPTIONS = new Options();

    private final Object locker = new Object();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Connection> connections = new HashMap<>();
    private Context context;
    private BluetoothAdapter adapter;
    private BleScanCallback<T> scanCallback;
    private ScanCallback platformScanCallback;
    private final Runnable stopScanRunnable = this::stopScan;

    @SuppressWarnings("unchecked")
    public static <T extends BleDevice> Ble<T> getInstance() {
        return (Ble<T>) INSTANCE;
    }

    public static Options options() {
        return OPTIONS;
    }

    public interface InitCallback {
        void success();

        void failed(int failedCode);
    }

    /**
     * Settings given before create. Times are in milliseconds.
     */
    public static class Options {
        boolean autoConnect;
        boolean ignoreRepeat;
        int connectFailedRetryCount;
        int connectTimeout = 10000;
        int scanPeriod = 10000;
        /**
         * connect in this stub never reads maxConnectNum and opens any number of connections,
         * whereas the library refuses to connect beyond this count.
         */
        int maxConnectNum = 7;
        UUID uuidService;
        UUID uuidWriteCha;
        UUID uuidReadCha;
        UUID uuidNotifyCha;
        /**
         * logTag is stored but never read in this stub, whereas the library writes its log output
         * under this tag.
         */
        String logTag = "AndroidBLE";
        /**
         * throwBleException is stored but never read in this stub, so failures only reach the
         * callbacks, whereas the library throws its BLE exceptions when this is set.
         */
        boolean throwBleException;

        public Options setLogBleEnable(boolean enable) {
            BleLog.enabled = enable;
            return this;
        }

        public Options setThrowBleException(boolean throwBleException) {
            this.throwBleException = throwBleException;
            return this;
        }

        public Options setLogTAG(String tag) {
            this.logTag = tag;
            return this;
        }

        public Options setAutoConnect(boolean autoConnect) {
            this.autoConnect = autoConnect;
            return this;
        }

        public Options setIgnoreRepeat(boolean ignoreRepeat) {
            this.ignoreRepeat = ignoreRepeat;
            return this;
        }

        public Options setConnectFailedRetryCount(int count) {
            this.connectFailedRetryCount = count;
            return this;
        }

        public Options setConnectTimeout(int timeout) {
            this.connectTimeout = timeout;
            return this;
        }

        public Options setScanPeriod(int period) {
            this.scanPeriod = period;
            return this;
        }

        public Options setMaxConnectNum(int num) {
            this.maxConnectNum = num;
            return this;
        }

        public Options setUuidService(UUID uuid) {
            this.uuidService = uuid;
            return this;
        }

        public Options setUuidWriteCha(UUID uuid) {
            this.uuidWriteCha = uuid;
            return this;
        }

        public Options setUuidReadCha(UUID uuid) {
            this.uuidReadCha = uuid;
            return this;
        }

        public Options setUuidNotifyCha(UUID uuid) {
            this.uuidNotifyCha = uuid;
            return this;
        }

        public void create(Context context, InitCallback callback) {
            INSTANCE.init(context, callback);
        }
    }

    private void init(Context context, InitCallback callback) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        BluetoothManager manager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager != null ? manager.getAdapter() : null;
        if (adapter == null || !isSupportBle(this.context)) {
            callback.failed(BLE_NOT_SUPPORT);
        } else {
            callback.success();
        }
    }

    public Object getLocker() {
        return locker;
    }

    public boolean isSupportBle(Context context) {
        return adapter != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBleEnable() {
        return adapter != null && adapter.isEnabled();
    }

    public boolean isScanning() {
        return platformScanCallback != null;
    }

    // ---------------------------------------------------------------- scan

    public void startScan(BleScanCallback<T> callback) {
        if (isScanning()) {
            stopScan();
        }
        scanCallback = callback;
        BluetoothLeScanner scanner = adapter != null ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null) {
            handler.post(() -> callback.onScanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR));
            return;
        }
        final Set<String> seen = new HashSet<>();
        platformScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                String address = result.getDevice().getAddress();
                if (OPTIONS.ignoreRepeat && !seen.add(address)) {
                    return;
                }
                String name = result.getScanRecord() != null ? result.getScanRecord().getDeviceName() : null;
                if (name == null) {
                    name = result.getDevice().getName();
                }
                byte[] record = result.getScanRecord() != null ? result.getScanRecord().getBytes() : null;
                T device = newDevice(address, name);
                BleScanCallback<T> cb = scanCallback;
                if (cb != null) {
                    cb.onLeScan(device, result.getRssi(), record);
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                platformScanCallback = null;
                handler.removeCallbacks(stopScanRunnable);
                BleScanCallback<T> cb = scanCallback;
                if (cb != null) {
                    cb.onScanFailed(errorCode);
                }
            }
        };
        scanner.startScan(platformScanCallback);
        callback.onStart();
        handler.postDelayed(stopScanRunnable, OPTIONS.scanPeriod);
    }

    public void stopScan() {
        handler.removeCallbacks(stopScanRunnable);
        if (platformScanCallback == null) {
            return;
        }
        BluetoothLeScanner scanner = adapter != null ? adapter.getBluetoothLeScanner() : null;
        if (scanner != null) {
            scanner.stopScan(platformScanCallback);
        }
        platformScanCallback = null;
        BleScanCallback<T> cb = scanCallback;
        if (cb != null) {
            cb.onStop();
        }
    }

    /**
     * Drops a callback, so it hears nothing more.
     */
    public void cancelCallback(Object callback) {
        if (callback == scanCallback) {
            scanCallback = null;
        }
        for (Connection c : connections.values()) {
            if (c.connectCallback == callback) {
                c.connectCallback = null;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private T newDevice(String address, String name) {
        return (T) new BleDevice(address, name);
    }

    // ---------------------------------------------------------------- connection

    /**
     * One GATT connection and its queue of pending operations.
     */
    private class Connection extends BluetoothGattCallback {
        final T device;
        BleConnectCallback<T> connectCallback;
        BluetoothGatt gatt;
        int retries;
        final Map<UUID, List<BleNotifyCallback<T>>> notifyCallbacks = new HashMap<>();
        final Queue<Runnable> queue = new ArrayDeque<>();
        boolean busy;
        /** The callback of the operation in progress. */
        Object current;
        boolean currentEnable;
        final Runnable timeout = this::onTimeout;

        Connection(T device, BleConnectCallback<T> callback) {
            this.device = device;
            this.connectCallback = callback;
        }

        void open() {
            BluetoothDevice remote = adapter.getRemoteDevice(device.getBleAddress());
            gatt = remote.connectGatt(context, OPTIONS.autoConnect, this, BluetoothDevice.TRANSPORT_LE);
        }

        void setState(int state) {
            device.setConnectionState(state);
            if (connectCallback != null) {
                connectCallback.onConnectionChanged(device);
            }
        }

        void onTimeout() {
            close();
            setState(BluetoothProfile.STATE_DISCONNECTED);
            if (connectCallback != null) {
                connectCallback.onConnectFailed(device, CONNECT_TIMEOUT);
            }
        }

        void close() {
            handler.removeCallbacks(timeout);
            connections.remove(device.getBleAddress());
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            handler.post(() -> {
                if (connections.get(device.getBleAddress()) != this) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                    handler.removeCallbacks(timeout);
                    setState(BluetoothProfile.STATE_CONNECTED);
                    gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    if (device.isConnecting() && retries < OPTIONS.connectFailedRetryCount) {
                        retries++;
                        gatt.close();
                        open();
                        return;
                    }
                    boolean failed = device.isConnecting();
                    close();
                    setState(BluetoothProfile.STATE_DISCONNECTED);
                    if (failed && connectCallback != null) {
                        connectCallback.onConnectFailed(device, CONNECT_EXCEPTION);
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            handler.post(() -> {
                if (connectCallback != null && status == BluetoothGatt.GATT_SUCCESS) {
                    connectCallback.onServicesDiscovered(device, gatt);
                    connectCallback.onReady(device);
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            handler.post(() -> {
                List<BleNotifyCallback<T>> list = notifyCallbacks.get(characteristic.getUuid());
                if (list != null) {
                    for (BleNotifyCallback<T> cb : new ArrayList<>(list)) {
                        cb.onChanged(device, characteristic);
                    }
                }
            });
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            handler.post(() -> {
                BleNotifyCallback<T> cb = (BleNotifyCallback<T>) current;
                if (cb != null && status == BluetoothGatt.GATT_SUCCESS) {
                    if (currentEnable) {
                        cb.onNotifySuccess(device);
                    } else {
                        cb.onNotifyCanceled(device);
                    }
                }
                next();
            });
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            handler.post(() -> {
                BleReadCallback<T> cb = (BleReadCallback<T>) current;
                if (cb != null) {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        cb.onReadSuccess(device, characteristic);
                    } else {
                        cb.onReadFailed(device, status);
                    }
                }
                next();
            });
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            handler.post(() -> {
                BleWriteCallback<T> cb = (BleWriteCallback<T>) current;
                if (cb != null) {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        cb.onWriteSuccess(device, characteristic);
                    } else {
                        cb.onWriteFailed(device, status);
                    }
                }
                next();
            });
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            handler.post(() -> {
                BleMtuCallback<T> cb = (BleMtuCallback<T>) current;
                if (cb != null) {
                    cb.onMtuChanged(device, mtu, status);
                }
                next();
            });
        }

        /**
         * Queues an operation; it starts when the ones before it have finished.
         */
        void enqueue(Runnable op) {
            queue.add(op);
            if (!busy) {
                next();
            }
        }

        /**
         * Starts the next queued operation. An operation that starts nothing on the device calls
         * next itself.
         */
        void next() {
            current = null;
            Runnable op = queue.poll();
            busy = op != null;
            if (op != null) {
                op.run();
            }
        }

        BluetoothGattCharacteristic find(UUID service, UUID characteristic) {
            BluetoothGattService s = gatt.getService(service);
            return s != null ? s.getCharacteristic(characteristic) : null;
        }
    }

    private Connection connected(BleDevice device) {
        Connection c = device != null ? connections.get(device.getBleAddress()) : null;
        return c != null && c.device.isConnected() ? c : null;
    }

    public void connect(T device, BleConnectCallback<T> callback) {
        if (!isBleEnable()) {
            handler.post(() -> callback.onConnectFailed(device, BLE_DISABLED));
            return;
        }
        if (connections.containsKey(device.getBleAddress())) {
            return;
        }
        Connection c = new Connection(device, callback);
        connections.put(device.getBleAddress(), c);
        c.setState(BluetoothProfile.STATE_CONNECTING);
        c.open();
        handler.postDelayed(c.timeout, OPTIONS.connectTimeout);
    }

    /**
     * Closes the connection. A connect still in progress is cancelled.
     */
    public void disconnect(T device) {
        Connection c = device != null ? connections.get(device.getBleAddress()) : null;
        if (c == null) {
            return;
        }
        boolean cancelled = device.isConnecting();
        c.close();
        c.setState(BluetoothProfile.STATE_DISCONNECTED);
        if (cancelled && c.connectCallback != null) {
            c.connectCallback.onConnectCancel(c.device);
        }
    }

    public List<T> getConnectedDevices() {
        List<T> list = new ArrayList<>();
        for (Connection c : connections.values()) {
            if (c.device.isConnected()) {
                list.add(c.device);
            }
        }
        return list;
    }

    /**
     * Notifications of the notify characteristic of the options' service.
     */
    public void enableNotify(T device, boolean enable, BleNotifyCallback<T> callback) {
        enableNotifyByUuid(device, enable, OPTIONS.uuidService, OPTIONS.uuidNotifyCha, callback);
    }

    public void enableNotifyByUuid(T device, boolean enable, UUID serviceUuid, UUID characteristicUuid,
                                   BleNotifyCallback<T> callback) {
        Connection c = connected(device);
        if (c == null) {
            return;
        }
        c.enqueue(() -> {
            BluetoothGattCharacteristic ch = c.find(serviceUuid, characteristicUuid);
            if (ch == null || !c.gatt.setCharacteristicNotification(ch, enable)) {
                c.next();
                return;
            }
            List<BleNotifyCallback<T>> list = c.notifyCallbacks.get(characteristicUuid);
            if (enable) {
                if (list == null) {
                    list = new ArrayList<>();
                    c.notifyCallbacks.put(characteristicUuid, list);
                }
                list.add(callback);
            } else if (list != null) {
                list.remove(callback);
            }
            BluetoothGattDescriptor descriptor = ch.getDescriptor(CLIENT_CONFIG);
            c.current = callback;
            c.currentEnable = enable;
            if (descriptor != null) {
                descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                if (c.gatt.writeDescriptor(descriptor)) {
                    return;
                }
            } else if (enable) {
                callback.onNotifySuccess(device);
            } else {
                callback.onNotifyCanceled(device);
            }
            c.next();
        });
    }

    public void readByUuid(T device, UUID serviceUuid, UUID characteristicUuid, BleReadCallback<T> callback) {
        Connection c = connected(device);
        if (c == null) {
            handler.post(() -> callback.onReadFailed(device, NOT_AVAILABLE));
            return;
        }
        c.enqueue(() -> {
            BluetoothGattCharacteristic ch = c.find(serviceUuid, characteristicUuid);
            c.current = callback;
            if (ch == null || !c.gatt.readCharacteristic(ch)) {
                callback.onReadFailed(device, NOT_AVAILABLE);
                c.next();
            }
        });
    }

    public void writeByUuid(T device, byte[] data, UUID serviceUuid, UUID characteristicUuid,
                            BleWriteCallback<T> callback) {
        Connection c = connected(device);
        if (c == null) {
            handler.post(() -> callback.onWriteFailed(device, NOT_AVAILABLE));
            return;
        }
        c.enqueue(() -> {
            BluetoothGattCharacteristic ch = c.find(serviceUuid, characteristicUuid);
            c.current = callback;
            if (ch == null || !ch.setValue(data) || !c.gatt.writeCharacteristic(ch)) {
                callback.onWriteFailed(device, NOT_AVAILABLE);
                c.next();
            }
        });
    }

    public void setMTU(String address, int mtu, BleMtuCallback<T> callback) {
        Connection c = connections.get(address);
        if (c == null || !c.device.isConnected()) {
            return;
        }
        c.enqueue(() -> {
            c.current = callback;
            if (!c.gatt.requestMtu(mtu)) {
                c.next();
            }
        });
    }
}
