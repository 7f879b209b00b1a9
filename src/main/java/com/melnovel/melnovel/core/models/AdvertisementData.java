/*
 * Holds one BLE advertisement as a name, address, connectable flag, PHYs, timestamp, raw bytes and
 * service UUIDs. It is built either from a string-keyed map or from an Android ScanResult. toMap
 * writes it back with the same keys, so its output can be fed to the map constructor again. When
 * the map carries no manufacturer bytes or no service UUIDs, the map constructor rebuilds them
 * from the device-name prefix for a few known device families, using fixed hex templates plus the
 * name and address.
 */
package com.melnovel.melnovel.core.models;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.os.ParcelUuid;

import com.melnovel.melnovel.core.configs.CommConfig;
import com.melnovel.melnovel.core.tools.ByteTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdvertisementData implements Serializable {

    public int rxPrimaryPhy;
    public int rxSecondaryPhy;
    public String localName;
    public boolean connectable;
    public byte[] manufacturerData;
    public double timestamp;
    public List<ParcelUuid> serviceUuids;
    public String remoteId;


    /**
     * Each value is cast to the type of its default, so a map entry of another type throws
     * ClassCastException; absent keys fall back to empty or zero values.
     */
    public AdvertisementData(Map<String, Object> $platformMap) {
        this.localName = (String) $platformMap.getOrDefault("kCBAdvDataLocalName", "");
        this.rxPrimaryPhy = (int) $platformMap.getOrDefault("kCBAdvDataRxPrimaryPHY", 0);
        this.rxSecondaryPhy = (int) $platformMap.getOrDefault("kCBAdvDataRxSecondaryPHY", 0);
        this.connectable = (boolean) $platformMap.getOrDefault("kCBAdvDataIsConnectable", false);
        this.timestamp = (double) $platformMap.getOrDefault("kCBAdvDataTimestamp", 0d);
        this.remoteId = (String) $platformMap.getOrDefault("kCBAdvDataRemoteId", "");
        byte[] data = (byte[]) $platformMap.getOrDefault("kCBAdvDataManufacturerData", new byte[0]);
        if (data.length > 0) {
            this.manufacturerData = data;
        } else { // 如果数据为空
            // The prefix is the text before the first SPLITSTR match. For example, "E263-0054"
            // gives "E263", and a name with no separator is its own prefix.
            String[] chunks = this.localName.split(CommConfig.SPLITSTR);
            String prename = chunks[0];
            switch (prename) {
                case "E22017":
                case "22071":
                    // The address is written in reverse byte order: "AA:BB:CC:DD:EE:FF" loses its
                    // colons, becomes six bytes and is appended as FFEEDDCCBBAA. It is placed
                    // between fixed segments, after the name's bytes in hex.
                    this.manufacturerData = ByteTool.hexStringToByteArray(
                            "0201060C09"
                                    + ByteTool.bytesToHex(this.localName.getBytes())
                                    + "0302B0FF"
                                    + "0302301511FFAC28"
                                    + ByteTool.bytesToHex(
                                    ByteTool.revertBytes(ByteTool.hexStringToByteArray(this.remoteId.replace(":", ""))))
                                    + "337102230A0119190000000000000000000000000000000000000000"
                    );
                    break;
                case "E5200YA":
                case "E5100YC":
                case "E5200YC":
                case "E5100YD1":
                    // Unlike the case above, the address here is the hex of its text bytes, colons
                    // included, not the parsed address bytes.
                    String localName = ByteTool.bytesToHex(this.localName.getBytes());
                    String remoteId = ByteTool.bytesToHex(this.remoteId.getBytes());
                    // The two-byte type code is chosen by the exact prefix, and each of the four
                    // case labels has its own entry.
                    Map<String, String> preTypes = new HashMap<>();
                    preTypes.put("E5200YC", "5434");
                    preTypes.put("E5100YC", "5431");
                    preTypes.put("E5200YA", "5433");
                    preTypes.put("E5100YD1", "5441");
                    this.manufacturerData =
                            ByteTool.hexStringToByteArray("0x02010603020F18"
                                    + (prename.equals("E5100YD1") ? "13" : "12")
                                    + "09"
                                    + localName
                                    + "1DFF"
                                    + preTypes.getOrDefault(prename, "5404")
                                    + "3030303030303030303030303000"
                                    + remoteId
                            );
                    break;
                case "E263":
                case "AAA002":
                case "MY_SCALE":
                case "galvilio":
                    // ByteTool.zipBytes combines the fixed header with the reversed address bytes.
                    this.manufacturerData = ByteTool.zipBytes(
                            ByteTool.hexStringToByteArray("0201060303B0FF0A09453236332D3030353409FFAC27")
                            , ByteTool.revertBytes(
                                    ByteTool.hexStringToByteArray(this.remoteId.replace(":", "")))
                    );
                    break;
                default:
                    // Unknown prefixes get an empty array, so every path through this constructor
                    // sets manufacturerData.
                    this.manufacturerData = new byte[0];
            }
        }

        List<String> uuidStrs = (List<String>) $platformMap.getOrDefault("kCBAdvDataServiceUUIDs", new ArrayList<>());
        if (!uuidStrs.isEmpty()) {
            this.serviceUuids = new ArrayList<>();
            for (String uuidStr: uuidStrs) {
                // ParcelUuid.fromString throws IllegalArgumentException on a malformed UUID
                // string, which aborts construction.
                this.serviceUuids.add(ParcelUuid.fromString(uuidStr));
            }
        } else { // 如果数据为空
            // Only the scale-family prefixes get the two fixed service UUIDs. The E5 names and any
            // other name leave serviceUuids null, and the list from Arrays.asList cannot grow.
            String[] chunks = (this.localName == null ? "" : this.localName).split(CommConfig.SPLITSTR);
            String prename = chunks[0];
            switch (prename) {
                case "E22017":
                case "22071":
                case "E263":
                case "AAA002":
                case "MY_SCALE":
                case "galvilio":
                    this.serviceUuids = Arrays.asList(
                            ParcelUuid.fromString("0000ffb0-0000-1000-8000-00805f9b34fb"),
                            ParcelUuid.fromString("00001530-0000-1000-8000-00805f9b34fb")
                    );
                    break;
            }
        }
    }

    public String getkCBAdvDataLocalName() {
        return localName;
    }

    public byte[] getkCBAdvDataManufacturerData() {
        return manufacturerData;
    }

    public String getkCBAdvDataRemoteId() {
        return remoteId;
    }

    public int getkCBAdvDataRxPrimaryPHY() {
        return rxPrimaryPhy;
    }

    public int getkCBAdvDataRxSecondaryPHY() {
        return rxSecondaryPhy;
    }

    public List<ParcelUuid> getkCBAdvDataServiceUUIDs() {
        return serviceUuids;
    }

    public double getkCBAdvDataTimestamp() {
        return timestamp;
    }

    public boolean iskCBAdvDataIsConnectable() {
        return connectable;
    }

    public void setkCBAdvDataIsConnectable(boolean connectable) {
        this.connectable = connectable;
    }

    public void setkCBAdvDataLocalName(String localName) {
        this.localName = localName;
    }

    public void setkCBAdvDataManufacturerData(byte[] manufacturerData) {
        this.manufacturerData = manufacturerData;
    }

    public void setkCBAdvDataRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public void setkCBAdvDataRxPrimaryPHY(int rxPrimaryPhy) {
        this.rxPrimaryPhy = rxPrimaryPhy;
    }

    public void setkCBAdvDataRxSecondaryPHY(int rxSecondaryPhy) {
        this.rxSecondaryPhy = rxSecondaryPhy;
    }

    public void setkCBAdvDataServiceUUIDs(List<ParcelUuid> serviceUuids) {
        this.serviceUuids = serviceUuids;
    }

    public void setkCBAdvDataTimestamp(double timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * A null serviceUuids is written as an empty list and the timestamp as a Double, so the map
     * constructor's casts accept this map; an empty UUID list there triggers the name-based
     * fallback again.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> res = new HashMap<>();
        res.put("kCBAdvDataLocalName", this.localName);
        res.put("kCBAdvDataRxPrimaryPHY", this.rxPrimaryPhy);
        res.put("kCBAdvDataRxSecondaryPHY", this.rxSecondaryPhy);
        res.put("kCBAdvDataIsConnectable", this.connectable);
        res.put("kCBAdvDataTimestamp", this.timestamp);
        res.put("kCBAdvDataManufacturerData", this.manufacturerData);
        List<String> uuids = new ArrayList<>();
        if (this.serviceUuids != null) {
            for (ParcelUuid uuid: this.serviceUuids) {
                uuids.add(uuid.toString());
            }
        }
        res.put("kCBAdvDataServiceUUIDs", uuids);
        res.put("kCBAdvDataRemoteId", this.remoteId);
        return res;
    }

    /**
     * The PHYs and the connectable flag are fixed values, not read from the result. The timestamp
     * is in nanoseconds, and manufacturerData holds the whole raw scan record, not only its
     * manufacturer section. getServiceUuids may return null when the record lists no UUIDs.
     */
    public AdvertisementData(ScanResult result) {
        this.localName = result.getScanRecord().getDeviceName();
        this.rxPrimaryPhy = BluetoothDevice.PHY_LE_1M;
        this.rxSecondaryPhy = BluetoothDevice.PHY_LE_2M;
        this.connectable = true;
        this.timestamp = result.getTimestampNanos();
        this.manufacturerData = result.getScanRecord().getBytes();
        this.remoteId = result.getDevice().getAddress();
        this.serviceUuids = result.getScanRecord().getServiceUuids();
    }
}
