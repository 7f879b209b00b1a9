package com;

import android.bluetooth.BluetoothGatt;

import com.melnovel.melnovel.core.enums.ProtocolType;
import com.melnovel.melnovel.core.models.Check;
import com.melnovel.melnovel.core.tools.Products;
import com.melnovel.melnovel.platforms.hlw.PlatformHlw;
import com.melnovel.melnovel.platforms.mz.PlatformMz;
import com.melnovel.melnovel.platforms.pelmetix.PlatformPelmetix;
import com.melnovel.melnovel.platforms.tmd.PlatformTmd;
import com.melnovel.melnovel.platforms.welland.PlatformWl;
import com.melnovel.melnovel.platforms.yucheng.PlatformYc;

import java.util.List;

import open.BleCallback2;

/**
 * A device the SDK talks to (BLE, serial or Wi-Fi). state: 0 not linked, 1 linked, 2 ready to
 * read and write. The platform comes from the checks its model supports (Products).
 */
public abstract class BaseBleDevice {
    public ProtocolType protocolType;
    public int state = 0;
    public String name;
    public boolean stopReconnect = false;
    /** Largest write payload: the MTU less the 3-byte ATT header. */
    public int maxPayload = 20;
    public BasePlatform platform;

    public abstract String getModel();

    public String getMac() {
        return "";
    }

    public BluetoothGatt getGatt() {
        return null;
    }

    public void send(byte[] data, boolean encrypt) {
    }

    /**
     * Check code 7 is the ECG patch (Hlw), 32 the body fat scale (Wl), 18 the pulse patch (Mz),
     * 245 the white cell analyser (Pelmetix), 240 and up the watches (Yc); every other model
     * speaks the AA 55 protocol (Tmd).
     */
    public BasePlatform getPlatform() {
        if (platform == null) {
            List<Check> checks = Products.supportChecks(getModel());
            int code = checks.isEmpty() ? 0 : checks.get(0).handwareCode;
            if (code == 7) {
                platform = PlatformHlw.instance;
            } else if (code == 32) {
                platform = PlatformWl.single;
            } else if (code == 18) {
                platform = PlatformMz.instance;
            } else if (code == 245) {
                platform = PlatformPelmetix.instance;
            } else if (code >= 240) {
                platform = PlatformYc.INSTANCE;
            } else {
                platform = PlatformTmd.instance;
            }
            BleCallback2 callback = platform.getCallback();
            if (callback != null && !callback.shouldReconnect()) {
                stopReconnect = true;
            }
        }
        return platform;
    }

    /**
     * Gives up the link for good: no reconnect follows.
     */
    public void release() {
        state = 0;
        BluetoothGatt gatt = getGatt();
        if (gatt != null) {
            gatt.close();
        }
    }
}
