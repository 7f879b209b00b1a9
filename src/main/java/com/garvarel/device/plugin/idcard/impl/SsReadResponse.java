package com.garvarel.device.plugin.idcard.impl;

import com.garvarel.device.plugin.idcard.IIDCardPersonInfo;

/**
 * Answer to the read command (3), carrying the person read from the card.
 */
public class SsReadResponse extends SsResponse
{
    private IIDCardPersonInfo person;

    public SsReadResponse(byte sw1, byte sw2, byte sw3)
    {
        super((byte) 3, sw1, sw2, sw3);
    }

    public IIDCardPersonInfo getPerson()
    {
        return person;
    }

    public void setPerson(IIDCardPersonInfo person)
    {
        this.person = person;
    }
}
