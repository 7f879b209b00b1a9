package core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melnovel.melnovel.Melnovel;
import com.melnovel.melnovel.Notify;
import com.melnovel.melnovel.core.configs.SerialConfig;
import com.melnovel.melnovel.core.enums.CmdType;
import com.melnovel.melnovel.core.enums.NotifyType;
import com.melnovel.melnovel.core.interfaces.NotifyInterface;
import com.melnovel.melnovel.core.models.NotifyResp;
import com.melnovel.melnovel.core.tools.ByteTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The serial link: the stand-in port hands the read loop the chunks a device sends.
 */
@RunWith(RobolectricTestRunner.class)
public class SerialManagerTest {

    /** Gives one chunk per read, then ends the loop. */
    static InputStream port(SerialManager manager, String... chunks) {
        return new InputStream() {
            int next = 0;

            @Override
            public int read() {
                return -1;
            }

            @Override
            public int read(byte[] b) {
                if (next == chunks.length) {
                    manager.running = false;
                    return -1;
                }
                byte[] chunk = ByteTool.hexStringToByteArray(chunks[next++]);
                System.arraycopy(chunk, 0, b, 0, chunk.length);
                return chunk.length;
            }
        };
    }

    @Test
    public void splitFrameIsJoinedAnsweredAndDecodedWhileNoiseIsDropped() {
        Melnovel.getSingle().setContext(RuntimeEnvironment.getApplication());
        Notify.getSingle().clear();
        List<NotifyResp.BleNotifyData> data = new ArrayList<>();
        Notify.getSingle().listen(new NotifyInterface() {
            @Override
            public NotifyType getType() {
                return NotifyType.deviceData;
            }

            @Override
            public void message(NotifyResp response) {
                data.add((NotifyResp.BleNotifyData) response.data);
            }
        });
        SerialManager manager = SerialManager.instance;
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        manager.output = written;
        // noise without the AA 55 header, then a blood pressure result frame in two reads: AA 55,
        // length 9 (payload and the 2-byte sum), result 0x88, check 0x0F, systolic 0x0078, diastolic
        // 80, pulse 72, sum 0x01A7
        manager.input = port(manager, "55AA01", "AA5509880F", "780050480001A7");
        manager.running = true;

        manager.readLoop(manager.group);
        shadowOf(Looper.getMainLooper()).idle();

        // the frame is echoed back as the acknowledgement
        assertArrayEquals(ByteTool.hexStringToByteArray("AA5509880F780050480001A7"), written.toByteArray());
        assertEquals(1, data.size());
        assertEquals(CmdType.result, data.get(0).step);
        Map values = (Map) data.get(0).data;
        assertEquals(Arrays.asList("120", "80", "72"),
                Arrays.asList(values.get("systolic"), values.get("diastolic"), values.get("pulse")));
    }

    @Test
    public void frameWithOnlyTheFirstHeaderByteIsDropped() {
        Melnovel.getSingle().setContext(RuntimeEnvironment.getApplication());
        SerialManager manager = SerialManager.instance;
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        manager.output = written;
        // the blood pressure frame above with AA 45 for its header
        manager.input = port(manager, "AA4509880F780050480001A7");
        manager.running = true;

        manager.readLoop(manager.group);

        assertEquals(0, written.size());
    }

    @Test
    public void frameAfterAFrameInTheSameReadIsKept() {
        Melnovel.getSingle().setContext(RuntimeEnvironment.getApplication());
        SerialManager manager = SerialManager.instance;
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        manager.output = written;
        // the blood pressure frame, then the head of the next one in the same read, its rest in the next
        manager.input = port(manager, "AA5509880F780050480001A7AA55", "09880F780050480001A7");
        manager.running = true;

        manager.readLoop(manager.group);

        assertArrayEquals(ByteTool.hexStringToByteArray("AA5509880F780050480001A7AA5509880F780050480001A7"),
                written.toByteArray());
    }

    @Test
    public void aFailedEchoRestartsThePortAndTheOldLoopEnds() throws Exception {
        Melnovel.getSingle().setContext(RuntimeEnvironment.getApplication());
        SerialManager manager = SerialManager.instance;
        manager.config = new SerialConfig("null");
        manager.output = new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                throw new IOException("unplugged");
            }
        };
        manager.input = port(manager, "AA5509880F780050480001A7");
        manager.running = true;

        Thread old = new Thread(() -> manager.readLoop(manager.group));
        old.start();
        old.join(2000);
        boolean ended = !old.isAlive();
        manager.stop();

        // the echo failed, so the port was opened again and its own thread reads it
        assertTrue(ended);
    }
}
