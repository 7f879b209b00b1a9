package com.garvarel.medical.protocl;

/**
 * A decoder stage that takes whole frames as bytes.
 */
public abstract class BytesDecoder extends IDecoder<byte[]> {
}
