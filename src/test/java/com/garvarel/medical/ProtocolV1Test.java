/*
 * Checks that the version-1 parameter frame is parsed from raw bytes, and that version-2 SpO2
 * state and data messages are converted into version-1 frames. The converter writes into a shared
 * frame context and passes each frame it sends to the encoder that has been set. The second test
 * therefore collects the encoded messages in a list and then checks both the context and that
 * list.
 */
package com.garvarel.medical;

import com.garvarel.medical.protocl.IEncoder;
import com.garvarel.medical.protocl.adapter.GarvarelV2ToGarvarelV1;
import com.garvarel.medical.protocol.v1.GarvarelV1FrameContext;
import com.garvarel.medical.protocol.v1.GarvarelV1ParamFrame;
import com.garvarel.medical.protocol.v1.GarvarelV1StatusFrame;
import com.garvarel.medical.protocol.v2.GarvarelV2Spo2Data;
import com.garvarel.medical.protocol.v2.GarvarelV2Spo2State;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static com.garvarel.StandIn.hex;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ProtocolV1Test {

    @Test
    public void paramFrameIsParsedWithItsHeader() {
        // 55 AA, version 0, id 3, reserved, length 52 (high byte first), checksums; then HR 72,
        // SpO2 98, PR 72, SYS 120, DIA 80, MAP 93, each high byte first
        GarvarelV1ParamFrame f = new GarvarelV1ParamFrame(hex("55AA 00 03 00000000 0034 00 00 0048 62 0048 0078 0050 005D"));
        assertEquals(3, f.getID());
        // The two length bytes 00 34 are read high byte first: 0x0034 = 52.
        assertEquals(52, f.getFrameLength());
        assertEquals(72, f.getHr());
        // Most values take two bytes, high byte first, but SpO2 is a single byte: 0x62 = 98.
        assertEquals(98, f.getSpo2());
        assertEquals(120, f.getSys());
        assertEquals(93, f.getMap());
        assertTrue(f.isHrValid() && f.isSpo2Valid() && f.isSysValid());
        // After HR is set to 5 through the setter, the frame reports HR as invalid, so validity
        // follows the value the frame now holds rather than the value that was parsed.
        f.setHr((short) 5);
        assertFalse(f.isHrValid());
    }

    @Test
    public void v2Spo2FramesAreConvertedToV1Frames() {
        GarvarelV1FrameContext ctx = new GarvarelV1FrameContext();
        final List<Object> sent = new ArrayList<Object>();
        // The encoder is set before any conversion so that the capture list sees every frame sent.
        GarvarelV2ToGarvarelV1 conv = new GarvarelV2ToGarvarelV1(ctx);
        conv.setEncoder(new IEncoder<Object>() {
            @Override
            public void encode(Object msg) {
                sent.add(msg);
            }
        });
        // state 3 (searching) sets bit 7 of the sensor word
        conv.convertSpo2(new GarvarelV2Spo2State(hex("03 06000000 02 00000000 03")));
        assertEquals(GarvarelV1StatusFrame.GARVAREL_V1_SPO2_SENSOR_SEARCHING, ctx.getStatusFrame().getSensor());

        // data goes into the shared parameter frame, which is sent at most once a second
        byte[] data = hex("03 0B000000 01 00000000 4800 62 05 0000");
        conv.convertSpo2(new GarvarelV2Spo2Data(data));
        // The same data is converted a second time straight away, but still only one message is
        // sent, because the second call falls inside the one-second window.
        conv.convertSpo2(new GarvarelV2Spo2Data(data));
        assertEquals(1, sent.size());
        // assertSame shows that the encoder receives the context's own parameter frame object, not
        // a copy.
        assertSame(ctx.getParamFrame(), sent.get(0));
        assertEquals(98, ctx.getParamFrame().getSpo2());
        // In the version-2 data, PR comes from bytes 48 00 read low byte first, giving 72.
        assertEquals(72, ctx.getParamFrame().getPr());
    }
}
