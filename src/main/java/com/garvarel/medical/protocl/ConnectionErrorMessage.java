/*
 * Turns ConnectionController error codes into Chinese text for display, with a generic text for
 * any other code.
 */
package com.garvarel.medical.protocl;

import com.garvarel.medical.ErrorMessage;

public class ConnectionErrorMessage extends ErrorMessage {
    
    public ConnectionErrorMessage(int errCode){
        super(1, errCode);
    }

    @Override
    public String getErrorMessage() {
        switch( getErrorCode() ){
        case ConnectionController.CC_ERR_CONNECT:
            return new String("连接错误");
        case ConnectionController.CC_ERR_READ:
            return new String("读数据错误");
        case ConnectionController.CC_ERR_UNKNOWN:
            return new String("未知错误");
        case ConnectionController.CC_ERR_WRITE:
            return new String("写数据错误");
        default:
            return new String("未知问题");
        }
    }

}
