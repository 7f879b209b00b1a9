package alpha;

/**
 * Base of the platforms that reach their device over Wi-Fi rather than GATT.
 */
public abstract class BasePlatform extends com.BasePlatform {
}
