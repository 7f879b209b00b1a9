/*
 * It has the same calls as IGluImpl and reuses that interface's ExtendListenerImpl.
 */
package com.garvarel.medical.impl;

public interface IKetImpl extends IMedicalImpl {
    void start();

    void stop();

    void setCheckNumber(byte checkNumber);

    void getCheckNumber();

    void setListener(IGluImpl.ExtendListenerImpl listener);
}
