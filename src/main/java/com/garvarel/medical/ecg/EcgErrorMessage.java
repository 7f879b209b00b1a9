/*
 * An ECG error carries the caller's text, and its source type is always 2, a device error.
 */
package com.garvarel.medical.ecg;

import com.garvarel.medical.ErrorMessage;

public class EcgErrorMessage extends ErrorMessage {
    private String message;

    public EcgErrorMessage(int errCode, String message) {
        super(2, errCode);
        this.message = message;
    }

    @Override
    public String getErrorMessage() {
        return message;
    }
}
