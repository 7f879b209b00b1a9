package melnovel;

/**
 * Prepares outgoing frames. BleDevice asks needsEncrypt() and encrypt(); a platform overrides
 * those or needsSign()/sign(), which they hand on to. The default sends frames unchanged.
 */
public class BaseNotifier {
    public static final BaseNotifier DEFAULT = new BaseNotifier();
    public static final BaseNotifier instance = DEFAULT;

    public boolean needsEncrypt() {
        return needsSign();
    }

    public byte[] encrypt(byte[] frame) {
        return sign(frame);
    }

    public boolean needsSign() {
        return false;
    }

    public byte[] sign(byte[] frame) {
        return frame;
    }
}
