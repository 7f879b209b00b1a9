// Stand-in for the QN SDK packer of hidden data (licence file, hmac): decodes nothing.
package com.yl.pack;

/**
 * The packed licence file and hmac strings stay packed: no decoder is written, so unpack gives
 * null and every check that needs the unpacked text refuses.
 */
public class YLPacker {
    public static String unpack(String packed) {
        return null;
    }
}
