/*
 * These are the calls every backend shares: installTunnel attaches a GTunnel and hasFunction tests
 * a function code, and both answer by boolean.
 */
package com.garvarel.medical.impl;

import com.garvarel.medical.IMedicalListener;
import com.garvarel.medical.protocl.GTunnel;

public interface IMedicalImpl {
    void open();

    void close();

    byte getState();

    void setListener(IMedicalListener listener);

    boolean installTunnel(GTunnel tunnel);

    boolean hasFunction(int function);
}
