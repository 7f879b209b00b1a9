package com.garvarel.medical;

/**
 * An error from a medical device: its source type (1 connection, 2 device) and code.
 */
public abstract class ErrorMessage {
    private int type;
    private int errorCode;

    public ErrorMessage(int type, int errorCode) {
        this.type = type;
        this.errorCode = errorCode;
    }

    public int getType() {
        return type;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public abstract String getErrorMessage();
}
