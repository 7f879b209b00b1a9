/*
 * Drives the ketone device (frame id 5) on top of the shared V2 medical base. Each control method
 * builds an action-3 frame with a command id and passes it to sendOutCommand. Replies with command
 * ids 0 and 1 reach onReceivedCommand through the base dispatcher and go to the extended listener.
 */
package com.garvarel.medical.protocol.v2;

import com.garvarel.medical.impl.IGluImpl;
import com.garvarel.medical.impl.IKetImpl;
import com.garvarel.medical.protocl.IConnectionHelper;

public class GarvarelV2KetImpl extends GarvarelV2MedicalImpl implements IKetImpl {
    private IGluImpl.ExtendListenerImpl ketListener;

    public GarvarelV2KetImpl(IConnectionHelper helper) {
        super((byte) 5, helper);
    }

    // frame id 5 is the ketone device, action id 3 is a command
    @Override
    public void start() {
        // Command id 2 also makes the base set state 3 (starting) before the frame is sent.
        sendOutCommand(new GarvarelV2CommandFrame((byte) 5, (byte) 3, (byte) 2));
    }

    @Override
    public void setCheckNumber(byte checkNumber) {
        // Command id 1 carries the check number as an extra byte. Replies with command id 1 are
        // reported through onCheckNumberChanged.
        sendOutCommand(new GarvarelV2GluKetCommand((byte) 5, (byte) 3, (byte) 1, checkNumber));
    }

    @Override
    public void getCheckNumber() {
        sendOutCommand(new GarvarelV2CommandFrame((byte) 5, (byte) 3, (byte) 0));
    }

    @Override
    public void stop() {
        // Command id 3 makes the base set state 5 (stopping) before sending.
        sendOutCommand(new GarvarelV2CommandFrame((byte) 5, (byte) 3, (byte) 3));
    }

    @Override
    public void setListener(IGluImpl.ExtendListenerImpl ketListener){
        this.ketListener = ketListener;
        // The base keeps its own copy so that start, stop, connection and data callbacks reach the
        // same object as the check-number callbacks.
        super.setListener(ketListener);
    }

    @Override
    protected void onReceivedCommand(GarvarelV2CommandFrame cmd){
        // 0: current check number, 1: check number changed
        if(cmd.getCommandID() == 0){
            // The cast assumes command ids 0 and 1 always arrive as GarvarelV2GluKetCommand. Any
            // other frame type throws ClassCastException.
            GarvarelV2GluKetCommand c = (GarvarelV2GluKetCommand) cmd;
            if(ketListener != null){
                ketListener.onCurrentCheckNumber(c.getCheckNumber());
            }
        } else if(cmd.getCommandID() == 1){
            GarvarelV2GluKetCommand c = (GarvarelV2GluKetCommand) cmd;
            if(ketListener != null){
                ketListener.onCheckNumberChanged(c.getCheckNumber());
            }
        }
    }

}
