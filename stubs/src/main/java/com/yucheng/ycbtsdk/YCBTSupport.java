// Stand-in for the Yucheng watch SDK (not served): plain stand-in of its protocol engine. Commands
// go out as [type hi, type lo, length, payload...] on the command characteristic; each received
// packet goes to the listeners as (its first two bytes as type, the rest as "data").
package com.yucheng.ycbtsdk;

import android.content.Context;

import com.yucheng.ycbtsdk.support.core.SupportSender;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class YCBTSupport {
    public static final UUID SERVICE = UUID.fromString("BE940000-7333-BE46-B7AE-689E71722BD5");
    public static final UUID COMMAND = UUID.fromString("BE940001-7333-BE46-B7AE-689E71722BD5");

    public interface DataResponse {
        void onDataResponse(int dataType, HashMap<String, Object> data);
    }

    private static final YCBTSupport INSTANCE = new YCBTSupport();
    public static Context context;

    public SupportSender sender;
    public final List<DataResponse> realDataListeners = new ArrayList<>();
    public final List<DataResponse> ecgDataListeners = new ArrayList<>();
    public boolean connected;
    public int mtu = 23;

    public static void prepare(Context ctx) {
        context = ctx;
    }

    public static YCBTSupport getInstance() {
        return INSTANCE;
    }

    public void registerSender(SupportSender sender) {
        this.sender = sender;
    }

    public void appRegisterRealDataListener(DataResponse listener) {
        realDataListeners.add(listener);
    }

    public void registerEcgDataListener(DataResponse listener) {
        ecgDataListeners.add(listener);
    }

    public void updateConnectState(boolean connected) {
        this.connected = connected;
    }

    public void updateMtu(int mtu) {
        this.mtu = mtu;
    }

    public void sendCommand(int dataType, byte[] payload) {
        byte[] frame = new byte[payload.length + 3];
        frame[0] = (byte) (dataType >> 8);
        frame[1] = (byte) dataType;
        frame[2] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 3, payload.length);
        sender.sendData(SERVICE, COMMAND, frame);
    }

    public void packetReceived(UUID characteristic, byte[] packet) {
        if (packet == null || packet.length < 2) {
            return;
        }
        int dataType = ((packet[0] & 0xFF) << 8) | (packet[1] & 0xFF);
        HashMap<String, Object> data = new HashMap<>();
        data.put("data", Arrays.copyOfRange(packet, 2, packet.length));
        for (DataResponse listener : realDataListeners) {
            listener.onDataResponse(dataType, data);
        }
    }
}
