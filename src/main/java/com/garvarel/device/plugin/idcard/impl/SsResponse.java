/*
 * Holds one decoded reply: the command code kept by SsCommand, the three status bytes that the
 * decoder takes from frame bytes 7–9, and an optional 4-byte payload.
 */
package com.garvarel.device.plugin.idcard.impl;

public class SsResponse extends SsCommand
{
    private byte cmd;
    private byte sw1,sw2,sw3;
    private short length;
    private byte[] mData;

    public void setData(byte[] data, int offset)
    {
        if(data==null)return;
        // Exactly four bytes are copied. A null array, or fewer than four bytes past offset,
        // leaves mData unchanged.
        if(offset+4>data.length)return;
        if(mData==null)
            mData=new byte[4];
        System.arraycopy(data,offset,mData,0,4);
    }

    public byte[] getData(){return mData;}

    public SsResponse(byte command, byte sw1, byte sw2, byte sw3)
    {
        super(command);
        this.sw1 = sw1;
        this.sw2 = sw2;
        this.sw3 = sw3;
    }

    public boolean isSuccess()
    {
        return (0==sw1&&0==sw2)&&(sw3==(byte)0x90||sw3==(byte)0x9f);
    }

    public short getLength()
    {
        return length;
    }

    public void setLength(short length)
    {
        this.length = length;
    }
}
