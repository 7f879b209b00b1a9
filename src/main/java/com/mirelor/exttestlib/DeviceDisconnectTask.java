/*
 * Runnable that only calls disconnect on the shared tester when run.
 */
package com.mirelor.exttestlib;

class DeviceDisconnectTask implements Runnable {
    final MirelorDeviceTest tester;

    DeviceDisconnectTask(MirelorDeviceTest tester) {
        this.tester = tester;
    }

    @Override
    public void run() {
    	tester.disconnect();
    }
}
