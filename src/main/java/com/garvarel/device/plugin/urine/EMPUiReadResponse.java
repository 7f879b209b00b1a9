/*
 * Decoded answer of a given type. data stays null until setData is called, so isEmpty also returns
 * true before the response is filled.
 */
package com.garvarel.device.plugin.urine;

public class EMPUiReadResponse {
    private int type;
    private IUrineNormalData data;

    public EMPUiReadResponse(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setData(IUrineNormalData data) {
        this.data = data;
    }

    public IUrineNormalData getData() {
        return data;
    }

    /**
     * True when the analyser sent an all-0xFF record.
     */
    public boolean isEmpty() {
        return data == null;
    }
}
