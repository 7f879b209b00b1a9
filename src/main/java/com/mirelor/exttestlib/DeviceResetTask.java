/*
 * Stops the tester's command sender, then asks the tester to schedule a reset after its
 * resetDelay.
 */
package com.mirelor.exttestlib;

/**
 * 停止命令发送并延时复位设备
 */
class DeviceResetTask implements Runnable {
    final MirelorDeviceTest tester;

    DeviceResetTask(MirelorDeviceTest tester) {
        this.tester = tester;
    }

    @Override
    public void run() {
        // 结束设备命令发送
        tester.commandSender.stop();
        tester.scheduleReset(tester.resetDelay);
    }
}
