package com.garvarel.medical.protocol.v2;

/**
 * Description of a module (action 0); byte 10 is its protocol version.
 */
public class GarvarelV2DesFrame extends GarvarelV2MedicalFrame {
    private byte version;

    public GarvarelV2DesFrame(byte[] data) {
        super(data);
        version = data[PAYLOAD];
    }

    public byte getVersion() {
        return version;
    }
}
