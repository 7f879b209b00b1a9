package alpha;

import java.util.List;

/**
 * Result of ByteTool.findAA55Segments: the whole AA 55 segments, the bytes before the first one
 * and the bytes after the last one (null where there are none).
 */
public final class SegmentResult {
    public final List<byte[]> segments;
    public final byte[] head;
    public final byte[] tail;

    public SegmentResult(List<byte[]> segments, byte[] head, byte[] tail) {
        this.segments = segments;
        this.head = head;
        this.tail = tail;
    }
}
