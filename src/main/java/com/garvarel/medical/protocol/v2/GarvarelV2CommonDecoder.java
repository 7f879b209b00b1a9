/*
 * Base class for frame decoders that are chained together. decode() takes a complete frame and
 * checks that its ID byte matches the one given to the constructor. If it does not match, the
 * frame goes to the next decoder, unless this one is the last. A matching frame is routed by its
 * action ID to one of five decoding hooks, and any non-null result is passed to fireTunnelMessage.
 * Subclasses must supply data and state decoding and may override the descriptor, command and
 * other hooks.
 */
package com.garvarel.medical.protocol.v2;

import com.garvarel.medical.protocl.BytesDecoder;

public abstract class GarvarelV2CommonDecoder extends BytesDecoder {
    private byte id = -1;

    public GarvarelV2CommonDecoder(byte id) {
        this.id = id;
    }

    /**
     * Command IDs 2 and 3 always become a plain GarvarelV2CommandFrame, so a subclass that
     * overrides decodeCommand only sees the other command IDs.
     */
    protected Object decodeCommonCommand(byte[] bytes) {
        if (GarvarelV2CommandFrame.getCommandIDByBytes(bytes) == 2 ||
                GarvarelV2CommandFrame.getCommandIDByBytes(bytes) == 3) {
            return new GarvarelV2CommandFrame(bytes);
        }
        return decodeCommand(bytes);
    }

    protected Object decodeCommand(byte[] bytes) {
        return new GarvarelV2CommandFrame(bytes);
    }

    protected abstract Object decodeData(byte[] bytes);

    protected abstract Object decodeState(byte[] bytes);

    protected Object decodeDes(byte[] bytes) {
        return new GarvarelV2DesFrame(bytes);
    }

    /**
     * Returning null makes decode() drop the frame without firing anything.
     */
    protected Object decodeOther(byte[] bytes) {
        return null;
    }

    @Override
    public void decode(byte[] data) {
        // Frames shorter than 10 bytes are dropped here, not forwarded down the chain.
        if (data == null || data.length < 10) {
            return;
        }
        if (id != GarvarelV2Frame.getIDByBytes(data)) {
            if (!isLastDecoder()) {
                decoder.decode(data);
            }
            return;
        }
        switch (GarvarelV2MedicalFrame.getActionIDByBytes(data)) {
            case 0: {
                Object obj = decodeDes(data);
                if (obj != null) {
                    fireTunnelMessage(obj);
                }
                break;
            }

            case 1: {
                Object obj = decodeData(data);
                if (obj != null) {
                    fireTunnelMessage(obj);
                }
                break;
            }
            case 2: {
                Object obj = decodeState(data);
                if (obj != null) {
                    fireTunnelMessage(obj);
                }
                break;
            }

            case 3: {
                Object obj = decodeCommonCommand(data);
                if (obj != null) {
                    fireTunnelMessage(obj);
                }
                break;
            }

            default:
                Object obj = decodeOther(data);
                if (obj != null) {
                    fireTunnelMessage(obj);
                }
                break;
        }
    }
}
