/*
 * Base for a chain of decoder stages, each holding the next; fireTunnelMessage passes data to the
 * next stage and stops where none is set.
 */
package com.garvarel.common.stream.protocol;

public abstract class IDecoder<IN> {
    protected IDecoder<?> decoder = null;   //上层推送

    //添加下层decoder处理
    public void setDecoder(IDecoder<?> decoder) {
        this.decoder = decoder;
    }

    public IDecoder<?> getDecoder() {
        return this.decoder;
    }

    //判断是否是最后一个处理类
    protected boolean isLastDecoder(){
        // Also true for the second-to-last stage, whose successor has no successor.
        return decoder == null || decoder.getDecoder() == null;
    }

    //推送数据
    public void fireTunnelMessage(Object data){
        if(decoder != null){
            decoder.fireTunnelMessage(data);
        }
    }

    public abstract void decode(IN data);
}
