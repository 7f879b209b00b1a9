package com.garvarel.medical.protocl;

/**
 * First stage of a device's decoder chain: raw bytes in, messages out to the next stage.
 */
public abstract class BytesToMessageDecoder extends IDecoder<byte[]> {
}
