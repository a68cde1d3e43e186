package cn.com.heaton.blelibrary.ble.model;

import android.bluetooth.BluetoothProfile;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the BLE library's BleDevice (cn.com.heaton.blelibrary): a device found by a scan,
 * by address and name, with its connection state (BluetoothProfile.STATE_*) and last advertisement.
 * Parcelable, so it can be handed to another screen.
 */
public class BleDevice implements Parcelable {

    private final String bleAddress;
    private final String bleName;
    private int connectionState = BluetoothProfile.STATE_DISCONNECTED;
    private ScanRecord scanRecord;

    public BleDevice(String address, String name) {
        this.bleAddress = address;
        this.bleName = name;
    }

    protected BleDevice(Parcel in) {
        bleAddress = in.readString();
        bleName = in.readString();
        connectionState = in.readInt();
        scanRecord = ScanRecord.parseFromBytes(in.createByteArray());
    }

    public String getBleAddress() {
        return bleAddress;
    }

    public String getBleName() {
        return bleName;
    }

    public int getConnectionState() {
        return connectionState;
    }

    public void setConnectionState(int connectionState) {
        this.connectionState = connectionState;
    }

    public boolean isConnected() {
        return connectionState == BluetoothProfile.STATE_CONNECTED;
    }

    public boolean isConnecting() {
        return connectionState == BluetoothProfile.STATE_CONNECTING;
    }

    public boolean isDisconnected() {
        return connectionState == BluetoothProfile.STATE_DISCONNECTED;
    }

    public void setScanRecord(ScanRecord scanRecord) {
        this.scanRecord = scanRecord;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bleAddress);
        dest.writeString(bleName);
        dest.writeInt(connectionState);
        dest.writeByteArray(scanRecord != null ? scanRecord.getBytes() : null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BleDevice> CREATOR = new Creator<BleDevice>() {
        @Override
        public BleDevice createFromParcel(Parcel in) {
            return new BleDevice(in);
        }

        @Override
        public BleDevice[] newArray(int size) {
            return new BleDevice[size];
        }
    };

    @Override
    public String toString() {
        return "BleDevice{" + bleName + ", " + bleAddress + ", state=" + connectionState + ", " + scanRecord + "}";
    }
}
