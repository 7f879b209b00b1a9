/*
 * Polls the connection while the tester's state is non-zero: if not yet connected, it posts the
 * tester's poll task again after pollInterval; once connected, it reports state 0 and may wake the
 * device.
 */
package com.mirelor.exttestlib;

/**
 * 连接状态检查
 */
class ConnectionPollTask implements Runnable {
    final MirelorDeviceTest tester;
    
    ConnectionPollTask(MirelorDeviceTest tester) {
    	this.tester = tester;
    }

    @Override
    public void run() {
    	//启动过设备时
        if(tester.state != 0){
        	//设备未连接成功时，继续轮询
        	if (!tester.detector.isConnected()) {
        		tester.handler.postDelayed(tester.pollTask, tester.pollInterval);
			//设备连接成功时
        	} else {
        		tester.notifyState(0);
        		//唤醒设备
        		if (tester.autoWakeup){
        			tester.wakeupDevice();
        		}
        	}
        }
    }
}
