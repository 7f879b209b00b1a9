package com.garvarel.medical.protocol.v2;

import com.garvarel.medical.impl.INibpImpl;
import com.garvarel.medical.protocl.IConnectionHelper;

/**
 * The Nibp module, frame id 4: start and stop are commands 2 and 3.
 */
public class GarvarelV2NibpImpl extends GarvarelV2MedicalImpl implements INibpImpl {

    public GarvarelV2NibpImpl(IConnectionHelper helper) {
        super((byte) 4, helper);
    }

    @Override
    public void start() {
        sendOutCommand(new GarvarelV2CommandFrame((byte) 4, (byte) 3, (byte) 2));
    }

    @Override
    public void stop() {
        sendOutCommand(new GarvarelV2CommandFrame((byte) 4, (byte) 3, (byte) 3));
    }
}
