package com.melnovel.melnovel.platforms.yucheng;

import android.bluetooth.BluetoothGattCharacteristic;

import com.BasePlatform;
import com.melnovel.melnovel.Melnovel;
import com.melnovel.melnovel.protocols.ble.BleDevice;
import com.yucheng.ycbtsdk.YCBTSupport;
import com.yucheng.ycbtsdk.support.core.SupportSender;

import java.util.UUID;

import open.BleCallback2;
import melnovel.BaseConfig;
import melnovel.BaseDecoder;
import melnovel.BaseNotifier;

/**
 * Bridges the Melnovel platform layer and the YCBTSupport SDK. The SDK sends its outgoing frames back
 * through sendData, and incoming bytes are decoded by DecodeYc.
 */
public class PlatformYc extends BasePlatform implements SupportSender {

    public BleDevice device;
    /**
     * Eager singleton. Loading the class prepares the SDK with the Melnovel context and registers
     * this sender and the DecodeYc listeners, so Melnovel must be set up before the class is first
     * used.
     */
    public static final PlatformYc INSTANCE = new PlatformYc();

    private PlatformYc() {
        YCBTSupport.prepare(Melnovel.getSingle().getContext());
        YCBTSupport.getInstance().registerSender(this);
        YCBTSupport.getInstance().appRegisterRealDataListener(DecodeYc.INSTANCE);
        YCBTSupport.getInstance().registerEcgDataListener(DecodeYc.INSTANCE);
    }

    @Override
    public BaseDecoder createDecoder(BleDevice device,
                                     BluetoothGattCharacteristic characteristic,
                                     byte[] bytes) {
        // DecodeYc reports results through its registered SDK listeners, so no decoder is returned
        // and callers must accept null.
        DecodeYc.INSTANCE.decode(device, characteristic, bytes);
        return null;
    }

    @Override
    public BaseNotifier getNotifier() {
        return BaseNotifier.DEFAULT;
    }


    @Override
    public BaseConfig getConfig() {
        return new ServiceYc();
    }


    @Override
    public void sendData(UUID service, UUID characteristic, byte[] message) {
        // Needs device, which is set only in onConnectState, so a send before the first connect
        // callback fails.
        device.send(service, characteristic, message);
    }

    @Override
    public BleCallback2 createCallback() {
        return new BleCallback2() {
            @Override
            public boolean onConnectState(BleDevice device, boolean isConnected) {
                // Keeps the device from the latest callback, whether it connected or disconnected.
                PlatformYc.this.device = device;
                YCBTSupport.getInstance().updateConnectState((isConnected));
                return true;
            }

            @Override
            public boolean shouldReconnect() {
                return false;
            }

            @Override
            public void onMtuChanged(BleDevice device, int mtu, boolean status) {
                YCBTSupport.getInstance().updateMtu(mtu);
            }
        };
    }

    @Override
    public String getPlatformName() {
        return "Yc";
    }

}
