/*
 * TimerTask that lowers the tester's countdown by one on each run while the state is 7. It reports
 * each positive value and, at zero, cancels the timer and schedules a reset after 3000.
 */
package com.mirelor.exttestlib;

import java.util.TimerTask;

/**
 * 测量倒计时任务
 */
class MeasureCountdownTask extends TimerTask {
	final MirelorDeviceTest tester;

	MeasureCountdownTask(MirelorDeviceTest tester) {
		this.tester = tester;
	}

	@Override
	public void run() {
		if (tester.state == 7) {
			tester.countdown -= 1;
			// For example, countdown 2 reports 1 on one run; the next run reaches 0 and stops the
			// timer.
			if (tester.countdown>0){
	            tester.listener.onMeasuring(tester.state,tester.countdown);
	        }else{
	        	tester.countdownTimer.cancel();
	        	tester.scheduleReset(3000);
	        }
		}
	}

}
