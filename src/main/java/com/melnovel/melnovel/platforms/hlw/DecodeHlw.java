/*
 * Turns the ECG SDK's static and dynamic measurement callbacks into app notifications. PlatformHlw
 * shares one engine instance, sets its device, and feeds each incoming notification to both SDK
 * objects. The SDK calls back here with commands, which are written to that device, and with
 * readings, which become HashMap payloads tagged check/checkCode and are pushed through
 * Notify.getSingle().onNext. The dynamic SDK object is built lazily from advertisement data and
 * discarded after a ".z" result. The stopped flag stops every reading callback from publishing
 * once a short measurement has been stopped.
 */
package com.melnovel.melnovel.platforms.hlw;

import alpha.Constants;

import com.melnovel.melnovel.Notify;
import com.melnovel.melnovel.Melnovel;
import com.melnovel.melnovel.core.enums.CmdType;
import com.melnovel.melnovel.core.enums.NotifyType;
import com.melnovel.melnovel.core.models.NotifyResp;
import com.melnovel.melnovel.protocols.ble.BleDevice;
import com.melnovel.melnovel.protocols.ble.BleDataNotifier;
import com.yyh.sdk.ecg.SDKInit;
import com.yyh.sdk.ecg.bean.EcgBean;
import com.yyh.sdk.ecg.biz.DynamciEcgBiz;
import com.yyh.sdk.ecg.biz.DynamicEcgCallback;
import com.yyh.sdk.ecg.biz.StaticEcgBiz;
import com.yyh.sdk.ecg.biz.StaticEcgCallback;

import java.util.HashMap;

import open.DataListener;

import melnovel.BaseDecoder;

/**
 * Implements both SDK callback interfaces, so one instance serves as the listener for staticBiz
 * and for the dynamic object.
 */
public class DecodeHlw extends BaseDecoder implements StaticEcgCallback, DynamicEcgCallback {
    /**
     * Target of onSendCMD and the device attached to every payload. It must be set before
     * dynamicBiz() or any callback that sends, since both read it directly.
     */
    public BleDevice device;
    public final CmdType cmdType = CmdType.unknown;
    /**
     * The single instance PlatformHlw uses as its decoder.
     */
    public static final DecodeHlw engine = new DecodeHlw();
    public final StaticEcgBiz staticBiz;
    /**
     * Cache behind dynamicBiz(). onDone resets it to null after a ".z" file, so the next call
     * rebuilds it from the current advertisement data.
     */
    public DynamciEcgBiz _dynamicBiz;
    public final HashMap data = new HashMap<>();

    /**
     * Builds the dynamic SDK object on first use from the 15 bytes that follow the first 0xFF in
     * the manufacturer data. For example, with 20 bytes and 0xFF at index 4, the check 4+1+15=20
     * passes and bytes 5..19 are copied; with 0xFF at index 5, 21 exceeds 20 and it throws.
     */
    public final DynamciEcgBiz dynamicBiz() {
        if (_dynamicBiz == null) {
            byte[] manufacturerData = device.advertisementData.getkCBAdvDataManufacturerData();
            // Arrays shorter than 15 bytes are rejected before the marker is searched for.
            if (manufacturerData == null || manufacturerData.length < 15) {
                throw new IllegalArgumentException("Input data is too short");
            }

            byte[] extractedBytes = null;
            // 遍历原数组查找 0xFF
            for (int i = 0; i < manufacturerData.length; i++) {
                // 记得进行 & 0xFF 操作来正确解释字节值，因为Java中的byte默认是有符号的
                if ((manufacturerData[i] & 0xFF) == 0xFF) {
                    // 确保后面还有15个字节可以读取
                    if (i + 1 + 15 > manufacturerData.length) {
                        throw new IllegalArgumentException("Not enough data after 0xFF to extract 15 bytes.");
                    }

                    // 提取紧随其后的15个字节
                    extractedBytes = new byte[15];
                    System.arraycopy(manufacturerData, i + 1, extractedBytes, 0, 15);
                    // Only the first 0xFF byte counts; any later one is ignored.
                    break;
                }
            }

            // 将提取的字节数组转换为字符串
            _dynamicBiz = new DynamciEcgBiz(new String(extractedBytes), this);
        }
        return _dynamicBiz;
    }

    /**
     * Set true by the stop command for times of 180 or less, and false again on start. While it is
     * true, the ECG, status, progress, result and cache callbacks return without publishing.
     */
    public boolean stopped = false;

    /**
     * Initialises the SDK with the Melnovel context before StaticEcgBiz is created. Because engine is
     * built in a static field, this runs on first use of the class, so Melnovel must already hold a
     * context by then.
     */
    public DecodeHlw() {
        SDKInit.INSTANCE.init(Melnovel.getSingle().getContext());
        staticBiz = new StaticEcgBiz(this);
    }

    @Override
    public final CmdType cmdType() {
        return cmdType;
    }

    /**
     * Last state the SDK reported. The start command only proceeds while this is 0.
     */
    public int measureState;

    @Override
    public final void onMeasureState(int measureState) {  // 测量状态的回调
        this.measureState = measureState;
        String.format("测量状态: %d", measureState);
        int logLevel = Constants.logLevel;
        boolean logOpen = Melnovel.getSingle().logConfig.open;
    }

    @Override
    public final void publishData(DataListener dataListener) {
        ((BleDataNotifier) dataListener).onData(data);
    }

    @Override
    public final void onSendCMD(byte[] cmd) {
        cmd.toString();
        int logLevel = Constants.logLevel;
        boolean logOpen = Melnovel.getSingle().logConfig.open;
        // Each command the SDK generates goes straight to the current device. It is sent even when
        // stopped is true.
        device.send(cmd, false);
    }

    @Override
    public final void onEcgData(int seq, float[] data) {

        if (stopped) {
            return;
        }

        data.toString();
        int logLevel = Constants.logLevel;
        boolean logOpen = Melnovel.getSingle().logConfig.open;

        // Joins the samples as %f strings, each followed by a comma, in the default locale. For
        // example, {1.5, -2} yields "1.500000,-2.000000," before the trailing comma is removed.
        StringBuilder ecgText = new StringBuilder();
        for (float f : data) {
            String format = String.format("%f,", f);
            ecgText.append(format);
        }

        // 移除最后一个分隔符
        ecgText.deleteCharAt(ecgText.length() - 1);


        HashMap<String, String> respData = new HashMap<>();
        //波形
        respData.put("ecgData", ecgText.toString());
        // countNum carries the SDK sequence number as a decimal string.
        respData.put("countNum", String.format("%d", seq));
        respData.put("check", "心电");
        respData.put("checkCode", "7");

        // Waveform chunks go out as CmdType.countDown with an empty raw byte array.
        NotifyResp.BleNotifyData<HashMap<String, String>> bleNotifyData = new NotifyResp.BleNotifyData<>(device, new byte[0], CmdType.countDown, respData);
        NotifyResp<NotifyResp.BleNotifyData<HashMap<String, String>>> response = new NotifyResp<>(true, "获取成功", NotifyType.deviceData, bleNotifyData);
        Notify.getSingle().onNext(response);
    }

    @Override
    public final void onVersion(String version) {
        int logLevel = Constants.logLevel;
        boolean logOpen = Melnovel.getSingle().logConfig.open;
    }

    @Override
    public final void onNoEcgData(int battery, int leadOff, int batState, int diseaseResult, int bodyTemp) {  // 非波形数据的参数回调

        if (stopped) {
            return;
        }

        int logLevel = Constants.logLevel;
        boolean logOpen = Melnovel.getSingle().logConfig.open;

        // Published as CmdType.message. Temperature is stored as an Integer and the other values
        // as decimal strings.
        HashMap<String, Object> respData = new HashMap<>();
        respData.put("seq", String.format("%d", battery));
        respData.put("battery", String.format("%d", leadOff));
        //脱落
        respData.put("isLeadOff", String.format("%d", batState));
        //脉率
        respData.put("heartRate", String.format("%d", diseaseResult));
        //体温
        respData.put("temperature", bodyTemp);

        respData.put("check", "心电");
        respData.put("checkCode", "7");

        NotifyResp.BleNotifyData<HashMap<String, Object>> bleNotifyData = new NotifyResp.BleNotifyData<>(device, new byte[0], CmdType.message, respData);
        NotifyResp<NotifyResp.BleNotifyData<HashMap<String, Object>>> response = new NotifyResp<>(true, "获取成功", NotifyType.deviceData, bleNotifyData);
        Notify.getSingle().onNext(response);
    }

    @Override
    public final void onReceiving(int stage, String stageString, String secondsLeft, int value, int max) {

        if (stopped) {
            return;
        }

        String.format("进度文本: %s --- 剩余时间: %s ----- 当前进度值: %d ---- 最大值: %d", stageString, secondsLeft, value, max);
        int logLevel = Constants.logLevel;
        boolean logOpen = Melnovel.getSingle().logConfig.open;

        HashMap<String, String> respData = new HashMap<>();
        respData.put("message", stageString);
        respData.put("hasTime", secondsLeft);

        // Integer percentage that guards against a zero maximum. For example, value 45 with max
        // 180 gives 4500/180 = 25, and any max of 0 or less gives 0.
        respData.put("progress", String.format("%d", (max > 0 ? value * 100 / max : 0)));
        // rr holds the raw maximum, not a percentage.
        respData.put("rr", String.format("%d", max));

        respData.put("suggestion", "请等待接收数据完毕!");
        respData.put("check", "心电");
        respData.put("checkCode", "7");

        NotifyResp.BleNotifyData<HashMap<String, String>> bleNotifyData = new NotifyResp.BleNotifyData<>(device, new byte[0], CmdType.callData, respData);
        NotifyResp<NotifyResp.BleNotifyData<HashMap<String, String>>> response = new NotifyResp<>(true, "获取成功", NotifyType.deviceData, bleNotifyData);
        Notify.getSingle().onNext(response);
    }

    /**
     * A null bean is reported as a measurement that was too short. Otherwise the bean's length,
     * heart rate, optional temperature and file path are published as CmdType.result.
     */
    @Override
    public final void onDone(EcgBean bean) {

        if (stopped) {
            return;
        }

        HashMap<String, Object> respData = new HashMap<>();

        respData.put("check", "心电");
        respData.put("checkCode", "7");

        if (bean != null) {
            //波形
            respData.put("length", bean.getLength() == null ? "0" : bean.getLength());
            respData.put("partWave", "");
            //脉率
            respData.put("heartRate", bean.getHeart());

            if (bean.getWendu() != null && bean.getWendu().length() > 0) {
                // An empty or null temperature is left out. A non-numeric value makes
                // Double.valueOf throw NumberFormatException out of the callback.
                respData.put("temperature", Double.valueOf(bean.getWendu()));
            }

            //文件路径
            if (bean.getFilePath() != null) {
                respData.put("filePath", bean.getFilePath());
                //需要关闭遭导的连接
                if (bean.getFilePath().endsWith(".z")) {
                    dynamicBiz().closeConnect();
                    _dynamicBiz = null;
                }
            }
        } else {
            respData.put("message", "测量时间过短!");
            respData.put("suggestion", "请重新测量! 并保证测量时间大于10 分钟");
        }

        NotifyResp.BleNotifyData<HashMap<String, Object>> bleNotifyData = new NotifyResp.BleNotifyData<>(device, new byte[0], CmdType.result, respData);
        NotifyResp<NotifyResp.BleNotifyData<HashMap<String, Object>>> response = new NotifyResp<>(true, "获取成功", NotifyType.deviceData, bleNotifyData);
        Notify.getSingle().onNext(response);

    }

    @Override
    public final void onCacheClear(String stageString) {  // 清理 cache 中数据
        if (stopped) {
            return;
        }
        HashMap<String, String> respData = new HashMap<>();

        // The SDK's stage text is forwarded as a CmdType.message payload.
        respData.put("message", stageString);
        respData.put("suggestion", "请等待清理完毕!");
        respData.put("check", "心电");
        respData.put("checkCode", "7");

        NotifyResp.BleNotifyData<HashMap<String, String>> bleNotifyData = new NotifyResp.BleNotifyData<>(device, new byte[0], CmdType.message, respData);
        NotifyResp<NotifyResp.BleNotifyData<HashMap<String, String>>> response = new NotifyResp<>(true, "获取成功", NotifyType.deviceData, bleNotifyData);
        Notify.getSingle().onNext(response);
    }

    /**
     * Start and stop notices from the SDK are not forwarded anywhere.
     */
    @Override
    public final void onStartMeasure(long sec) {
    }


    @Override
    public final void onStopMeasure() {
    }
}
