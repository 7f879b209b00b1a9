/*
 * Client for a cholesterol and glucose meter over a BluetoothClient link; it turns a text report
 * into one typed listener callback. Each received message replaces receivedData, and the first one
 * arms a two-second Timer. When the timer fires, the value before the last "mmol/L" and a type
 * from the text just before it are read and delivered on the UI thread. cancelParse then sends
 * message 262 to the handler and clears the timer and buffer, so the next report starts fresh.
 * Connection-state callbacks only show status text through the listener.
 */
package com.mitazo.health.ble;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class CardiochekClient extends BluetoothClient {
	private CardiochekListener listener;
	private Timer timer;
	private String cholesterolKey = "CHOL";
	private String triglycerideKey = "TRIG";
	private String hdlKey = "HDL CHOL";
	private String ldlKey = "CALC LDL";
	private String glucoseKey = "GLUCOSE";
	private String unitLabel = "mmol/L";
	/**
	 * These codes must match the switch cases in scheduleParse.
	 */
	public int typeCholesterol = 0; //胆固醇
	public int typeTriglyceride = 1;//甘油三酯
	public int typeHdl = 2;
	public int typeLdl = 3;
	public int typeGlucose = 4;
	/**
	 * -1 means no key matched, which the switch reports as a retest request.
	 */
	private int resultType = -1;
	public String receivedData = "";

	public CardiochekClient(Activity activity, CardiochekListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	/**
	 * Only the first chunk starts the timer, and later chunks only replace receivedData. run()
	 * executes on the Timer thread, and listener callbacks are posted to the UI thread.
	 */
	private void scheduleParse() {
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {

					try {
						// Copied to a local so one snapshot is parsed even if onDataReceived
						// replaces the field meanwhile.
						String receivedData = CardiochekClient.this.receivedData;
						Log.e("对接受数据进行处理" , receivedData);
						int endIndex = receivedData.lastIndexOf(unitLabel);
						String result = "";
						resultType = -1;
						//判断类型：血糖、胆固醇、甘油三酯、高密度脂蛋白 或低密度脂蛋白？
						if (endIndex >= 50) {//计算所取数据
							// If the 8 characters before the unit are "   :5.6 ", dropping the
							// colon and trimming gives "5.6".
							result = receivedData.substring(endIndex - 8, endIndex).replace(":", "").trim();
							Log.e("endIndex >= 50 => ",result);
							int valueIndex = 20;
							// With endIndex 60 and result "5.6", startIndex is 60 - 20 - 3 = 37,
							// so the 23 characters before the unit are searched for a type key.
							int startIndex = endIndex - valueIndex - result.length();//计算所取数据的位置
							String value2 = receivedData.substring(startIndex, endIndex);
							detectType(value2);//判断结果类型
						}
						if (listener != null) {
							if (!TextUtils.isEmpty(result)) {
								//血检结果
								final String value = result;
								final int type = resultType;
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// The type is captured when the Runnable is posted.
										switch (type) {
											case 0: //胆固醇
												listener.onCholesterolResult(value);
												break;
											case 1: //甘油三酯
												listener.onTriglycerideResult(value);
												break;
											case 2: //高密度脂蛋白
												listener.onHdlResult(value);
												break;
											case 3://低密度脂蛋白
												listener.onLdlResult(value);
												break;
											case 4://血糖
												listener.onGlucoseResult(value);
												break;
											default:
												listener.onRetestRequired("请重新测量");
												break;
										}
									}
								});

							} else {
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										listener.onRetestRequired("请重新测量");
									}
								});
							}
						}
					} catch (Exception e) {
						cancelParse();
					} finally {
						// Runs after every attempt, so each report is parsed once and the next
						// message arms a new timer.
						cancelParse();
					}
				}
			}, 2000);
		}
	}

	private void cancelParse() {
		if (handler != null) {
			handler.obtainMessage(262).sendToTarget();
		}
		// Timer.cancel may be called from the timer's own task; the current run finishes and the
		// timer thread then ends.
		Timer timer = this.timer;
		if (timer != null) {
			timer.cancel();
		}
		this.timer = null;
		receivedData = "";
	}

	//判断类型
	public int detectType(String string) {
		// The checks have no else, so the last matching key wins; "HDL CHOL" also contains "CHOL",
		// so HDL text ends as typeHdl, not typeCholesterol.
		if (string.contains(glucoseKey)) {//包含血糖
			Log.e("BTClientCardiochek","血糖");
			this.resultType = typeGlucose;
		}
		if (string.contains(cholesterolKey)) {
			Log.e("BTClientCardiochek","胆固醇");
			this.resultType = typeCholesterol;

		}
		if (string.contains(triglycerideKey)) {
			Log.e("BTClientCardiochek","甘油三酯");
			this.resultType = typeTriglyceride;

		}
		if (string.contains(hdlKey)) {
			Log.e("BTClientCardiochek","高密度脂蛋白");
			this.resultType = typeHdl;

		}
		if (string.contains(ldlKey)) {
			Log.e("BTClientCardiochek","低密度脂蛋白");
			this.resultType = typeLdl;

		}
		return this.resultType;
	}

	@Override
	protected UUID getUuid() {
		return UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	}

	@Override
	protected void onDataReceived(String message, int charCode) {
		Log.e("receiver1: ", message);
		// Replaces rather than appends, so only the latest message before the timer fires is
		// parsed and it must hold the whole report.
		this.receivedData = message;
		scheduleParse();
	}

	@Override
	protected Activity getActivity() {
		return activity;
	}

	@Override
	public void onConnected() {
	}


	@Override
	public void onConnecting() {
		listener.showStatus("正在连接...");
	}

	@Override
	public void onIdle() {
		listener.showStatus("已连接...");
	}

	@Override
	public void onDisconnected() {
		listener.showStatus("断开连接...");
	}

	@Override
	public void onReceiving() {
		listener.showStatus("解析数据中...");
	}

	@Override
	public void onParseError() {
		Toast.makeText(activity, "解析数据失败...", Toast.LENGTH_LONG).show();

	}

	public interface CardiochekListener {

		void onCholesterolResult(String result); //胆固醇结果

		void onTriglycerideResult(String result); // 甘油三酯结果

		void onHdlResult(String result); //高密度脂蛋白结果

		void onLdlResult(String result); //低密度脂蛋白结果

		void onGlucoseResult(String result); //血糖结果

		void onRetestRequired(String reason); //重新检测

		void showStatus(String message);
	}
}
