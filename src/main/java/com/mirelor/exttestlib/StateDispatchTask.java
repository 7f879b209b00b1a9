/*
 * Maps the tester's current state to a status code and passes it to notifyState; states outside 1
 * to 8 send nothing.
 */
package com.mirelor.exttestlib;

/**
 * 按当前状态分发状态码
 */
class StateDispatchTask implements Runnable {
    final MirelorDeviceTest tester;

    StateDispatchTask(MirelorDeviceTest tester) {
        this.tester = tester;
    }

    @Override
    public void run() {
        int prev_state = tester.state;
        int code = 16;

        switch(prev_state) {
        // State 1 sends 14 when the sender is not running, otherwise 15 when the detector is
        // abnormal, otherwise it falls through and sends the default 16.
        case 1:
        	if (!tester.commandSender.running) {
        		code = 14;
        		break;
        	}
        	if (tester.detector.isAbnormal()) {
        		code = 15;
        		break;
        	}
        	// 其余情况按状态2处理
        case 2:
        	break;
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        	// States 3 through 8 all share code 17.
        	code = 17;
        	break;
        default:
        	// State 0 and any unlisted state return without notifying.
        	return;
        }
        tester.notifyState(code);
    }
}
