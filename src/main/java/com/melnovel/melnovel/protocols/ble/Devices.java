/*
 * Keeps the app-wide lists of scanned BLE devices, bound BLE devices and WiFi devices behind one
 * eager singleton. Each change to the scan or bound list is followed by a notification through
 * Notify that carries the live list itself, not a copy. MAC addresses identify BLE devices:
 * scanning skips repeats and binding moves a device out of the scan list.
 */
package com.melnovel.melnovel.protocols.ble;

import alpha.Constants;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;

import com.melnovel.melnovel.Notify;
import com.melnovel.melnovel.Melnovel;
import com.melnovel.melnovel.core.enums.NotifyType;
import com.melnovel.melnovel.core.models.AdvertisementData;
import com.melnovel.melnovel.core.models.NotifyResp;
import com.melnovel.melnovel.protocols.wifi.WifiDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class Devices {
    public static final Devices instance = new Devices();

    public static Devices getSingle() {
        return instance;
    }

    /**
     * 搜索设备列表
     */
    public final ArrayList<BleDevice> searchDevices = new ArrayList<>();

    /**
     * 已绑定
     */
    public List<BleDevice> boundDevices = new ArrayList<>();


    /**
     * WiFi设备集合
     */
    public List<WifiDevice> wifiDevices = new ArrayList<>();

    /**
     * 添加搜索到的蓝牙设备
     */
    public void addSearchDevice(BluetoothDevice device, ScanResult result) {
        // A device already listed under this MAC is ignored, and no notification is sent for it.
        List<BleDevice> oldDevices = searchDevices.stream().filter(w -> w.getMac().equals(device.getAddress())).collect(Collectors.toList());
        if (oldDevices.size() > 0) {
            return;
        }
        BleDevice newDev = new BleDevice(device, new AdvertisementData(result));
        searchDevices.add(newDev);
        NotifyResp resp = new NotifyResp(NotifyType.searchDevices, searchDevices);
        Notify.getSingle().onNext(resp);
    }

    /**
     * 批量行为,true 批量连接,false 批量断开
     */
    public void allAction(Boolean isConnect) {
        String threadName = Thread.currentThread().getName();
        int logLevel = Constants.LOG_LEVEL;
        boolean logOpen = Melnovel.getSingle().logConfig.open;
        // Disconnecting passes true, marking each disconnect as user-requested; the bound-list
        // notification follows in both cases.
        if (isConnect) {
            boundDevices.forEach(device -> device.connect());
        } else {
            boundDevices.forEach(device -> device.disConnect(true));
        }
        NotifyResp resp = new NotifyResp(NotifyType.bindDevices, boundDevices);
        Notify.getSingle().onNext(resp);
    }


    public void initDevices(List<BleDevice> melnovelDevices) {
        // Keeps the caller's list itself rather than copying it, then connects every device in it.
        boundDevices = melnovelDevices;
        allAction(true);
    }

    public void initWifiDevices(List<WifiDevice> melnovelWifiDevices) {
        wifiDevices = melnovelWifiDevices;
    }

    /**
     * 对已绑定设备的更新
     */
    public void updateBindDevice(BleDevice dev, boolean isBind) {
        //删除
        boolean hasDele = searchDevices.removeIf(w -> w.getMac().equals(dev.getMac()));
        // Adds the device only when binding and no bound device shares its MAC; unbinding removes
        // nothing from the bound list, and the scan-list notification is sent only if the device
        // was found there.
        List<BleDevice> collect = boundDevices.stream().filter(w -> w.getMac().equals(dev.getMac())).collect(Collectors.toList());
        if (collect.isEmpty() && isBind) {
            boundDevices.add(dev);
        }
        if (hasDele) {
            NotifyResp searchDeviceResp = new NotifyResp(NotifyType.searchDevices, searchDevices);
            Notify.getSingle().onNext(searchDeviceResp);
        }
        NotifyResp resp = new NotifyResp(NotifyType.bindDevices, boundDevices);
        Notify.getSingle().onNext(resp);
    }

    public void delWithMac(String mac) {
        // Removes every bound entry MacMatcher accepts for this MAC, then notifies even if nothing
        // matched.
        boundDevices.removeIf(new MacMatcher(mac));
        NotifyResp resp = new NotifyResp(NotifyType.bindDevices, boundDevices);
        Notify.getSingle().onNext(resp);
    }

    public void delDevice(BleDevice dev) {
        // Disconnects as a user request before removing; removal uses equals, not the MAC.
        dev.disConnect(true);
        boundDevices.remove(dev);
        NotifyResp resp = new NotifyResp(NotifyType.bindDevices, boundDevices);
        Notify.getSingle().onNext(resp);
    }

    public BleDevice getDeviceWithMac(String mac) {
        // Bound devices are searched before scanned ones, so a bound entry wins when both share
        // the MAC; null comes back when none match.
        ArrayList<BleDevice> devices = new ArrayList<>();
        devices.addAll(boundDevices);
        devices.addAll(searchDevices);
        List<BleDevice> collect = devices.stream().filter(w -> w.getMac().equals(mac))
                .collect(Collectors.toList());
        if (collect.size() == 0) {
            return null;
        }
        return collect.get(0);
    }

    /**
     * 根据SSID获取设备
     *
     * @param SSID 设备SSID
     * @return 对应的WifiDevice
     */
    public WifiDevice getDeviceWithSSID(String SSID) {
        // When no WiFi device has this SSID, a new WifiDevice is returned without being added to
        // wifiDevices.
        List<WifiDevice> collect = wifiDevices.stream()
                .filter(dev -> dev.SSID.equals(SSID)).collect(Collectors.toList());
        if (collect.size() == 0) {
            return new WifiDevice(SSID);
        }
        return collect.get(0);
    }


}
