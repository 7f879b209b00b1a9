/*
 * Registers a platform whose measurements come through the device-manager library; decoder,
 * notifier and config return null. The constructor makes an ICBleBridge the manager's delegate,
 * passes ICUserInfo built from the current user, then starts the manager with the same bridge as
 * its Bluetooth system. bleCallback brings the app's connection events in, adding or removing an
 * ICDevice and forwarding GATT results to the bridge's delegate, and the add callback binds the
 * BleDevice that the bridge's scan reports. One command recalculates body fat from stored weight
 * data.
 */
package com.melnovel.melnovel.platforms.welland;

import alpha.Constants;

import android.bluetooth.BluetoothGattCharacteristic;

import cn.galvilio.icdevicemanager.ICDeviceManager;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.model.other.ICDeviceManagerConfig;

import com.BaseBleDevice;
import com.BasePlatform;
import com.melnovel.melnovel.Melnovel;
import com.melnovel.melnovel.core.configs.User;
import com.melnovel.melnovel.core.enums.CmdType;
import com.melnovel.melnovel.core.models.Cmd;
import com.melnovel.melnovel.core.models.ParmsModel;
import com.melnovel.melnovel.protocols.ble.BleDevice;
import com.melnovel.melnovel.protocols.ble.Devices;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import open.BleCallback2;
import open.CommandSender;

import melnovel.BaseConfig;
import melnovel.BaseDecoder;
import melnovel.BaseNotifier;

public class PlatformWl extends BasePlatform {

    /**
     * Built at class initialization, so Melnovel must already have a context and a current user
     * with weight set, as the constructor reads them unchecked.
     */
    public final static PlatformWl single = new PlatformWl();

    public ICUserInfo userInfo;
    public ICBleBridge bridge;

    /**
     * Created lazily; the constructor's first call creates it, so the manager's delegate and its
     * Bluetooth system are one instance.
     */
    public final ICBleBridge bridge() {
        if (bridge == null) {
            bridge = new ICBleBridge(Melnovel.getSingle().getContext());
        }
        return bridge;
    }

    private PlatformWl() {
        final ICDeviceManagerConfig config = new ICDeviceManagerConfig();
        config.context = Melnovel.getSingle().getContext();
        ICDeviceManager.shared().setDelegate(bridge());
        final User user = Melnovel.getSingle().getCurrentUser();

        final ICUserInfo info = new ICUserInfo();
        info.kitchenUnit = ICConstant.ICKitchenScaleUnit.ICKitchenScaleUnitG;
        info.rulerUnit = ICConstant.ICRulerUnit.ICRulerUnitInch;
        info.age = user.age;
        // A fractional weight is truncated by intValue, e.g. 65.8 becomes 65.
        info.weight = user.weight.intValue();
        info.height = user.height;
        // Sex comes from User (2 is female); user index and people type are fixed values.
        info.sex = Integer.valueOf(2).equals(user.sex) ? ICConstant.ICSexType.ICSexTypeFemal : ICConstant.ICSexType.ICSexTypeMale;
        info.userIndex = 1;
        info.peopleType = ICConstant.ICPeopleType.ICPeopleTypeNormal;
        ICDeviceManager.shared().updateUserInfo(info);
        this.userInfo = info;

        // Runs last, after the delegate is set and the user info is passed.
        ICDeviceManager.shared().initMgr(bridge(), config);
    }

    @Override
    public final String name() {
        return  "Wl";
    }

    @Override
    public final BaseDecoder decoder(BleDevice ble, BluetoothGattCharacteristic characteristic, byte[] data) {
        return null;
    }

    @Override
    public final BleCallback2 callback() {
        return bleCallback;
    }

    @Override
    public final BaseNotifier notifier() {
        return null;
    }

    @Override
    public final BaseConfig config() {
        return null;
    }

    /**
     * Binds the connected BleDevice whatever result code arrives; a MAC not held by Devices leaves
     * the binding unchanged.
     */
    public final ICConstant.ICAddDeviceCallBack addDeviceCallback = (icDevice, code) -> {
        code.name();
        int key = Constants.KEY;
        boolean open = Melnovel.getSingle().logConfig.open;
        final BleDevice ble = Devices.getSingle().getDeviceWithMac(icDevice.macAddr);
        if (ble == null) {
            return;
        }
        bridge().device = ble;
    };

    /**
     * Clears the binding for any device or code; the bridge holds one bound device at a time.
     */
    public final ICConstant.ICRemoveDeviceCallBack removeDeviceCallback = (icDevice, code) -> {
        bridge().device = null;
    };

    public final BleCallback2 bleCallback = new BleCallback2() {
        @Override
        public final boolean isEnabled() {
            return true;
        }

        // Uses an ICDevice holding only the MAC, then reports the state from ble.state, where 0
        // means disconnected, not from the connected flag.
        @Override
        public final boolean onConnectionChanged(BleDevice ble, boolean connected) {
            final ICDevice device = new ICDevice();
            device.macAddr = ble.getMac();
            if (connected) {
                ICDeviceManager.shared().addDevice(device, addDeviceCallback);
            } else {
                ICDeviceManager.shared().removeDevice(device, removeDeviceCallback);
            }
            bridge().bleDelegate().onConnectionStateChange(ble.getMac(), ble.state == 0 ? ICConstant.ICDeviceConnectState.ICDeviceConnectStateDisconnected : ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected);
            return false;
        }

        @Override
        public final void onServicesDiscovered(BleDevice ble, List<UUID> uuids) {
            final List<String> services = uuids.stream().map(uuid -> uuid.toString()).collect(Collectors.toList());
            bridge().bleDelegate().onServicesDiscovered(ble.getMac(), services);
        }

        @Override
        public final void onCharacteristicChanged(BleDevice ble, UUID serviceUuid, UUID characteristicUuid, byte[] data) {
            bridge().bleDelegate().onCharacteristicUploadData(ble.getMac(), serviceUuid.toString(), characteristicUuid.toString(), data);
        }

        @Override
        public final void onCharacteristicWrite(BleDevice ble, UUID serviceUuid, UUID characteristicUuid, boolean success) {
            bridge().bleDelegate().onCharacteristicWrite(ble.getMac(), serviceUuid.toString(), characteristicUuid.toString(), success);
        }

        @Override
        public final void onDescriptorWrite(BleDevice ble, UUID uuid, boolean success) {
            bridge().bleDelegate().onDescriptorWrite(ble.getMac(), uuid.toString(), success);
        }

        @Override
        public final void onReadRssi(BleDevice ble, int rssi) {
            bridge().bleDelegate().onUploadRssi(ble.getMac(), rssi);
        }

        @Override
        public final void onMtuChanged(BleDevice ble, int mtu, boolean success) {
            bridge().bleDelegate().onMtuChanged(ble.getMac(), mtu, success);
        }


    };

    /**
     * Sends nothing to the device: it recalculates body fat from the bridge's stored weight data
     * with userInfo and publishes the result through onReceiveWeightData like a live reading.
     */
    public final List<Cmd> commands = Arrays.asList(new Cmd[]{new Cmd(UUID.fromString("550e8400-e29b-41d4-a716-446655440000"), CmdType.start, "重新测算", new CommandSender() {
        @Override
        public final void send(BaseBleDevice ble, ParmsModel model) {
            if (bridge().weightData == null || userInfo == null) {
                return;
            }
            // recalculate body fat from the last weight data with the current user info
            final ICWeightData recalculated = ICDeviceManager.shared().getBodyFatAlgorithmsManager().reCalcBodyFatWithWeightData(bridge().weightData, userInfo);
            // A null result from the algorithm manager is dropped without a report.
            if (recalculated == null) {
                return;
            }
            final ICDevice icDevice = new ICDevice();
            // The cast requires the command's device to be a BleDevice; only its MAC is copied.
            icDevice.macAddr = ((BleDevice) ble).getMac();
            PlatformWl.single.bridge().onReceiveWeightData(icDevice, recalculated);
        }
    })});

}
