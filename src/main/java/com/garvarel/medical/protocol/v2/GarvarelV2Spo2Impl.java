package com.garvarel.medical.protocol.v2;

import com.garvarel.medical.impl.ISpo2Impl;
import com.garvarel.medical.protocl.IConnectionHelper;

/**
 * The Spo2 module, frame id 3: start and stop are commands 2 and 3.
 */
public class GarvarelV2Spo2Impl extends GarvarelV2MedicalImpl implements ISpo2Impl {

    public GarvarelV2Spo2Impl(IConnectionHelper helper) {
        super((byte) 3, helper);
    }

    @Override
    public void start() {
        sendOutCommand(new GarvarelV2CommandFrame((byte) 3, (byte) 3, (byte) 2));
    }

    @Override
    public void stop() {
        sendOutCommand(new GarvarelV2CommandFrame((byte) 3, (byte) 3, (byte) 3));
    }
}
