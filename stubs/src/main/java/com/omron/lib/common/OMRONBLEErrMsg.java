// Stand-in for the Omron library (com.omron.lib): an error code with its text.
package com.omron.lib.common;

public class OMRONBLEErrMsg {

    private final int errCode;
    private final String errMsg;

    public OMRONBLEErrMsg(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
