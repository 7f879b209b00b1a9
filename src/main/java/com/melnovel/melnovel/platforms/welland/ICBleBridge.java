/*
 * Adapts the device-manager library's Bluetooth system to connections the app already holds. The
 * library calls the overridden Bluetooth methods: scan reports the bound device, while connect,
 * discovery, read, write, notify and MTU look the BleDevice up by MAC in Devices, use its state or
 * BluetoothGatt, and answer through the inherited _bleDelegate. GATT completions that arrive later
 * reach that delegate through PlatformWl's BleCallback2. As manager delegate it turns weight and
 * measure-step data into a Gson-built map and publishes it to Notify, as a result once measurement
 * is over or stabilized and as a countDown before that.
 */
package com.melnovel.melnovel.platforms.welland;

import alpha.Constants;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import cn.galvilio.icdevicemanager.ICBluetoothSystem;
import cn.galvilio.icdevicemanager.ICDeviceManagerDelegate;
import cn.galvilio.icdevicemanager.model.data.ICCoordData;
import cn.galvilio.icdevicemanager.model.data.ICKitchenScaleData;
import cn.galvilio.icdevicemanager.model.data.ICRulerData;
import cn.galvilio.icdevicemanager.model.data.ICSkipData;
import cn.galvilio.icdevicemanager.model.data.ICWeightCenterData;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.data.ICWeightHistoryData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.device.ICDeviceInfo;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import com.BaseBleDevice;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.melnovel.melnovel.Notify;
import com.melnovel.melnovel.Melnovel;
import com.melnovel.melnovel.core.enums.CmdType;
import com.melnovel.melnovel.core.enums.NotifyType;
import com.melnovel.melnovel.core.models.NotifyResp;
import com.melnovel.melnovel.core.tools.ByteTool;
import com.melnovel.melnovel.protocols.ble.BleDevice;
import com.melnovel.melnovel.protocols.ble.Devices;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

public class ICBleBridge extends ICBluetoothSystem implements ICDeviceManagerDelegate {

    /**
     * Latest weight data, stored by onReceiveWeightData and by onReceiveMeasureStepData when the
     * step payload is an ICWeightData; PlatformWl's recalculation command starts from it and does
     * nothing while it is null.
     */
    public ICWeightData weightData;

    /**
     * Set by PlatformWl's add-device callback and cleared by its remove callback; startScan
     * reports only this device and reports nothing while it is null.
     */
    public BleDevice device;

    public ICBleBridge(Context context) {
        super(context);
    }

    /**
     * Lets PlatformWl's BleCallback2 feed GATT events from the app's own connection layer into the
     * library.
     */
    public final ICBluetoothSystem.ICBluetoothDelegate bleDelegate() {
        return _bleDelegate;
    }

    /**
     * Reports powered-on right after the superclass call, without consulting the adapter, so the
     * library treats Bluetooth as available at once.
     */
    @Override
    public final void initBluetooth(final ICBluetoothSystem.ICBluetoothDelegate delegate) {
        super.initBluetooth(delegate);
        this._bleDelegate.onBleState(ICConstant.ICBleState.ICBleStatePoweredOn);
    }

    /**
     * Starts no radio scan; after the superclass call at most one result is reported, built from
     * the bound device's MAC, model, advertised service UUIDs and manufacturer data, with a fixed
     * last argument of 1.
     */
    @Override
    public final void startScan(final List<String> list) {
        super.startScan(list);
        list.toString();
        int key = Constants.KEY;
        boolean open = Melnovel.getSingle().logConfig.open;
        if (this.device == null) {
            return;
        }
        // the device bound through addDevice is reported as the scan result
        this._bleDelegate.onScanResult(this.device.getMac(), this.device.getModel(), this.device.advertisementData.getkCBAdvDataServiceUUIDs(), this.device.advertisementData.getkCBAdvDataManufacturerData(), 1);
    }

    /**
     * Opens no connection: it only reports the state of the device Devices holds for the MAC, 0 as
     * disconnected and any other value as connected, e.g. state 2 gives
     * ICDeviceConnectStateConnected; an unknown MAC gets no report.
     */
    @Override
    public final void connnect(final String mac) {
        int key = Constants.KEY;
        boolean open = Melnovel.getSingle().logConfig.open;
        final BaseBleDevice ble = Devices.getSingle().getDeviceWithMac(mac);
        if (ble == null) {
            return;
        }
        this._bleDelegate.onConnectionStateChange(mac, ble.state == 0 ? ICConstant.ICDeviceConnectState.ICDeviceConnectStateDisconnected : ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected);
    }

    /**
     * The MAC must belong to a known device whose GATT already lists the service and
     * characteristic, because the lookups are chained without null checks.
     */
    @Override
    public final void writeData(final String mac, final String serviceUuid, final String characteristicUuid, final byte[] data, final ICOPBleWriteDataType dataType) {
        super.writeData(mac, serviceUuid, characteristicUuid, data, dataType);
        final BleDevice ble = Devices.getSingle().getDeviceWithMac(mac);
        final BluetoothGattCharacteristic task = ble.getGatt().getService(UUID.fromString(serviceUuid)).getCharacteristic(UUID.fromString(characteristicUuid));
        // Write type 1 is WRITE_TYPE_NO_RESPONSE, so the peripheral sends no acknowledgement for
        // the write.
        task.setWriteType(1);
        task.setValue(data);
        ByteTool.bytesToHex(data);
        int key = Constants.KEY;
        boolean open = Melnovel.getSingle().logConfig.open;
        final boolean success = ble.getGatt().writeCharacteristic(task);
        // Only a write the stack refuses is reported here; an accepted write's outcome is left to
        // PlatformWl's onCharacteristicWrite forwarding.
        if (!success) {
            this._bleDelegate.onCharacteristicWrite(mac, serviceUuid, characteristicUuid, false);
        }
    }

    /**
     * Reads only when the characteristic has the READ property and the stack accepts the request;
     * otherwise the library is answered at once with null data.
     */
    @Override
    public final void readData(final String mac, final String serviceUuid, final String characteristicUuid) {
        super.readData(mac, serviceUuid, characteristicUuid);
        int key = Constants.KEY;
        boolean open = Melnovel.getSingle().logConfig.open;
        final BleDevice ble = Devices.getSingle().getDeviceWithMac(mac);
        final BluetoothGattCharacteristic task = ble.getGatt().getService(UUID.fromString(serviceUuid)).getCharacteristic(UUID.fromString(characteristicUuid));
        final int charaProp = task.getProperties();
        // Example: a notify-only characteristic has properties 0x10, and 0x10 & PROPERTY_READ
        // (0x02) is 0, so readCharacteristic is not called and null is reported.
        if ((charaProp & BluetoothGattCharacteristic.PROPERTY_READ) > 0 && ble.getGatt().readCharacteristic(task)) {
            return;
        }
        this._bleDelegate.onCharacteristicUploadData(mac, serviceUuid, characteristicUuid, null);
    }

    /**
     * Only starts discovery; the service list reaches the library later through PlatformWl's
     * onServicesDiscovered, and an unknown MAC returns with no report.
     */
    @Override
    public final void discoverServices(final String mac) {
        int key = Constants.KEY;
        boolean open = Melnovel.getSingle().logConfig.open;
        final BleDevice ble = Devices.getSingle().getDeviceWithMac(mac);
        if (ble == null) {
            open = Melnovel.getSingle().logConfig.open;
            return;
        }
        ble.getGatt().discoverServices();
    }

    /**
     * Answers synchronously from the GATT's discovered services, so discovery must have finished
     * first; each characteristic becomes an ICOPBleCharacteristic with its property bitmask and
     * UUID string, in the service's order.
     */
    @Override
    public final void discoverCharacteristics(final String mac, final String serviceUuid) {
        super.discoverCharacteristics(mac, serviceUuid);
        int key = Constants.KEY;
        boolean open = Melnovel.getSingle().logConfig.open;
        final BleDevice ble = Devices.getSingle().getDeviceWithMac(mac);
        final BluetoothGattService ser = ble.getGatt().getService(UUID.fromString(serviceUuid));
        final List<ICOPBleCharacteristic> features = ser.getCharacteristics().stream().map(characteristic -> {
            ICOPBleCharacteristic blec = new ICOPBleCharacteristic();
            blec.property = characteristic.getProperties();
            blec.characteristicUuid = characteristic.getUuid().toString();
            return blec;
        }).collect(Collectors.toList());
        this._bleDelegate.onCharacteristicsDiscovered(mac, serviceUuid, features);
    }

    /**
     * Switches notification locally with setCharacteristicNotification, then on the peripheral
     * through its configuration descriptor, and reports one outcome to the delegate.
     */
    @Override
    public final void setNotify(final String mac, final String serviceUuid, final String characteristicUuid, final boolean enable) {
        super.setNotify(mac, serviceUuid, characteristicUuid, enable);
        int key = Constants.KEY;
        boolean open = Melnovel.getSingle().logConfig.open;
        final BleDevice ble = Devices.getSingle().getDeviceWithMac(mac);
        final BluetoothGattCharacteristic task = ble.getGatt().getService(UUID.fromString(serviceUuid)).getCharacteristic(UUID.fromString(characteristicUuid));
        final int charaProp = task.getProperties();
        // && binds tighter than ||, so failure is reported when the characteristic supports
        // neither notify nor indicate, or when the local call returns false; the local call runs
        // only if one of them is supported. Example: properties 0x02 fail the first test and
        // setCharacteristicNotification is never called.
        if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0 && (charaProp & BluetoothGattCharacteristic.PROPERTY_INDICATE) <= 0 || !ble.getGatt().setCharacteristicNotification(task, enable)) {
            this._bleDelegate.onUpdateNotificationState(mac, serviceUuid, characteristicUuid, enable, false);
            return;
        }
        // Stays true when no 0x2902 descriptor is present, so success is then reported after only
        // the local notification flag changed.
        boolean written = true;
        final List<BluetoothGattDescriptor> descList = task.getDescriptors();
        if (descList != null && descList.size() > 0) {
            // Only the client characteristic configuration descriptor (0x2902) gets the value. When
            // both notify and indicate are supported, the indicate value wins because it is
            // assigned second.
            for (final BluetoothGattDescriptor desc : descList) {
                if (!UUID.fromString("00002902-0000-1000-8000-00805f9b34fb").equals(desc.getUuid())) {
                    continue;
                }
                byte[] val = null;
                if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                    val = enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
                }
                if ((charaProp & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0) {
                    // Disabling uses DISABLE_NOTIFICATION_VALUE for indications as well, since
                    // that one value switches both off.
                    val = enable ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
                }
                desc.setValue(val);
                written = ble.getGatt().writeDescriptor(desc);
            }
        }
        // Success is reported once the descriptor write is accepted, not when it completes; a
        // write the stack rejects (another GATT operation still pending) is reported as failed.
        // Completions arrive separately through onDescriptorWrite.
        this._bleDelegate.onUpdateNotificationState(mac, serviceUuid, characteristicUuid, enable, written);
    }

    /**
     * Reports nothing here; the outcome reaches the library through PlatformWl's onMtuChanged
     * forwarding, and the MAC must be known because the lookup is not checked.
     */
    @Override
    public final void requestMtu(final String mac, final int value) {
        final BleDevice ble = Devices.getSingle().getDeviceWithMac(mac);
        ble.getGatt().requestMtu(value);
    }

    @Override
    public final void onBleState(ICConstant.ICBleState icBleState) {
        icBleState.name();
        int key = Constants.KEY;
        boolean open = Melnovel.getSingle().logConfig.open;
    }

    @Override
    public final void onReceiveDebugData(ICDevice icDevice, int i, Object o) {
        String macAddr = icDevice.macAddr;
        o.toString();
        int key = Constants.KEY;
        boolean open = Melnovel.getSingle().logConfig.open;
    }

    @Override
    public final void onInitFinish(boolean b) {
        int key = Constants.KEY;
        boolean open = Melnovel.getSingle().logConfig.open;
    }

    @Override
    public final void onDeviceConnectionChanged(ICDevice icDevice, ICConstant.ICDeviceConnectState icDeviceConnectState) {
        String macAddr = icDevice.macAddr;
        icDeviceConnectState.name();
        int key = Constants.KEY;
        boolean open = Melnovel.getSingle().logConfig.open;
    }

    @Override
    public final void onReceiveHR(ICDevice icDevice, int i) {

    }

    @Override
    public final void onReceiveDeviceInfo(ICDevice icDevice, ICDeviceInfo icDeviceInfo) {
        icDeviceInfo.toString();
        int key = Constants.KEY;
        boolean open = Melnovel.getSingle().logConfig.open;
    }

    /**
     * Gson serializes the payload into a JSON tree, so its field names become map keys; step,
     * check and checkCode are added, and the map is published with the BleDevice found for the
     * MAC, or null if none, and an empty byte payload.
     */
    @Override
    public final void onReceiveMeasureStepData(ICDevice device, ICConstant.ICMeasureStep step, Object data) {
        // Only ICWeightData payloads update weightData; other step payloads are published without
        // being stored.
        if (data instanceof ICWeightData) {
            this.weightData = (ICWeightData) data;
        }
        String macAddr = device.macAddr;
        step.name();
        data.toString();
        int key = Constants.KEY;
        final boolean open = Melnovel.getSingle().logConfig.open;
        Gson gson = new Gson();
        JsonElement json = gson.toJsonTree(data);
        // Values taken from the tree are JsonElement objects, while the keys added below hold
        // Strings; the payload must serialize to a JSON object or getAsJsonObject throws.
        Map<String, Object> pros = new HashMap<>(json.getAsJsonObject().asMap());
        pros.put("step", step.name());
        pros.put("check", "体脂");
        // checkCode is the text "32", not a number.
        pros.put("checkCode", String.valueOf(32));
        BleDevice ble = Devices.getSingle().getDeviceWithMac(device.macAddr);
        // Example: ICMeasureStepMeasureOver publishes CmdType.result and returns; every other step
        // publishes CmdType.countDown, both with success true and the same message.
        if (step == ICConstant.ICMeasureStep.ICMeasureStepMeasureOver) {
            NotifyResp.BleNotifyData data2 = new NotifyResp.BleNotifyData<Map<String, Object>>(ble, new byte[0], CmdType.result, pros);
            NotifyResp resp = new NotifyResp<NotifyResp.BleNotifyData<Map<String, Object>>>(true, "获取成功", NotifyType.deviceData, data2);
            Notify.getSingle().onNext(resp);
            return;
        }
        NotifyResp.BleNotifyData data3 = new NotifyResp.BleNotifyData<Map<String, Object>>(ble, new byte[0], CmdType.countDown, pros);
        NotifyResp resp = new NotifyResp<NotifyResp.BleNotifyData<Map<String, Object>>>(true, "获取成功", NotifyType.deviceData, data3);
        Notify.getSingle().onNext(resp);
    }

    @Override
    public final void onReceiveWeightCenterData(ICDevice icDevice, ICWeightCenterData icWeightCenterData) {

    }

    @Override
    public final void onReceiveCoordData(ICDevice icDevice, ICCoordData icCoordData) {

    }

    @Override
    public final void onReceiveBattery(ICDevice icDevice, int i, Object o) {

    }

    @Override
    public final void onReceiveConfigWifiResult(ICDevice icDevice, ICConstant.ICConfigWifiState icConfigWifiState) {

    }

    @Override
    public final void onReceiveDeviceLightSetting(ICDevice icDevice, Object o) {

    }

    @Override
    public final void onReceiveUserInfo(ICDevice icDevice, ICUserInfo user) {

    }

    @Override
    public final void onReceiveUpgradePercent(ICDevice icDevice, ICConstant.ICUpgradeStatus state, int percent) {

    }

    @Override
    public final void onReceiveUserInfoList(ICDevice icDevice, List<ICUserInfo> list) {

    }

    @Override
    public final void onReceiveRSSI(ICDevice icDevice, int i) {

    }

    /**
     * Publishes like onReceiveMeasureStepData but derives the step from isStabilized, so
     * subscribers see the same step names: stabilized gives "ICMeasureStepMeasureOver" with
     * CmdType.result, otherwise "ICMeasureStepMeasureWeightData" with countDown. PlatformWl's
     * recalculation also calls it with an ICDevice holding only the MAC.
     */
    @Override
    public final void onReceiveWeightData(ICDevice device, ICWeightData data) {
        // Stored for unstable readings too, and a recalculated result replaces it, so the next
        // recalculation starts from that result.
        this.weightData = data;
        String macAddr = device.macAddr;
        data.toString();
        int key = Constants.KEY;
        final boolean open = Melnovel.getSingle().logConfig.open;
        Gson gson = new Gson();
        JsonElement json = gson.toJsonTree(data);
        Map<String, Object> pros = new HashMap<>(json.getAsJsonObject().asMap());
        pros.put("step", data.isStabilized ? "ICMeasureStepMeasureOver" : "ICMeasureStepMeasureWeightData");
        pros.put("check", "体脂");
        pros.put("checkCode", String.valueOf(32));
        BleDevice ble = Devices.getSingle().getDeviceWithMac(device.macAddr);
        if (data.isStabilized) {
            NotifyResp.BleNotifyData data2 = new NotifyResp.BleNotifyData<Map<String, Object>>(ble, new byte[0], CmdType.result, pros);
            NotifyResp resp = new NotifyResp<NotifyResp.BleNotifyData<Map<String, Object>>>(true, "获取成功", NotifyType.deviceData, data2);
            Notify.getSingle().onNext(resp);
            return;
        }
        NotifyResp.BleNotifyData data3 = new NotifyResp.BleNotifyData<Map<String, Object>>(ble, new byte[0], CmdType.countDown, pros);
        NotifyResp resp = new NotifyResp<NotifyResp.BleNotifyData<Map<String, Object>>>(true, "获取成功", NotifyType.deviceData, data3);
        Notify.getSingle().onNext(resp);
    }

    @Override
    public final void onReceiveWeightHistoryData(ICDevice icDevice, ICWeightHistoryData icWeightHistoryData) {

    }

    @Override
    public final void onReceiveWeightUnitChanged(ICDevice icDevice, ICConstant.ICWeightUnit icWeightUnit) {

    }

    @Override
    public final void onReceiveHistorySkipData(ICDevice icDevice, ICSkipData icSkipData) {

    }

    @Override
    public final void onReceiveSkipData(ICDevice icDevice, ICSkipData icSkipData) {

    }

    @Override
    public final void onReceiveKitchenScaleData(ICDevice icDevice, ICKitchenScaleData icKitchenScaleData) {

    }

    @Override
    public final void onReceiveKitchenScaleUnitChanged(ICDevice icDevice, ICConstant.ICKitchenScaleUnit icKitchenScaleUnit) {

    }

    @Override
    public final void onReceiveRulerData(ICDevice icDevice, ICRulerData icRulerData) {

    }

    @Override
    public final void onReceiveRulerHistoryData(ICDevice icDevice, ICRulerData icRulerData) {

    }

    @Override
    public final void onReceiveRulerUnitChanged(ICDevice icDevice, ICConstant.ICRulerUnit icRulerUnit) {

    }

    @Override
    public final void onReceiveRulerMeasureModeChanged(ICDevice icDevice, ICConstant.ICRulerMeasureMode icRulerMeasureMode) {

    }

    @Override
    public final void onNodeConnectionChanged(ICDevice device, int nodeId, ICConstant.ICDeviceConnectState state) {
        String macAddr = device.macAddr;
        state.name();
        int key = Constants.KEY;
        boolean open = Melnovel.getSingle().logConfig.open;
    }
}
