package alpha;

/**
 * Log settings read before each SDK log line.
 */
public final class Constants {
    public static final int KEY = 3;
    public static final int LOG_LEVEL = KEY;
    public static int logLevel = LOG_LEVEL;

    private Constants() {
    }
}
