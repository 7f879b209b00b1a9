/*
 * Drives the ECG device over frame ID 1. User calls build command frames or an analysis request
 * and send them with sendOutCommand. Replies come back through the onReceived hooks, which pass
 * them on to every registered EcgListenerImpl. setFilter translates filter settings into protocol
 * codes, and transConf translates reply codes back. The listener list is shared by all callbacks
 * and is created on the first addEcgListenerImpl call; while it is null, events reach no one.
 */
package com.garvarel.medical.protocol.v2;

import android.util.Log;

import com.garvarel.medical.ErrorMessage;
import com.garvarel.medical.IMedicalListener;
import com.garvarel.medical.ecg.IEcgData;
import com.garvarel.medical.ecg.IEcgState;
import com.garvarel.medical.impl.IEcgImpl;
import com.garvarel.medical.protocl.GTunnel;
import com.garvarel.medical.protocl.IConnectionHelper;

import java.util.ArrayList;
import java.util.List;

public class GarvarelV2EcgImpl extends GarvarelV2MedicalImpl implements IEcgImpl {
    /**
     * Sent in the same argument position as the start (2) and stop (3) commands.
     */
    private static final byte GARVAREL_V2_ECG_ACTION_ID_CLEAR = 100;

    private List<EcgListenerImpl> listeners;

    /**
     * Registered as the base-class listener in the constructor, and forwards each event to every
     * registered listener. Its onInited forwards nothing; listeners get onInited from
     * onReceivedDes instead.
     */
    private IMedicalListener<IEcgData, IEcgState> listenerHook = new IMedicalListener<IEcgData, IEcgState>() {
        @Override
        public void onStarted() {
            if (listeners != null) {
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onStarted();
                }
            }
        }

        @Override
        public void onInited() {
        }

        @Override
        public void onReceivedData(IEcgData data) {
            if (listeners != null) {
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onReceivedData(data);
                }
            }
        }

        @Override
        public void onReceivedState(IEcgState state) {
            if (listeners != null) {
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onReceivedState(state);
                }
            }
        }

        @Override
        public void onStopped() {
            if (listeners != null) {
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onStopped();
                }
            }
        }

        @Override
        public void onFinished() {
            if (listeners != null) {
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onFinished();
                }
            }
        }

        @Override
        public void onError(ErrorMessage errorMessage) {
            if (listeners != null) {
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onError(errorMessage);
                }
            }
        }
    };

    public GarvarelV2EcgImpl(IConnectionHelper connectionHelper) {
        super((byte) 1, connectionHelper);
        setListener(listenerHook);
    }

    @Override
    public void start() {
        GarvarelV2CommandFrame cmd = new GarvarelV2CommandFrame((byte) 1,
                (byte) 3, (byte) 2);
        sendOutCommand(cmd);
    }

    @Override
    public void stop() {
        GarvarelV2CommandFrame cmd = new GarvarelV2CommandFrame((byte) 1,
                (byte) 3, (byte) 3);
        sendOutCommand(cmd);
    }

    @Override
    public boolean setFilter(int hp, int lp, int notch) {
        // Map the filter settings to the protocol's filter codes.
        byte pHp, pLp, pNotch;
        // Unknown high-pass values map to code 0, and transConf turns a reply code of 0 into 11,
        // not the value passed in. For example, setFilter(8, 4, 1) sends codes 2, 2, 2, which
        // transConf reports back as 8, 4, 1.
        switch (hp) {
            case 7:
                pHp = 1;
                break;

            case 8:
                pHp = 2;
                break;
            case 9:
                pHp = 3;
                break;
            case 10:
                pHp = 4;
                break;

            default:
                pHp = 0;
                break;
        }
        switch (lp) {
            case 3:
                pLp = 1;
                break;

            case 4:
                pLp = 2;
                break;
            case 5:
                pLp = 3;
                break;

            default:
                pLp = 0;
                break;
        }
        // Notch 0 and 1 become codes 1 and 2; any other value becomes 0.
        switch (notch) {
            case 0:
                pNotch = 1;
                break;

            case 1:
                pNotch = 2;
                break;

            default:
                pNotch = 0;
                break;

        }
        GarvarelV2EcgConfCommand cmd = new GarvarelV2EcgConfCommand(pHp, pLp, pNotch,
                (byte) 2);
        sendOutCommand(cmd);
        // Returns true whenever the command has been handed to sendOutCommand. Any confirmation
        // reaches listeners through onFilterChanged, when a command with ID 1 comes back.
        return true;
    }

    @Override
    public void clearToZero() {
        GarvarelV2CommandFrame cmd = new GarvarelV2CommandFrame((byte) 1,
                (byte) 3, GARVAREL_V2_ECG_ACTION_ID_CLEAR);
        sendOutCommand(cmd);
    }

    @Override
    public void getFilter() {
        GarvarelV2CommandFrame cmd = new GarvarelV2CommandFrame((byte) 1,
                (byte) 3, (byte) 0);
        sendOutCommand(cmd);
    }

    @Override
    public void analyseEcg(List<IEcgData> data, short age, byte gender) {
        // Exactly ten items are required, matching the fixed 120014-byte frame built by
        // GarvarelV2EcgEncoder. Anything else reports a failed analysis with a null result and
        // sends nothing.
        if (data == null || data.size() != 10) {
            if (listeners != null) {
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onAnalyseCompleted(false, null);
                }
            }
            return;
        } else {
            if (listeners != null) {
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onAnalysingEcg();
                }
            }
        }
        // Listeners learn the outcome only through onReceivedOther, when a frame with action ID 4
        // comes back.
        GarvarelV2EcgDiagData diagData = new GarvarelV2EcgDiagData();
        diagData.setAge(age);
        diagData.setGender(gender);
        diagData.setData(data);
        sendOutCommand(diagData);
    }

    @Override
    public void analyseEcg(short[] ecgData, int pacerPos, int hrDouble) {
        // Only logs; this overload sends nothing and notifies no listener.
        Log.i("EcgImpl", "Parse the ECG with buffer");
    }

    @Override
    public void addEcgListenerImpl(EcgListenerImpl ecgListenerImpl) {
        // The list is created on first use, so callbacks before the first add find it null and
        // return early. A listener added twice receives each event twice.
        if (listeners == null) {
            listeners = new ArrayList<EcgListenerImpl>();
        }
        listeners.add(ecgListenerImpl);
    }

    @Override
    public void removeEcgListenerImpl(EcgListenerImpl ecgListenerImpl) {
        if (listeners != null) {
            // remove drops only the first matching entry.
            listeners.remove(ecgListenerImpl);
        }
    }

    /**
     * Reverses the mapping in setFilter. Codes 1-4 become high-pass 7-10, codes 1-3 become
     * low-pass 3-5, and codes 1-2 become notch 0-1. Any other code yields 11, 6 or 2.
     */
    private TransConf transConf(byte hp, byte lp, byte notch) {
        TransConf cHp = new TransConf();
        switch (hp) {
            case 1:
                cHp.hp = 7;
                break;

            case 2:
                cHp.hp = 8;
                break;
            case 3:
                cHp.hp = 9;
                break;
            case 4:
                cHp.hp = 10;
                break;

            default:
                cHp.hp = 11;
                break;
        }
        switch (lp) {
            case 1:
                cHp.lp = 3;
                break;

            case 2:
                cHp.lp = 4;
                break;

            case 3:
                cHp.lp = 5;
                break;

            default:
                cHp.lp = 6;
                break;
        }
        switch (notch) {
            case 1:
                cHp.notch = 0;
                break;

            case 2:
                cHp.notch = 1;
                break;

            default:
                cHp.notch = 2;
                break;
        }
        return cHp;
    }

    @Override
    protected void onReceivedCommand(GarvarelV2CommandFrame command) {
        if (listeners == null) {
            return;
        }
        // Command ID 0 goes to onGetFilter and ID 1 to onFilterChanged. The cast relies on
        // GarvarelV2EcgDecoder building GarvarelV2EcgConfCommand for every command ID except 2 and
        // 3.
        if (command.getCommandID() == 0) {
            GarvarelV2EcgConfCommand data = (GarvarelV2EcgConfCommand) command;
            TransConf conf = transConf(data.getHp(), data.getLp(), data.getNotch());
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onGetFilter(conf.hp, conf.lp, conf.notch);
            }
        } else if (command.getCommandID() == 1) {
            GarvarelV2EcgConfCommand data = (GarvarelV2EcgConfCommand) command;
            TransConf conf = transConf(data.getHp(), data.getLp(), data.getNotch());
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onFilterChanged(conf.hp, conf.lp, conf.notch);
            }
        }
    }

    @Override
    protected void onReceivedOther(GarvarelV2Frame frame) {
        if (listeners == null) {
            return;
        }
        // Only frame ID 1 with action ID 4 is handled, as an analysis result. State 0 counts as
        // success, and the result object is passed either way.
        if (frame.getFrameID() == 1) {
            GarvarelV2MedicalFrame medicalFrame = (GarvarelV2MedicalFrame) frame;
            if (medicalFrame.getActionID() == 4) {
                GarvarelV2EcgDiagResult result = (GarvarelV2EcgDiagResult) medicalFrame;
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onAnalyseCompleted(result.getState() == 0, result);
                }
            }
        }
    }

    @Override
    protected void onReceivedDes(GarvarelV2Frame frame) {
        // The base handling runs first, before onInited reaches listeners.
        super.onReceivedDes(frame);
        if (listeners == null) {
            return;
        }
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onInited();
        }
    }

    @Override
    public boolean hasFunction(int func) {
        // Only function 1 is recognised. It is available when the descriptor version is 1 or
        // higher, the same test GarvarelV2EcgDecoder uses to decide whether to parse pacing flags.
        if (func == 1) {
            if (des == null) {
                return false;
            }
            if (des.getVersion() >= 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean installTunnel(GTunnel tunnel) {
        return false;
    }

    /**
     * Holds one filter setting in the caller's units, as produced by transConf.
     */
    private class TransConf {
        int hp;
        int lp;
        int notch;
    }
}
