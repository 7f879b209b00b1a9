package com.garvarel.medical.protocol.v2;

/**
 * ECG filter command (frame 1, action 3, command 1 set / 0 get). The filter codes sit at bytes 17
 * (notch), 18 (low-pass) and 19 (high-pass), where GarvarelV2EcgEncoder puts them.
 */
public class GarvarelV2EcgConfCommand extends GarvarelV2CommandFrame {
    private byte hp;
    private byte lp;
    private byte notch;

    /**
     * A set-filter command; mode is the filter mode byte the caller asks for.
     */
    public GarvarelV2EcgConfCommand(byte hp, byte lp, byte notch, byte mode) {
        super((byte) 1, (byte) 3, (byte) 1);
        this.hp = hp;
        this.lp = lp;
        this.notch = notch;
    }

    public GarvarelV2EcgConfCommand(byte[] data) {
        super(data);
        if (getLengthByBytes(data) + HEADER_LEN >= 20) {
            notch = data[17];
            lp = data[18];
            hp = data[19];
        }
    }

    public byte getHp() {
        return hp;
    }

    public byte getLp() {
        return lp;
    }

    public byte getNotch() {
        return notch;
    }
}
