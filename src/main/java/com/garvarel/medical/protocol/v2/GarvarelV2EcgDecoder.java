/*
 * Decoder for frames with ID 1 that keeps the last descriptor frame it saw. The descriptor's
 * version decides whether data frames carry pacing flags (version 1 or higher) and what is passed
 * to diagnosis results (version 2 or higher).
 */
package com.garvarel.medical.protocol.v2;

public class GarvarelV2EcgDecoder extends GarvarelV2CommonDecoder {
    private GarvarelV2DesFrame des;

    public GarvarelV2EcgDecoder() {
        super((byte) 1);
    }

    @Override
    protected Object decodeData(byte[] bytes) {
        return new GarvarelV2EcgData(bytes, hasFunction());
    }

    @Override
    protected Object decodeState(byte[] bytes) {
        return new GarvarelV2EcgState(bytes);
    }

    @Override
    protected Object decodeCommand(byte[] bytes) {
        return new GarvarelV2EcgConfCommand(bytes);
    }

    @Override
    protected Object decodeOther(byte[] bytes) {
        return new GarvarelV2EcgDiagResult(bytes, hasDom());
    }

    @Override
    protected Object decodeDes(byte[] bytes) {
        // Until a descriptor arrives, data frames are parsed without flags and diagnosis results
        // get false.
        des = new GarvarelV2DesFrame(bytes);
        return des;
    }

    public boolean hasFunction() {
        return des != null && des.getVersion() >= 1;
    }

    public boolean hasDom() {
        return des != null && des.getVersion() >= 2;
    }
}
