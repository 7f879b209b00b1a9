// Stand-in for the CS2300 white cell analyser SDK (not served): plain stand-in of the analyser
// link. A test (or the host) gives it the sample the machine would measure in nextSample; WBCCheck
// then grades it with the library's own reference ranges (utils) and reports it.
package cn.pelmetix.cs2300library;

import android.content.Context;

import cn.pelmetix.cs2300library.model.errMsg;
import cn.pelmetix.cs2300library.model.exportSample;

public class cs2300SDK {
    public enum MachineState {
        FREE, BUSY
    }

    public Context context;
    public MachineState state = MachineState.FREE;
    public exportSample nextSample;
    public int resets;

    public void init(Context context) {
        this.context = context;
    }

    public MachineState queryMachineState() {
        return state;
    }

    public void WBCCheck(int age, int month, int day, WBCCheckCallBack callBack) {
        exportSample sample = nextSample;
        nextSample = null;
        if (sample == null) {
            callBack.OnFail(new errMsg(500, "仪器未检测到样本"));
            return;
        }
        state = MachineState.BUSY;
        sample.setAge(age);
        sample.setAgemonth(month);
        sample.setAgeday(day);
        utils.AnalysisRecvData(sample);
        state = MachineState.FREE;
        callBack.OnSuccess(sample);
    }

    public void resetMachine() {
        resets++;
        state = MachineState.FREE;
    }
}
