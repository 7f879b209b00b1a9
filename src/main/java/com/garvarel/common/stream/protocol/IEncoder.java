/*
 * Base for chained encoder stages: fireTunnelData forwards bytes to the next stage, dropping them
 * when none is set; by default every type counts as supported.
 */
package com.garvarel.common.stream.protocol;

public abstract class IEncoder<IN> {

    protected IEncoder encoder;

    public void setEncoder(IEncoder encoder){
        this.encoder = encoder;
    }

    public void fireTunnelData(byte[] data){
        if(encoder==null) return;
        encoder.fireTunnelData(data);
    }

    public abstract void encode(IN data);

    public String getSupportTypeName(){
        return null;
    }

    public boolean isSupportType(String type){
        return true;
    }
}
