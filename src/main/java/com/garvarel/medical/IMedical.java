package com.garvarel.medical;

/**
 * A measurement of a monitor (SpO2, NIBP, ECG), run through its implementation.
 */
public interface IMedical {
    void open();

    void start();

    void stop();

    void close();

    void setListener(IMedicalListener listener);

    byte getState();
}
