// Stand-in for the card-reader maker's ID-card photo (WLT) decoder library: decodes nothing, so no photo is shown.
package com.garvarel.device.plugin.idcard.impl;

public class ID2PicNoLic {

    /**
     * Would decode the card's 1024-byte compressed photo into a 38862-byte bitmap; returns -1, the
     * decoder being absent.
     */
    public static int decodeNohLic(byte[] wlt, byte[] bmp) {
        return -1;
    }
}
