// Stand-in for the QN SDK advertisement parser: reads the standard BLE AD structures (name, manufacturer data).
package com.qingniu.qnble.scanner;

import java.util.Arrays;

public class ScanRecord {
    private String deviceName;
    private byte[] manufacturerData;

    /**
     * Each AD structure is [length][type][data...]; 0x08/0x09 carry the name, 0xFF the
     * manufacturer data (after its two company-id bytes). Null input gives null.
     */
    public static ScanRecord parseFromBytes(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        ScanRecord record = new ScanRecord();
        int i = 0;
        while (i < bytes.length && bytes[i] != 0) {
            int length = bytes[i] & 0xFF;
            if (i + length >= bytes.length) {
                break;
            }
            int type = bytes[i + 1] & 0xFF;
            byte[] data = Arrays.copyOfRange(bytes, i + 2, i + 1 + length);
            if (type == 0x08 || type == 0x09) {
                record.deviceName = new String(data);
            } else if (type == 0xFF && data.length >= 2) {
                record.manufacturerData = Arrays.copyOfRange(data, 2, data.length);
            }
            i += length + 1;
        }
        return record;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public byte[] getManufacturerData() {
        return manufacturerData;
    }
}
