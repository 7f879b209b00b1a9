// Stand-in for the Yucheng watch SDK (not served): where the SDK hands the frames it wants written.
package com.yucheng.ycbtsdk.support.core;

import java.util.UUID;

public interface SupportSender {
    void sendData(UUID service, UUID characteristic, byte[] message);
}
