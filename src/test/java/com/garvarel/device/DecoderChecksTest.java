package com.garvarel.device;

import com.garvarel.device.plugin.idcard.impl.Ss628100Decoder;
import com.garvarel.device.plugin.idcard.impl.SsResponse;
import com.garvarel.device.plugin.temp.CEMDT806Decoder;
import com.garvarel.device.plugin.temp.ITempData;
import com.garvarel.device.plugin.temp.jxb.JxbDecoder;
import com.garvarel.device.plugin.urine.EMPUiDecoder;
import com.garvarel.device.plugin.urine.EMPUiReadResponse;
import com.garvarel.medical.protocl.BytesToMessageDecoder;
import com.garvarel.medical.protocl.IDecoder;
import com.garvarel.medical.protocol.v2.GarvarelV2Decoder;
import com.garvarel.medical.protocol.v2.GarvarelV2Spo2Data;
import com.garvarel.medical.protocol.v2.GarvarelV2Spo2Decoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.garvarel.StandIn.hex;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Frames the decoders take, and the length, status and record checks they make.
 */
@RunWith(RobolectricTestRunner.class)
public class DecoderChecksTest {

    final List<Object> out = new ArrayList<Object>();

    <T extends IDecoder<byte[]>> T chain(T decoder) {
        decoder.setDecoder(new IDecoder<Object>() {
            @Override
            public void decode(Object msg) {
                out.add(msg);
            }

            @Override
            public void fireTunnelMessage(Object msg) {
                out.add(msg);
            }
        });
        decoder.init();
        return decoder;
    }

    @Test
    public void thermometerFramesGiveCelsius() {
        // JXB: 13 bytes, tenths of a degree at bytes 5-6 (low byte first)
        chain(new JxbDecoder()).decode(hex("AA 01 02 03 04 6D01 000000000000"));
        // DT-806B: 10 bytes, tenths of °F at bytes 7-8 (high byte first): 930 = 93.0 °F
        chain(new CEMDT806Decoder()).decode(hex("00000000000000 03A2 00"));
        assertEquals(36.5f, ((ITempData) out.get(0)).getTemperature(), 1e-4);
        assertEquals(33.89f, ((ITempData) out.get(1)).getTemperature(), 1e-2);
    }

    @Test
    public void idCardReaderStatusAndLengthAreChecked() {
        Ss628100Decoder d = chain(new Ss628100Decoder());
        // a length field past the 1500-byte buffer drops the header; a failure status (0x80) follows
        d.decode(hex("AAAAAA9669 FFFF"));
        d.decode(hex("AAAAAA9669 0004 000080 00"));
        assertEquals(1, out.size());
        SsResponse res = (SsResponse) out.get(0);
        assertEquals(-1, res.getCommand());
        assertFalse(res.isSuccess());
    }

    @Test
    public void urineFramesAreCheckedForLengthAndEmptyRecords() {
        EMPUiDecoder d = chain(new EMPUiDecoder());
        // a negative length byte (0x90) is dropped; an all-0xFF record comes as an empty response
        d.decode(hex("AA55 90"));
        d.decode(hex("AA55 10 0000 04 FFFFFFFFFFFFFFFFFFFFFFFF FF"));
        // a frame of another type (0x02) is dropped
        d.decode(hex("AA55 05 0000 02 0000"));
        assertEquals(1, out.size());
        assertTrue(((EMPUiReadResponse) out.get(0)).isEmpty());
    }

    @Test
    public void v2FrameLengthIsCheckedAndFramesAreReassembled() {
        GarvarelV2Decoder d = chain(new GarvarelV2Decoder());
        GarvarelV2Spo2Decoder spo2 = new GarvarelV2Spo2Decoder();
        spo2.setDecoder(d.getDecoder());
        d.setDecoder(spo2);
        // a length above the 27507-byte frame buffer is dropped
        d.decode(hex("03 FFFFFF7F"));
        // one frame in two pieces, the second with the next frame's first byte
        d.decode(hex("03 0F000000 01 0000"));
        d.decode(hex("0000 4800 62 05 0400 01020304 03"));
        d.decode(hex("0B000000 01 00000000 4B00 61 05 0000"));
        assertEquals(2, out.size());
        assertEquals(72, ((GarvarelV2Spo2Data) out.get(0)).getPr());
        assertEquals(97, ((GarvarelV2Spo2Data) out.get(1)).getSpo2());
    }
}
