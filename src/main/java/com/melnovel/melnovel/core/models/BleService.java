/*
 * Describes a GATT service as its UUID plus a list of characteristics. Each characteristic carries
 * a text label, its UUID, the operations it supports and a command flag.
 */
package com.melnovel.melnovel.core.models;

import java.util.List;
import java.util.UUID;

public class BleService {
    public final UUID uuid;
    public final List<BleCharacteristic> characteristics;

    public List<BleCharacteristic> getCharacteristics() {
        return characteristics;
    }

    public UUID getUuid() {
        return uuid;
    }

    public BleService(UUID uuid, List<BleCharacteristic> characteristics) {
        this.uuid = uuid;
        this.characteristics = characteristics;
    }

    public static class BleCharacteristic {

        public final List<BleCharacteristicPt> pts;
        public final String info;
        public final boolean isCmd;
        public final UUID uuid;

        public BleCharacteristic(String info, UUID uuid, List<BleCharacteristicPt> pts, boolean isCmd) {
            this.info = info;
            this.isCmd = isCmd;
            this.uuid = uuid;
            this.pts = pts;
        }

        /**
         * isCmd defaults to false in this constructor.
         */
        public BleCharacteristic(String info, UUID uuid, List<BleCharacteristicPt> pts) {
            this.info = info;
            this.isCmd = false;
            this.uuid = uuid;
            this.pts = pts;
        }

        public List<BleCharacteristicPt> getPts() {
            return pts;
        }

        public UUID getUuid() {
            return uuid;
        }
    }

    /**
     * Operations a characteristic can support; a characteristic lists several of them in its pts
     * list.
     */
    public enum BleCharacteristicPt {
        write,
        write_nores,
        indicate,
        indicate_nores,
        notify,
        read,
    }
}
