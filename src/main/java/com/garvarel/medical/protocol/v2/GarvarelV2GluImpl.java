/*
 * Drives the device behind frame ID 2. start, stop and the check-number get and set calls each
 * send one command frame. Command replies with ID 0 or 1 are reported to the single listener set
 * through setListener.
 */
package com.garvarel.medical.protocol.v2;

import com.garvarel.medical.impl.IGluImpl;
import com.garvarel.medical.protocl.IConnectionHelper;

public class GarvarelV2GluImpl extends GarvarelV2MedicalImpl implements IGluImpl {

    /**
     * Kept as the typed listener so that onReceivedCommand can call its check-number callbacks;
     * setListener also hands it to the base class.
     */
    private ExtendListenerImpl gluListener;

    public GarvarelV2GluImpl(IConnectionHelper connectionHelper) {
        super((byte) 2, connectionHelper);
    }

    @Override
    public void start() {
        GarvarelV2CommandFrame commandFrame = new GarvarelV2CommandFrame((byte) 2,
                (byte) 3, (byte) 2);
        sendOutCommand(commandFrame);
    }

    @Override
    public void setCheckNumber(byte data) {
        // Uses GarvarelV2GluKetCommand so the check number travels with the command; the other
        // calls send plain command frames.
        GarvarelV2CommandFrame commandFrame = new GarvarelV2GluKetCommand((byte) 2,
                (byte) 3, (byte) 1, data);
        sendOutCommand(commandFrame);
    }

    @Override
    public void getCheckNumber() {
        GarvarelV2CommandFrame commandFrame = new GarvarelV2CommandFrame((byte) 2,
                (byte) 3, (byte) 0);
        sendOutCommand(commandFrame);
    }

    @Override
    public void stop() {
        GarvarelV2CommandFrame commandFrame = new GarvarelV2CommandFrame((byte) 2,
                (byte) 3, (byte) 3);
        sendOutCommand(commandFrame);
    }

    @Override
    public void setListener(ExtendListenerImpl listener) {
        this.gluListener = listener;
        super.setListener(listener);
    }

    @Override
    protected void onReceivedCommand(GarvarelV2CommandFrame command) {
        // ID 0 goes to onCurrentCheckNumber and ID 1 to onCheckNumberChanged. With no listener
        // set, replies are ignored.
        if (command.getCommandID() == 0) {
            GarvarelV2GluKetCommand gluCmd = (GarvarelV2GluKetCommand) command;
            if (gluListener != null) {
                gluListener.onCurrentCheckNumber(gluCmd.getCheckNumber());
            }
        } else if (command.getCommandID() == 1) {
            GarvarelV2GluKetCommand gluCmd = (GarvarelV2GluKetCommand) command;
            if (gluListener != null) {
                gluListener.onCheckNumberChanged(gluCmd.getCheckNumber());
            }
        }
    }
}
