package melnovel;

import com.melnovel.melnovel.core.enums.CmdType;

import open.DataListener;

/**
 * Turns a received frame into values for a DataListener. BleGattCallback calls decode(listener);
 * subclasses override decode, setListener or publishData, and the base passes the listener down
 * that chain, so the decoded values reach the listener whichever one a subclass overrides.
 * The kind of frame is read through getType(), which hands on getCmdType() and cmdType().
 */
public class BaseDecoder {

    public void decode(DataListener listener) {
        setListener(listener);
    }

    public void setListener(DataListener listener) {
        publishData(listener);
    }

    public void publishData(DataListener listener) {
    }

    public CmdType cmdType() {
        return CmdType.unknown;
    }

    public CmdType getCmdType() {
        return cmdType();
    }

    public CmdType getType() {
        return getCmdType();
    }
}
