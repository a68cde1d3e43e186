package cn.com.heaton.blelibrary.ble.model;

import android.util.SparseArray;

import cn.com.heaton.blelibrary.ble.utils.ByteUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the BLE library's ScanRecord (cn.com.heaton.blelibrary): an advertisement parsed
 * into its fields (flags, service UUIDs, local name, TX power, manufacturer data), keeping the raw
 * bytes.
 */
public class ScanRecord {

    private static final String BASE_UUID_TAIL = "-0000-1000-8000-00805f9b34fb";

    private final byte[] bytes;
    private final int advertiseFlags;
    private final List<UUID> serviceUuids;
    private final String deviceName;
    private final int txPowerLevel;
    private final SparseArray<byte[]> manufacturerSpecificData;

    private ScanRecord(byte[] bytes, int advertiseFlags, List<UUID> serviceUuids, String deviceName,
                       int txPowerLevel, SparseArray<byte[]> manufacturerSpecificData) {
        this.bytes = bytes;
        this.advertiseFlags = advertiseFlags;
        this.serviceUuids = serviceUuids;
        this.deviceName = deviceName;
        this.txPowerLevel = txPowerLevel;
        this.manufacturerSpecificData = manufacturerSpecificData;
    }

    /**
     * Reads the length-type-value structures of an advertisement. Returns null for null or
     * malformed bytes.
     */
    public static ScanRecord parseFromBytes(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        int flags = -1;
        int txPower = Integer.MIN_VALUE;
        String name = null;
        List<UUID> uuids = new ArrayList<>();
        SparseArray<byte[]> manufacturerData = new SparseArray<>();
        int pos = 0;
        try {
            while (pos < scanRecord.length) {
                int length = scanRecord[pos++] & 0xff;
                if (length == 0) {
                    break;
                }
                int type = scanRecord[pos] & 0xff;
                int start = pos + 1;
                int dataLength = length - 1;
                switch (type) {
                    case 0x01:
                        flags = scanRecord[start] & 0xff;
                        break;
                    case 0x02:
                    case 0x03:
                        parseUuids(scanRecord, start, dataLength, 2, uuids);
                        break;
                    case 0x04:
                    case 0x05:
                        parseUuids(scanRecord, start, dataLength, 4, uuids);
                        break;
                    case 0x06:
                    case 0x07:
                        parseUuids(scanRecord, start, dataLength, 16, uuids);
                        break;
                    case 0x08:
                    case 0x09:
                        name = new String(scanRecord, start, dataLength, "UTF-8");
                        break;
                    case 0x0a:
                        txPower = scanRecord[start];
                        break;
                    case 0xff:
                        int companyId = ((scanRecord[start + 1] & 0xff) << 8) | (scanRecord[start] & 0xff);
                        byte[] data = new byte[dataLength - 2];
                        System.arraycopy(scanRecord, start + 2, data, 0, data.length);
                        manufacturerData.put(companyId, data);
                        break;
                    // Service data (types 0x16, 0x20 and 0x21) falls through here and is dropped,
                    // unlike Android's ScanRecord, which the library's parser follows and which
                    // keeps service data by UUID.
                    default:
                        break;
                }
                pos += length;
            }
            return new ScanRecord(scanRecord, flags, uuids, name, txPower, manufacturerData);
        } catch (Exception e) {
            // Malformed bytes give null in this stub, while Android's ScanRecord.parseFromBytes
            // logs the error and returns a record that holds only the raw bytes.
            return null;
        }
    }

    /**
     * UUIDs are little-endian; 16- and 32-bit ones sit on the Bluetooth base UUID.
     */
    private static void parseUuids(byte[] b, int start, int length, int size, List<UUID> out) {
        for (int off = start; off + size <= start + length; off += size) {
            if (size == 16) {
                long lsb = 0, msb = 0;
                for (int i = 7; i >= 0; i--) {
                    lsb = (lsb << 8) | (b[off + i] & 0xff);
                    msb = (msb << 8) | (b[off + 8 + i] & 0xff);
                }
                out.add(new UUID(msb, lsb));
            } else {
                long value = 0;
                for (int i = size - 1; i >= 0; i--) {
                    value = (value << 8) | (b[off + i] & 0xff);
                }
                out.add(UUID.fromString(String.format("%08x", value) + BASE_UUID_TAIL));
            }
        }
    }

    /**
     * In this stub only the raw bytes have a getter, and the parsed fields are read only by
     * toString.
     */
    public byte[] getBytes() {
        return bytes;
    }

    @Override
    public String toString() {
        StringBuilder data = new StringBuilder();
        for (int i = 0; i < manufacturerSpecificData.size(); i++) {
            data.append(String.format("%04x", manufacturerSpecificData.keyAt(i))).append('=')
                    .append(ByteUtils.toHexString(manufacturerSpecificData.valueAt(i))).append(' ');
        }
        return "ScanRecord{flags=" + advertiseFlags + ", uuids=" + serviceUuids + ", name=" + deviceName
                + ", txPower=" + txPowerLevel + ", manufacturerData=" + data.toString().trim() + "}";
    }
}
