/*
 * Represents one BLE peripheral and owns its GATT connection: the connection is opened lazily on
 * the first getGatt call, connect and disConnect post their work to the app handler, and closeGatt
 * drops the GATT so the next getGatt opens a fresh one. Outgoing command bytes are optionally
 * encrypted by the platform's notifier, split by packetSize and queued on sendQueue, where each
 * task later calls write on the selected characteristic. A second send path writes straight to a
 * given service and characteristic without queueing, splitting or encryption.
 */
package com.melnovel.melnovel.protocols.ble;

import alpha.AppContext;
import alpha.AppHolder;
import alpha.Constants;
import alpha.SendQueue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Build;
import android.os.Handler;

import beta.BluetoothHolder;

import com.BaseBleDevice;
import com.google.gson.annotations.JsonAdapter;
import com.melnovel.melnovel.Notify;
import com.melnovel.melnovel.Melnovel;
import com.melnovel.melnovel.core.enums.CmdType;
import com.melnovel.melnovel.core.enums.NotifyType;
import com.melnovel.melnovel.core.enums.ProtocolType;
import com.melnovel.melnovel.core.models.AdvertisementData;
import com.melnovel.melnovel.core.models.Check;
import com.melnovel.melnovel.core.models.Cmd;
import com.melnovel.melnovel.core.models.ErrorObj;
import com.melnovel.melnovel.core.models.NotifyResp;
import com.melnovel.melnovel.core.models.ParmsModel;
import com.melnovel.melnovel.core.tools.BleDeviceTypeAdapter;
import com.melnovel.melnovel.core.tools.ByteTool;

import java.lang.reflect.Method;
import java.util.UUID;

@JsonAdapter(BleDeviceTypeAdapter.class)
public class BleDevice extends BaseBleDevice {

    /**
     * Advertised name, or in the MAC constructor the caller's name when the advertisement has
     * none; getModel prefers it over the system device name.
     */
    public final String localName;
    public static BleDevice current;
    public final BluetoothDevice device;
    /**
     * Target of every queued write; it must be non-null before write runs.
     */
    public BluetoothGattCharacteristic characteristic;
    public final BleGattCallback gattCallback = new BleGattCallback(this);
    public final SendQueue sendQueue = new SendQueue();
    public BluetoothGatt gatt;
    public boolean userDisconnect = false;
    /**
     * Chunk length handed to the splitter in send, 20 by default.
     */
    public int packetSize = 20;
    public final AdvertisementData advertisementData;

    public BleDevice(BluetoothDevice device, AdvertisementData advertisementData) {
        protocolType = ProtocolType.ble;
        this.device = device;
        this.advertisementData = advertisementData;
        this.localName = advertisementData.getkCBAdvDataLocalName();
    }

    /**
     * Builds a device from a MAC string, reusing the BluetoothDevice of an already known device
     * with that MAC when one exists and asking the adapter otherwise.
     */
    public BleDevice(String mac, String name, AdvertisementData advertisementData) {
        protocolType = ProtocolType.ble;
        if (!BluetoothAdapter.checkBluetoothAddress(mac)) {
            int logLevel = Constants.LOG_LEVEL;
            boolean logOpen = Melnovel.getSingle().logConfig.open;
        }
        this.advertisementData = advertisementData;
        // fall back to the given name when the advertisement carries no local name
        String advertisedName = advertisementData.getkCBAdvDataLocalName();
        this.localName = advertisedName.isEmpty() ? name : advertisedName;
        // reuse the BluetoothDevice of an already known device with this MAC
        BleDevice known = Devices.getSingle().getDeviceWithMac(mac);
        if (known != null && known.device != null) {
            this.device = known.device;
            return;
        }
        if (Build.VERSION.SDK_INT >= 33) {
            // Address type 0 is BluetoothDevice.ADDRESS_TYPE_PUBLIC.
            this.device = BluetoothHolder.INSTANCE.getBluetoothManager().getAdapter().getRemoteLeDevice(mac, 0);
        } else {
            this.device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        }
    }

    /**
     * Looks up a command by id among those Check builds for this index, comparing ids as strings
     * and taking the first match; with no match nothing is sent. A command's customAction takes
     * over the whole send when present, otherwise its unsign bytes go through the queued path with
     * encryption requested.
     */
    public void send(Integer index, UUID cmdId, ParmsModel parms) {
        Cmd cmd = new Check("", index)
                .getCmds().stream()
                .filter(w -> w.id.toString().equals(cmdId.toString()))
                .findFirst().orElse(null);
        if (cmd == null) {
            int logLevel = Constants.LOG_LEVEL;
            boolean logOpen = Melnovel.getSingle().logConfig.open;
            return;
        }
        if (cmd.customAction != null) {
            cmd.customAction.send(this, parms);
        } else {
            send(cmd.unsign, true);
        }
    }

    /**
     * Encrypts only when the caller asks for it and the platform's notifier needs it. Each piece
     * becomes its own queued task, and next() is called after every add, under the queue's lock.
     * Any exception publishes a deviceData error notification with the unencrypted input and
     * ErrorObj.writeFail.
     */
    public void send(byte[] data, boolean encrypt) {
        try {
            byte[] packet = encrypt && getPlatform().getNotifier().needsEncrypt()
                    ? getPlatform().getNotifier().encrypt(data) : data;
            for (byte[] pack : ByteTool.splitWithLength(packet, packetSize)) {
                Runnable task = () -> write(pack);
                synchronized (sendQueue) {
                    sendQueue.queue.add(task);
                    sendQueue.next();
                }
            }
        } catch (Exception e) {
            Notify.getSingle().onNext(new NotifyResp(NotifyType.deviceData,
                    new NotifyResp.BleNotifyData(this, data, CmdType.error, ErrorObj.writeFail)));
            int logLevel = Constants.LOG_LEVEL;
            boolean logOpen = Melnovel.getSingle().logConfig.open;
        }
    }


    /**
     * Used by PlatformYc.sendData: writes the whole value in one write with write type 2
     * (WRITE_TYPE_DEFAULT, a write with response), bypassing the queue, splitting and encryption;
     * the service and characteristic must exist on the GATT.
     */
    public void send(UUID service, UUID characteristics, byte[] value) {
        ByteTool.bytesToHex(value);
        int logLevel = Constants.LOG_LEVEL;
        boolean logOpen = Melnovel.getSingle().logConfig.open;
        BluetoothGattCharacteristic cha = getGatt()
                .getService(service)
                .getCharacteristic(characteristics);
        cha.setValue(value);
        cha.setWriteType(2);
        getGatt().writeCharacteristic(cha);
    }

    /**
     * From API 33 the value and write type go in the three-argument writeCharacteristic; older
     * versions rely on the value set on the characteristic just above.
     */
    public final void write(byte[] data) {
        characteristic.setValue(data);
        String packet = ByteTool.bytesToHex(characteristic.getValue());
        int logLevel = Constants.LOG_LEVEL;
        boolean logOpen = Melnovel.getSingle().logConfig.open;
        if (Build.VERSION.SDK_INT >= 33) {
            getGatt().writeCharacteristic(characteristic, data, characteristic.getWriteType());
        } else {
            getGatt().writeCharacteristic(characteristic);
            String up = ByteTool.bytesToHex(characteristic.getValue());
            boolean logOpenAfterWrite = Melnovel.getSingle().logConfig.open;
        }
    }

    /**
     * Falls back to the system name cut at its first dash, e.g. "ABC-1234" gives "ABC", and to an
     * empty string when neither name is known.
     */
    @Override
    public String getModel() {
        if (localName != null)
            return localName;
        else if (device.getName() != null)
            return device.getName().split("-")[0];
        return "";
    }

    /**
     * When the app handler is null nothing is posted and no connection is attempted.
     */
    public void connect() {
        userDisconnect = false;
        AppContext appContext = AppHolder.context;
        Runnable task = this::doConnect;
        Handler handler = appContext.handler;
        if (handler != null) {
            handler.post(task);
        }
    }

    public final void doConnect() {
        try {
            getGatt().connect();
        } catch (Exception e1) {
            // On failure the GATT is closed and dropped, then connect posts a new attempt, which
            // opens a fresh GATT.
            closeGatt();
            connect();
            e1.getLocalizedMessage();
            int logLevel = Constants.LOG_LEVEL;
            boolean logOpen = Melnovel.getSingle().logConfig.open;
        }
    }

    /**
     * The flag records whether the user asked for the disconnect; state resets to 0 at once,
     * before the posted disconnect runs.
     */
    public void disConnect(boolean b) {
        if (getGatt() == null) {
            return;
        }
        userDisconnect = b;
        state = 0;
        AppContext appContext = AppHolder.context;
        Runnable task = () -> getGatt().disconnect();
        Handler handler = appContext.handler;
        if (handler != null) {
            handler.post(task);
        }
    }

    public BluetoothGatt getGatt() {
        if (this.gatt == null) {
            // autoConnect is false and the LE transport is forced; gattCallback receives every
            // event of this GATT.
            this.gatt = this.device.connectGatt(Melnovel.getSingle().getContext(), false, this.gattCallback, BluetoothDevice.TRANSPORT_LE);
        }
        return this.gatt;
    }

    /**
     * The field is cleared even when closing fails, so the next getGatt creates a new GATT.
     */
    public final void closeGatt() {
        try {
            getGatt().close();
            refreshGatt();
            this.gatt = null;
        } catch (Exception e) {
            this.gatt = null;
            e.toString();
            int logLevel = Constants.LOG_LEVEL;
            boolean logOpen = Melnovel.getSingle().logConfig.open;
        }
    }

    /**
     * Calls BluetoothGatt's refresh method by reflection; any failure, including the method not
     * being found, is caught and ignored.
     */
    public final void refreshGatt() {
        try {
            final Method refresh = BluetoothGatt.class.getMethod("refresh");
            if (null == refresh)
                return;
            refresh.invoke(getGatt());
        } catch (Exception e) {
            int logLevel = Constants.LOG_LEVEL;
            boolean logOpen = Melnovel.getSingle().logConfig.open;
        }
    }

    public String getMac() {
        return device.getAddress();
    }

}
