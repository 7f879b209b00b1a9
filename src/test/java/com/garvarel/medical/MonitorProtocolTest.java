/*
 * Builds a ConnectionController over a StandInSocket with the v2 decoders and encoders, then
 * drives SpO2 and ECG objects through it. take returns the frames the host wrote, and
 * sock.device.write feeds replies in. In every frame shown, a type byte is followed by a four-byte
 * little-endian length that counts the bytes after it. Events arrive from other threads and are
 * collected in order in a CopyOnWriteArrayList, so the tests poll for them and then index into
 * them.
 */
package com.garvarel.medical;

import com.garvarel.StandInSocket;
import com.garvarel.medical.ecg.IEcgData;
import com.garvarel.medical.ecg.IEcgState;
import com.garvarel.medical.impl.IEcgImpl;
import com.garvarel.medical.protocl.ConnectionController;
import com.garvarel.medical.protocl.ConnectionErrorMessage;
import com.garvarel.medical.protocol.v2.GarvarelV2CommonEncoder;
import com.garvarel.medical.protocol.v2.GarvarelV2Decoder;
import com.garvarel.medical.protocol.v2.GarvarelV2EcgDecoder;
import com.garvarel.medical.protocol.v2.GarvarelV2EcgEncoder;
import com.garvarel.medical.protocol.v2.GarvarelV2EcgImpl;
import com.garvarel.medical.protocol.v2.GarvarelV2NibpDecoder;
import com.garvarel.medical.protocol.v2.GarvarelV2NibpEncoder;
import com.garvarel.medical.protocol.v2.GarvarelV2ObjectEncoder;
import com.garvarel.medical.protocol.v2.GarvarelV2Spo2Decoder;
import com.garvarel.medical.protocol.v2.GarvarelV2Spo2Impl;
import com.garvarel.medical.spo2.ISpo2Data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.garvarel.StandIn.hex;
import static com.garvarel.StandIn.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * Protocol v2 over a connection controller, wired as AndroidMonitorBuilder wires its monitor.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorProtocolTest {

    final List<Object> events = new CopyOnWriteArrayList<Object>();

    static ConnectionController monitor(StandInSocket sock) {
        // The outcome of connecting comes from the given socket: the refused test passes one built
        // to refuse.
        ConnectionController ctl = new ConnectionController(new InetSocketAddress("127.0.0.1", 1), sock);
        ctl.addDecoder(new GarvarelV2Decoder());
        ctl.addDecoder(new GarvarelV2Spo2Decoder());
        ctl.addDecoder(new GarvarelV2EcgDecoder());
        ctl.addDecoder(new GarvarelV2NibpDecoder());
        ctl.addEncoder(new GarvarelV2EcgEncoder());
        ctl.addEncoder(new GarvarelV2ObjectEncoder());
        ctl.addEncoder(new GarvarelV2NibpEncoder());
        ctl.addEncoder(new GarvarelV2ObjectEncoder());
        ctl.addEncoder(new GarvarelV2CommonEncoder());
        return ctl;
    }

    IMedicalListener<Object, Object> listener = new IMedicalListener<Object, Object>() {
        public void onInited() { events.add("inited"); }
        public void onStarted() { events.add("started"); }
        public void onReceivedData(Object data) { events.add(data); }
        public void onReceivedState(Object state) { events.add(state); }
        public void onStopped() { events.add("stopped"); }
        public void onFinished() { events.add("finished"); }
        public void onError(ErrorMessage e) { events.add(e); }
    };

    @Test
    public void spo2IsOpenedStartedReadAndClosed() throws Exception {
        final StandInSocket sock = new StandInSocket(false);
        final ConnectionController ctl = monitor(sock);
        // The controller is given through a supplier. The refused test builds a new controller
        // inside it, so the refusal happens during open.
        GarvarelV2Spo2Impl spo2 = new GarvarelV2Spo2Impl(() -> ctl);
        spo2.setListener(listener);
        spo2.open();
        waitFor(() -> events.contains("inited"));
        // The state moves 2 after init, 3 once start returns, 4 once the device echoes the start
        // command, and 0 after close.
        assertEquals(2, spo2.getState());
        // handshake (frame 0), then command 4 (open) to SpO2 (frame 3)
        assertArrayEquals(hex("00 05000000 00 00000000" + "03 06000000 03 00000000 04"), sock.take());

        spo2.start();
        assertEquals(3, spo2.getState());
        assertArrayEquals(hex("03 06000000 03 00000000 02"), sock.take());
        // Only this echo of the start frame brings the "started" event and state 4.
        sock.device.write(hex("03 06000000 03 00000000 02"));
        waitFor(() -> events.contains("started"));
        assertEquals(4, spo2.getState());

        // data: PR 72, SpO2 98, signal 5, 4 wave bytes
        sock.device.write(hex("03 0F000000 01 00000000 4800 62 05 0400 01020304"));
        // By then the events are "inited", "started" and the data, so the data is at index 2.
        waitFor(() -> events.size() == 3);
        ISpo2Data data = (ISpo2Data) events.get(2);
        assertEquals(72, data.getPr());
        assertEquals(98, data.getSpo2());
        assertArrayEquals(hex("01020304"), data.getWave());

        spo2.close();
        assertArrayEquals(hex("03 06000000 03 00000000 05"), sock.take());
        waitFor(() -> events.contains("finished"));
        assertEquals(0, spo2.getState());
    }

    @Test
    public void refusedConnectionIsReportedAsAnError() throws Exception {
        GarvarelV2Spo2Impl spo2 = new GarvarelV2Spo2Impl(() -> monitor(socket(true)));
        spo2.setListener(listener);
        spo2.open();
        waitFor(() -> events.contains("finished"));
        // The error is the first event and comes before "finished".
        ConnectionErrorMessage err = (ConnectionErrorMessage) events.get(0);
        assertEquals(ConnectionController.CC_ERR_CONNECT, err.getErrorCode());
        assertEquals("连接错误", err.getErrorMessage());
        assertEquals(0, spo2.getState());
    }

    /**
     * Wraps the checked exception so that the socket can be built inside the supplier lambda.
     */
    static StandInSocket socket(boolean refuse) {
        try {
            return new StandInSocket(refuse);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void ecgSecondAndFilterAreDecodedAndFilterIsEncoded() throws Exception {
        final StandInSocket sock = new StandInSocket(false);
        final ConnectionController ctl = monitor(sock);
        GarvarelV2EcgImpl ecg = new GarvarelV2EcgImpl(() -> ctl);
        ecg.addEcgListenerImpl(new IEcgImpl.EcgListenerImpl() {
            public void onAnalysingEcg() { }
            public void onAnalyseCompleted(boolean success, Object result) { }
            public void onGetFilter(int hp, int lp, int notch) { }
            // The ints are joined with no separator, so (8, 4, 0) gives "filter 840".
            public void onFilterChanged(int hp, int lp, int notch) { events.add("filter " + hp + lp + notch); }
            public void onInited() { events.add("inited"); }
            public void onStarted() { }
            public void onReceivedData(IEcgData data) { events.add(data); }
            public void onReceivedState(IEcgState state) { }
            public void onStopped() { }
            public void onFinished() { }
            public void onError(ErrorMessage e) { }
        });
        ecg.open();
        waitFor(() -> sock.written.size() == 21);
        // Takes what open wrote, so the later take returns only the filter command.
        sock.take();
        // the module describes itself (version 0: no pacing flags)
        sock.device.write(hex("01 06000000 00 00000000 00"));
        waitFor(() -> events.contains("inited"));

        // one second of 12 leads of 500 samples: HR 75, lead I starts at 100, the V1 block at 200
        ByteBuffer frame = ByteBuffer.allocate(12012).order(ByteOrder.LITTLE_ENDIAN);
        // Length 12007 = 12012 − 5 header bytes. Twelve 1000-byte blocks starting at offset 12 end
        // exactly at 12012.
        frame.put((byte) 1).putInt(12007).put((byte) 1);
        // Absolute puts do not move the buffer's position, so they can write the fixed offsets
        // after the relative puts.
        frame.putShort(10, (short) 75).putShort(12, (short) 100).putShort(12 + 6 * 1000, (short) 200);
        sock.device.write(frame.array());
        waitFor(() -> events.size() == 2);
        IEcgData sec = (IEcgData) events.get(1);
        assertEquals(75, sec.getHr());
        assertEquals(100, sec.getLeadData(0)[0]);
        assertEquals(200, sec.getLeadData(2)[0]);

        // HP 0.15 Hz (8), LP 30 Hz (4), notch 50 Hz (0) are codes 2, 2, 1 at bytes 19, 18, 17
        ecg.setFilter(8, 4, 0);
        byte[] cmd = sock.take();
        // The length 0x11 is 17 = 1 + 4 + 1 + 6 + 3 + 2.
        assertArrayEquals(hex("01 11000000 03 00000000 01 000000000000 01 02 02 0000"), cmd);
        // Echoing the command back stands for the device's confirmation, which brings
        // onFilterChanged.
        sock.device.write(cmd);
        waitFor(() -> events.contains("filter 840"));
        ecg.close();
    }
}
