package com.garvarel.medical.spo2;

import com.garvarel.medical.IMedicalListener;
import com.garvarel.medical.impl.IMedicalImplFactory;
import com.garvarel.medical.impl.ISpo2Impl;

/**
 * The Spo2 measurement, run by the implementation the factory gives.
 */
public class Spo2 implements ISpo2 {
    private ISpo2Impl impl;

    public Spo2(IMedicalImplFactory factory) {
        impl = factory.createSpo2Impl();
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
