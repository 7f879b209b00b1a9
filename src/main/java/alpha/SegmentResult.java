package alpha;

/**
 * Result of ByteTool.findAA55Segments.
 */
public final class SegmentResult {
}
