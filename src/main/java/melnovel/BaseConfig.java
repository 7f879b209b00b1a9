package melnovel;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * GATT layout of a platform: the BleService list it subscribes to and writes, and the CCCD
 * descriptor used to turn notifications on. Subclasses give the list as services() or as
 * getServices(); getServices() hands on services(), so either override reaches the caller.
 */
public class BaseConfig {
    /** Client Characteristic Configuration descriptor (0x2902). */
    public UUID descriptorUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Position of the next service BleGattCallback sets up. */
    public int serviceIndex = 0;

    public List services() {
        return Collections.emptyList();
    }

    public List getServices() {
        return services();
    }
}
