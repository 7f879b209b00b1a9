/*
 * Checks the stream library against a Robolectric shadow Bluetooth socket and a hand-built
 * IOStream, in two tests. In the first, bytes fed into the socket's input side go through a
 * two-stage decoder chain on the reader's own thread into a list, and a GDeviceStream write lands
 * in the socket's output sink. In the second, opening a GDeviceStream for reading starts a thread
 * that passes each chunk to listeners and ends when read returns null. Results are collected in
 * CopyOnWriteArrayLists because reader threads add to them while the test thread polls.
 */
package com.garvarel.common;

import android.bluetooth.BluetoothSocket;

import com.garvarel.common.stream.BtIOStream;
import com.garvarel.common.stream.IOStream;
import com.garvarel.common.stream.device.GDeviceStream;
import com.garvarel.common.stream.device.GDeviceStreamReader;
import com.garvarel.common.stream.protocol.IDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.garvarel.StandIn.hex;
import static com.garvarel.StandIn.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stream library over a Bluetooth socket: a reader thread decodes what the device sends, and a
 * device stream writes to it.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamLibraryTest {

    @Test
    public void bluetoothStreamIsReadThroughTheDecoderChainAndWritten() throws Exception {
        BluetoothSocket sock = Shadow.newInstanceOf(BluetoothSocket.class);
        BtIOStream stream = new BtIOStream(sock);
        stream.open(IOStream.IOStreamMode.READ_WRITE);

        final List<String> lines = new CopyOnWriteArrayList<String>();
        GDeviceStreamReader reader = new GDeviceStreamReader(stream);
        // first stage: bytes to text; second: the text the chain hands on
        reader.addDecoder(new IDecoder<byte[]>() {
            @Override
            public void decode(byte[] data) {
                // The decoded text is not added to lines here; it is passed on through
                // fireTunnelMessage, which the second stage overrides to receive it.
                decoder.fireTunnelMessage(new String(data));
            }
        });
        reader.addDecoder(new IDecoder<String>() {
            @Override
            public void fireTunnelMessage(Object data) {
                // The cast assumes the first stage only passes Strings; any other object would
                // throw ClassCastException.
                decode((String) data);
            }

            @Override
            public void decode(String data) {
                lines.add(data);
            }
        });
        // Decoding happens off the test thread, so the results are polled with waitFor rather than
        // checked at once.
        reader.startReader();
        shadowOf(sock).getInputStreamFeeder().write("T=36.5".getBytes());
        // Polling for exactly one line also shows the six ASCII bytes arrived as one chunk, not
        // split over several decode calls.
        waitFor(() -> lines.size() == 1);
        assertEquals("T=36.5", lines.get(0));

        new GDeviceStream(stream).write(hex("0102"));
        InputStream sink = shadowOf(sock).getOutputStreamSink();
        byte[] got = new byte[2];
        // The first two bytes in the sink are exactly the payload, so the write adds nothing in
        // front of them.
        assertEquals(2, sink.read(got));
        assertArrayEquals(hex("0102"), got);
    }

    @Test
    public void openedDeviceStreamReadsTheStreamToItsListenersAndStopsAtTheEnd() throws Exception {
        // A one-element array lets the anonymous stream record which thread calls read, so the
        // test can join it later.
        final Thread[] readerThread = new Thread[1];
        IOStream stream = new IOStream() {
            private int reads;

            public void open(IOStreamMode mode) {}
            public void close() {}
            public void write(byte[] data) {}
            public void closeInputStream() {}

            public byte[] read() {
                readerThread[0] = Thread.currentThread();
                // The comparison is true only on the first call: it returns 0A0B once and null
                // from then on.
                return reads++ == 0 ? hex("0A0B") : null;
            }
        };
        final List<Object> got = new CopyOnWriteArrayList<Object>();
        GDeviceStream device = new GDeviceStream(stream);
        device.addListener(got::add);
        // The join below would fail if read ran on the test thread, so opening in READ mode must
        // start a separate reading thread.
        device.open(IOStream.IOStreamMode.READ);

        waitFor(() -> got.size() >= 1);
        assertArrayEquals(hex("0A0B"), (byte[]) got.get(0));
        // The reading thread must finish within two seconds of the null read, and the size check
        // shows the null was not passed to the listener.
        readerThread[0].join(2000);
        assertFalse(readerThread[0].isAlive());
        assertEquals(1, got.size());
    }
}
