/*
 * Each IEcg call is passed straight to one IEcgImpl, so state, listeners and device work all live
 * in that implementation.
 */
package com.garvarel.medical.ecg;

import com.garvarel.medical.IMedicalListener;
import com.garvarel.medical.impl.IMedicalImplFactory;
import com.garvarel.medical.impl.IEcgImpl;

/**
 * The Ecg measurement, run by the implementation the factory gives.
 */
public class Ecg implements IEcg {
    private IEcgImpl impl;

    public Ecg(IMedicalImplFactory factory) {
        // The factory is asked once, and every later call goes to this same implementation.
        impl = factory.createEcgImpl();
    }

    @Override
    public void open() {
        impl.open();
    }

    @Override
    public void start() {
        impl.start();
    }

    @Override
    public void stop() {
        impl.stop();
    }

    @Override
    public void close() {
        impl.close();
    }

    @Override
    public void setListener(IMedicalListener listener) {
        // The listener is handed on as a raw type, so the implementation decides which data and
        // state types reach it.
        impl.setListener(listener);
    }

    @Override
    public byte getState() {
        return impl.getState();
    }
}
