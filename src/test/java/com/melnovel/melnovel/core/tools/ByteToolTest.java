package com.melnovel.melnovel.core.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import alpha.SegmentResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Frames found in a buffer of device bytes.
 */
@RunWith(RobolectricTestRunner.class)
public class ByteToolTest {

    @Test
    public void aa55SegmentsAndTheBytesAroundThemAreHandedBack() {
        // noise 01 02, a frame AA 55 02 0A 0B, then the start of the next frame
        SegmentResult result = ByteTool.findAA55Segments(ByteTool.hexStringToByteArray("0102AA55020A0BAA55"));

        assertEquals(1, result.segments.size());
        assertArrayEquals(ByteTool.hexStringToByteArray("AA55020A0B"), result.segments.get(0));
        assertArrayEquals(ByteTool.hexStringToByteArray("0102"), result.head);
        assertArrayEquals(ByteTool.hexStringToByteArray("AA55"), result.tail);
    }
}
