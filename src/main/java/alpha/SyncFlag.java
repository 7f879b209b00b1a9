package alpha;

/**
 * Lock object of the serial manager.
 */
public final class SyncFlag {
}
