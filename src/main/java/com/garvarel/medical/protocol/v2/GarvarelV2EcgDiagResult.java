package com.garvarel.medical.protocol.v2;

/**
 * Result of an ECG analysis (action 4); byte 10 is the state, 0 for success.
 */
public class GarvarelV2EcgDiagResult extends GarvarelV2MedicalFrame {
    private byte state;
    private boolean dom;

    public GarvarelV2EcgDiagResult(byte[] data, boolean dom) {
        super(data);
        this.state = data[PAYLOAD];
        this.dom = dom;
    }

    public byte getState() {
        return state;
    }

    /**
     * True when the module's version (2 or later) reports the dominant beat.
     */
    public boolean hasDom() {
        return dom;
    }
}
