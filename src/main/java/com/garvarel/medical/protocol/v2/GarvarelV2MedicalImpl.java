/*
 * Shared base for V2 medical devices. It creates a ConnectionController from the helper, registers
 * itself as the controller's handler and tracks a byte lifecycle state. Outgoing frames pass
 * through sendOutCommand, which updates the state for start and stop commands and reports
 * IOException as CONNECTION_ERROR. Incoming frames enter onReceived, are ignored unless their
 * frame id matches this device's id, and are dispatched by action id. Commands 2 and 3 become
 * onStarted and onStopped; every other command id goes to the onReceivedCommand hook that
 * subclasses override. With a null helper, ctrl stays null, and open, close and installTunnel do
 * nothing.
 */
package com.garvarel.medical.protocol.v2;

import com.garvarel.medical.IMedicalListener;
import com.garvarel.medical.impl.IMedicalImpl;
import com.garvarel.medical.protocl.ConnectionController;
import com.garvarel.medical.protocl.ConnectionErrorMessage;
import com.garvarel.medical.protocl.GTunnel;
import com.garvarel.medical.protocl.IConnectionHelper;

import java.io.IOException;

public abstract class GarvarelV2MedicalImpl implements ConnectionController.ConnectionHandler<GarvarelV2Frame>,IMedicalImpl {
    public static byte CONNECTION_ERROR = 1;
    public static byte TIMEOUT = 2;
    public static byte UNKNOWN_ERROR = -1;

    private IMedicalListener listener;
    private ConnectionController ctrl;
    /**
     * The device's frame id. It filters incoming frames and is used as the frame id of the open
     * and close commands sent from here.
     */
    private byte id = -1;
    /**
     * Lifecycle codes set by the methods below: 0 closed, 1 opening, 2 opened, 3 starting, 4
     * started, 5 stopping, 6 stopped, 7 closing.
     */
    private byte state = 0;
    protected GarvarelV2DesFrame des;

    protected GarvarelV2MedicalImpl(byte id,IConnectionHelper helper){
        this.id = id;
        if(helper!=null) {
            ctrl = helper.createConnectionController();
            ctrl.addHanlder(this);
        }
    }

    protected void setConnection(final ConnectionController ctrl){

    }

    /**
     * This only assigns the value; no listener hears about state changes, so callers read them
     * through getState.
     */
    protected void setState(byte s){
        if(this.state != s){
            this.state = s;
        }
    }
    @Override
    public byte getState(){
        return state;
    }

    /**
     * Frame id 0 skips the casts, so the handshake frame goes out without being treated as a
     * medical frame. For the ketone start frame (5,3,2), the checks reach command id 2 and set
     * state 3 before the send.
     */
    protected void sendOutCommand(GarvarelV2Frame cmd){
        try {
            if (cmd.getFrameID() != 0) {
                GarvarelV2MedicalFrame medicalFrame = (GarvarelV2MedicalFrame) cmd;
                if (medicalFrame.getActionID() == 3) {
                    GarvarelV2CommandFrame commandFrame = (GarvarelV2CommandFrame) cmd;
                    if (commandFrame.getCommandID() == 2) {
                        setState((byte) 3); // starting
                    }
                    if (commandFrame.getCommandID() == 3) {
                        setState((byte) 5); // stopping
                    }
                }
            }
            ctrl.sendMessage(cmd);
        } catch (IOException e) {
            throwError(CONNECTION_ERROR);
        }
    }

    @Override
    public void open(){
        if(ctrl != null) {
            setState((byte) 1); // opening
            ctrl.connect();
        }
    }

    @Override
    public void close() {
        if(ctrl!=null) {
            // Command id 5 is sent before ctrl.close(), while the connection is still up.
            sendOutCommand(new GarvarelV2CommandFrame(id, (byte) 3, (byte) 5));
            setState((byte) 7); // closing
            ctrl.close();
        }
    }

    @Override
    public void onConnected() {
        // The shake frame goes first, then command id 4 for this device. Only after both are sent
        // does the state become 2 and onInited fire.
        sendOutCommand(new GarvarelV2ShakeFrame((byte) 0));
        sendOutCommand(new GarvarelV2CommandFrame(id, (byte) 3, (byte) 4));
        setState((byte) 2); // opened
        if (listener != null) {
            listener.onInited();
        }
    }

    @Override
    public void onDisconnected() {
        setState((byte) 0); // closed
        if (listener != null) {
            listener.onFinished();
        }
    }

    @Override
    public void onError(int error) {
        if (listener != null) {
            listener.onError(new ConnectionErrorMessage(error));
        }
    }

    /**
     * Local errors are reported the same way as controller errors, wrapped in
     * ConnectionErrorMessage.
     */
    protected void throwError(int errorCode){
        onError(errorCode);

    }

    protected void onReceivedBaseCommand(GarvarelV2CommandFrame cmd){
        // Command ids 2 and 3 are consumed here, so a subclass's onReceivedCommand only sees other
        // ids.
        if(cmd.getCommandID() == 2){
            setState((byte) 4); // started
            if (listener != null) {
                listener.onStarted();
            }
        } else if(cmd.getCommandID() == 3) {
            setState((byte) 6); // stopped
            if (listener != null) {
                listener.onStopped();
            }
        } else {
            onReceivedCommand(cmd);
        }
    }

    protected void onReceivedCommand(GarvarelV2CommandFrame cmd){

    }

    /**
     * Data and state frames are handed to the listener as the frame objects themselves, with no
     * parsing here.
     */
    protected void onReceivedData(GarvarelV2Frame data){
        throwData(data);
    }

    protected void onReceivedOther(GarvarelV2Frame other){

    }

    protected void onReceivedState(GarvarelV2Frame state){
        throwState(state);
    }

    protected void onReceivedDes(GarvarelV2Frame des){
        // Keeps only the latest description frame. The cast assumes action id 0 frames are
        // GarvarelV2DesFrame.
        this.des = (GarvarelV2DesFrame) des;
    }

    @Override
    public void onReceived(GarvarelV2Frame garvarelV2Frame) {
        // This check runs before any cast, so frames for other devices never reach the dispatch
        // below.
        if(garvarelV2Frame.getFrameID() != id){
            return;
        }
        // The casts assume that a frame with this id is a GarvarelV2MedicalFrame, and that one
        // with action id 3 is a GarvarelV2CommandFrame.
        GarvarelV2MedicalFrame frame = ((GarvarelV2MedicalFrame)garvarelV2Frame);
        // action ids: 3 command, 1 data, 2 state, 0 description
        if(frame.getActionID() == 3){
            onReceivedBaseCommand((GarvarelV2CommandFrame) garvarelV2Frame);
        } else if(frame.getActionID() == 1){
            onReceivedData(garvarelV2Frame);
        } else if(frame.getActionID() == 2){
            onReceivedState(garvarelV2Frame);
        } else if(frame.getActionID() == 0){
            onReceivedDes(garvarelV2Frame);
        } else {
            onReceivedOther(garvarelV2Frame);
        }
    }

    @Override
    public void setListener(IMedicalListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean installTunnel(GTunnel tunnel) {
        // Returns false when the constructor got a null helper and no controller exists.
        if(ctrl != null) {
            ctrl.installSrcTunnel(tunnel);
            return true;
        }
        return false;
    }

    protected void throwData(Object data){
        if (listener != null) {
            listener.onReceivedData(data);
        }
    }

    protected void throwState(Object state){
        if (listener != null) {
            listener.onReceivedState(state);
        }
    }

    @Override
    public boolean hasFunction(int function) {
        // Reports every function code as unsupported.
        return false;
    }
}
