package com.garvarel.device.plugin.idcard.impl;

/**
 * Reader command: 1 find card, 2 select card, 3 read card.
 */
public class SsCommand
{
    private byte command;

    public SsCommand(byte command)
    {
        this.command = command;
    }

    public byte getCommand()
    {
        return command;
    }
}
