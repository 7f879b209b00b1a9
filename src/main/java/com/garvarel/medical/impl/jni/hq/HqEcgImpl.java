/*
 * Drives an ECG device through the native ECG_Analysis class and turns its raw frames into batches
 * for listeners. Calls are expected in this order: open, which reapplies the stored filter; start,
 * which runs run on a reader thread; stop, which halts the device and waits for that thread;
 * close. run starts a processing thread that copies frames from a shared direct buffer into
 * batches, and a notifier thread that delivers queued batches. All three threads end when the
 * native blocking read returns. analyseEcg pauses acquisition, analyses on its own thread, then
 * restarts.
 */
package com.garvarel.medical.impl.jni.hq;

import com.jaltedor.ecgtab.ECG_Analysis;
import com.jaltedor.ecgtab.HqEcgAnalysisParam;
import com.jaltedor.ecgtab.HqEcgLeadData;
import com.garvarel.medical.IMedicalListener;
import com.garvarel.medical.ecg.EcgErrorMessage;
import com.garvarel.medical.ecg.IEcgData;
import com.garvarel.medical.impl.IEcgImpl;
import com.garvarel.medical.protocl.GTunnel;

import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 慧泉部件实现类
 */
public class HqEcgImpl implements IEcgImpl, Runnable {

	private ECG_Analysis ecg;
	private Thread thd;
	private volatile boolean isRunning;
	private static final String HQ_DEV_PATH = "/dev/ttySAC1";
	/**
	 * These are static, so the last filter the device accepted is kept across instances and
	 * reapplied by open().
	 */
	private static int hp = 11, lp = 6, notch = 2;

	private BlockingQueue<HqEcgData> queue;
	private List<EcgListenerImpl> listeners;
	/**
	 * Set to this, so the notifier thread's lock and the synchronized listener add and remove
	 * methods share one monitor. The list therefore cannot change during a delivery.
	 */
	private Object oLock;

	public HqEcgImpl() {
		ecg = new ECG_Analysis();
		isRunning = false;
		queue = new LinkedBlockingQueue<HqEcgData>();
		oLock = this;
	}

	@Override
	public void open() {
		if (!ecg.openHqDevice(HQ_DEV_PATH)) {
			if (listeners != null) {
				for (EcgListenerImpl listener : listeners) {
					listener.onError(new EcgErrorMessage(
							1,
							"打开设备失败"));
				}
			}
		} else {
			if (listeners != null) {
				for (EcgListenerImpl listener : listeners) {
					listener.onInited();
				}
			}
			setFilter(hp, lp, notch);
		}
	}

	@Override
	public synchronized void start() {
		/*
		 * 启动设备采集数据
		 */
		if (!ecg.startHqDevice()) {
			if (listeners != null) {
				for (EcgListenerImpl listener : listeners) {
					listener.onError(new EcgErrorMessage(
							2,
							"启动设备采集数据失败"));
				}
			}
			return;
		}
		/*
		 * 成功启动之后开启数据读取线程
		 */
		isRunning = true;
		thd = new Thread(this);
		thd.setPriority(Thread.MAX_PRIORITY);
		thd.start();
		/*
		 * 通知回调方法
		 */
		if (listeners != null) {
			for (EcgListenerImpl listener : listeners) {
				listener.onStarted();
			}
		}

	}

	@Override
	public synchronized void stop() {
		ecg.stopHqDevice();
		/*
		 * 设备停止采集数据后等待数据读取线程正常结束
		 */
		if (thd != null && thd.isAlive() && isRunning == true) {
			try {
				wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		/*
		 * 通知回调方法
		 */
		if (listeners != null) {
			for (EcgListenerImpl listener : listeners) {
				listener.onStopped();
			}
		}
	}

	@Override
	public void close() {
		ecg.closeHqDevice();
		/*
		 * 通知回调方法
		 */
		if (listeners != null) {
			for (EcgListenerImpl listener : listeners) {
				listener.onFinished();
			}
		}
	}

	@Override
	public void run() {
		final HqEcgLeadData lData = new HqEcgLeadData();
		// The 50-byte buffer is handed to native code. Bytes 0 to 47 are read as 24 shorts of one
		// frame, and byte 48 is a ready flag. The flag is cleared here so a frame is only taken
		// after it is set again.
		final ByteBuffer buff = ByteBuffer.allocateDirect(50);
		ecg.setHqEcgBuffer(buff);
		buff.put(48, (byte) 0x00);
		/*
		 * 创建并开启数据处理线程
		 */
		new Thread(new Runnable() {
			private int cHr = -1;
			private int pHr = -1;
			@Override
			public void run() {
				HqEcgData data = new HqEcgData();
				while (isRunning) {
					// Polls the flag about every millisecond. A frame is copied only when the flag
					// reads 0x01, and the flag is reset after copying so each frame is taken once.
					if (buff.get(48) == 0x01) {
						ShortBuffer sBuff = buff.asShortBuffer();
						for (int i = 0; i < 12; i++) {
							lData.buffer1[i] = sBuff.get(i);
						}
						for (int i = 12; i < 24; i++) {
							lData.buffer2[i - 12] = sBuff.get(i);
						}

						/*
						 * 保存最新的有效心率
						 */
						if (ecg.getHqHeartRate() > -1) {
							cHr = ecg.getHqHeartRate();
						}

						buff.put(48, (byte) 0x00);

						data.addHqEcgData(lData);
						if (data.isBufferFull()) {
							
							// The batch reports the latest valid rate seen during it, else the
							// previous batch's rate, else -1. For example, no valid reading in
							// this batch and 72 in the last gives 72. Because pHr then takes this
							// batch's -1, a second batch with no reading reports -1.
							if(cHr == -1 && pHr ==-1){
								data.setHr(-1);
							}else{
								data.setHr(cHr==-1?pHr:cHr);
							}
							
							queue.offer(data);
							pHr = cHr;
							cHr = -1;
							data = new HqEcgData();
						}
					} else {
						try {
							Thread.sleep(1);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				// Batches not yet delivered are dropped when acquisition ends, so a restart begins
				// with an empty queue.
				queue.clear();
			}
		}).start();
		/*
		 * 创建并开启数据通知线程
		 */
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (isRunning) {
					try {
						// The timed poll lets the loop see isRunning turn false within about 100
						// ms, even when no data arrives.
						HqEcgData data = queue
								.poll(100, TimeUnit.MILLISECONDS);
						if (data != null) {
							synchronized (oLock) {
								if (listeners != null) {
									for (EcgListenerImpl listener : listeners) {
										listener.onReceivedData(data);
									}
								}
							}
						}
					} catch (InterruptedException e) {
					}
				}
			}
		}).start();
		/*
		 * 启动阻塞死循环式读取硬件产生的数据
		 */
		ecg.readHqEcgData();

		// Reached only when the native blocking read returns. Clearing isRunning ends the
		// processing and notifier loops, and notifyAll wakes a stop() waiting on this object.
		synchronized (this) {
			isRunning = false;
			notifyAll();
		}
	}

	@Override
	public boolean setFilter(int fHp, int fLp, int fNotch) {
		if (ecg.setHqFilter(fHp, fLp, fNotch)) {
			HqEcgImpl.hp = fHp;
			HqEcgImpl.lp = fLp;
			HqEcgImpl.notch = fNotch;
			if (listeners != null) {
				for (EcgListenerImpl listener : listeners) {
					listener.onFilterChanged(fHp, fLp, fNotch);
				}
			}
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void getFilter() {
		if (listeners != null) {
			for (EcgListenerImpl listener : listeners) {
				listener.onGetFilter(hp, lp, notch);
			}
		}
	}

	@Override
	public synchronized void addEcgListenerImpl(EcgListenerImpl impl) {
		if (listeners == null) {
			listeners = new ArrayList<EcgListenerImpl>();
		}
		listeners.add(impl);
	}

	@Override
	public synchronized void removeEcgListenerImpl(EcgListenerImpl impl) {
		if (listeners != null) {
			listeners.remove(impl);
		}
	}

	@Override
	public void clearToZero() {
		ecg.reInitHqDevice();
	}

	@Override
	public void analyseEcg(List<IEcgData> list, short age, byte gender) {
		// Lays the samples out lead by lead in 12 slots. Each slot holds 500 shorts per list item,
		// and slot k starts at 500*sdLen*k. The slots take leads 0, 1, 11, 9, 8, 10, 2, 3, 4, 5,
		// 6, 7 in that order. For example, with two items, lead 9 of item 1 starts at 500*2*3 +
		// 500 = 3500. A lead array longer than 500 shorts spills into the next item's range.
		short[] result = new short[12 * list.size() * 500];
		int sdLen = list.size();
		for (int i = 0; i < sdLen; i++) {
			short[] buffer1 = list.get(i).getLeadData(0);
			System.arraycopy(buffer1, 0, result, i * 500, buffer1.length);

			buffer1 = list.get(i).getLeadData(1);
			System.arraycopy(buffer1, 0, result, 500 * sdLen + i * 500,
					buffer1.length);

			buffer1 = list.get(i).getLeadData(11);
			System.arraycopy(buffer1, 0, result, 500 * sdLen * 2 + i * 500,
					buffer1.length);

			buffer1 = list.get(i).getLeadData(9);
			System.arraycopy(buffer1, 0, result, 500 * sdLen * 3 + i * 500,
					buffer1.length);

			buffer1 = list.get(i).getLeadData(8);
			System.arraycopy(buffer1, 0, result, 500 * sdLen * 4 + i * 500,
					buffer1.length);

			buffer1 = list.get(i).getLeadData(10);
			System.arraycopy(buffer1, 0, result, 500 * sdLen * 5 + i * 500,
					buffer1.length);

			buffer1 = list.get(i).getLeadData(2);
			System.arraycopy(buffer1, 0, result, 500 * sdLen * 6 + i * 500,
					buffer1.length);

			buffer1 = list.get(i).getLeadData(3);
			System.arraycopy(buffer1, 0, result, 500 * sdLen * 7 + i * 500,
					buffer1.length);

			buffer1 = list.get(i).getLeadData(4);
			System.arraycopy(buffer1, 0, result, 500 * sdLen * 8 + i * 500,
					buffer1.length);

			buffer1 = list.get(i).getLeadData(5);
			System.arraycopy(buffer1, 0, result, 500 * sdLen * 9 + i * 500,
					buffer1.length);

			buffer1 = list.get(i).getLeadData(6);
			System.arraycopy(buffer1, 0, result, 500 * sdLen * 10 + i * 500,
					buffer1.length);

			buffer1 = list.get(i).getLeadData(7);
			System.arraycopy(buffer1, 0, result, 500 * sdLen * 11 + i * 500,
					buffer1.length);
		}
		analyseEcg(result, age, gender);
	}

	@Override
	public byte getState() {
		return -1;
	}

	@Override
	public boolean hasFunction(int func) {
		return false;
	}

	@Override
	public void analyseEcg(final short[] data, int age, int gender) {
		EcgListenerImpl impl;
		if (listeners != null) {
			for (int i = 0; i < listeners.size(); i++) {
				impl = listeners.get(i);
				impl.onAnalysingEcg();
			}
		}
		// Acquisition stops before analysis, and the analysis thread restarts it when it finishes,
		// whether or not the analysis succeeded.
		stop();
		final HqEcgAnalysisParam param = new HqEcgAnalysisParam();
		param.age = age;
		// Any gender below 1 maps to 0 and every other value to 1. secs counts whole 12-lead
		// seconds: 12,000 shorts give 12000/12/500 = 2.
		param.gender = gender < 1 ? 0 : 1;
		param.data = data;
		param.secs = data.length / 12 / 500;
		new Thread(new Runnable() {

			@Override
			public void run() {
				boolean ret = ecg.analysisHqEcg(param);
				if (ret) {
					if (listeners != null) {
						for (int i = 0; i < listeners.size(); i++) {
							listeners.get(i).onAnalyseCompleted(true,
									new HqAnalysisResult(param.result));
						}
					}
				} else {
					if (listeners != null) {
						for (int i = 0; i < listeners.size(); i++) {
							listeners.get(i).onAnalyseCompleted(false, null);
						}
					}
				}

				start();
			}
		}).start();

	}

	@Override
	public boolean installTunnel(GTunnel tunnel) {
		return false;
	}

	@Override
	public void setListener(IMedicalListener listener) {
	}

}
