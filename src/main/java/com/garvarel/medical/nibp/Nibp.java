package com.garvarel.medical.nibp;

import com.garvarel.medical.IMedicalListener;
import com.garvarel.medical.impl.IMedicalImplFactory;
import com.garvarel.medical.impl.INibpImpl;

/**
 * The Nibp measurement, run by the implementation the factory gives.
 */
public class Nibp implements INibp {
    private INibpImpl impl;

    public Nibp(IMedicalImplFactory factory) {
        impl = factory.createNibpImpl();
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
        impl.setListener(listener);
    }

    @Override
    public byte getState() {
        return impl.getState();
    }
}
