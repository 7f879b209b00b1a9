/*
 * Turns SsCommand codes into fixed request frames for the next encoder: 1 sends cmd_find, 2 sends
 * cmd_selt and 3 sends cmd_read, while any other code sends nothing.
 */
package com.garvarel.device.plugin.idcard.impl;

import com.garvarel.medical.protocl.IEncoder;

public class Ss628100Encoder extends IEncoder<SsCommand>
{
    /**
     * The three frames share their header and length bytes and differ only in the last three
     * bytes.
     */
    byte[] cmd_find = {(byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0x96, 0x69, 0x00, 0x03, 0x20, 0x01, 0x22};
    byte[] cmd_selt = {(byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0x96, 0x69, 0x00, 0x03, 0x20, 0x02, 0x21};
    byte[] cmd_read = {(byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0x96, 0x69, 0x00, 0x03, 0x30, 0x01, 0x32};

    @Override
    public void encode(SsCommand object)
    {
        switch (object.getCommand())
        {
            case 1:
                fireCommand(cmd_find);
                break;
            case 2:
                fireCommand(cmd_selt);
                break;
            case 3:
                fireCommand(cmd_read);
                break;
        }
    }

    private void fireCommand(byte[] bytes)
    {
        // With no next encoder attached, the frame is silently not sent.
        if (encoder != null)
        {
            encoder.encode(bytes);
        }
    }

}
