package com.qn.device.out;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.qingniu.qnble.utils.BleUtils;
import com.qingniu.qnble.utils.QNExternalLogManager;
import com.qingniu.scale.measure.ble.ScaleBleService;
import com.qingniu.scale.measure.ble.va.ScaleVAManagerService;
import com.qingniu.scale.model.BleScaleData;
import com.qingniu.scale.wsp.ble.ScaleWspBleService;
import com.qn.device.constant.CheckStatus;
import com.qn.device.constant.QNBLEState;
import com.qn.device.constant.QNUnit;
import com.qn.device.listener.QNBleConnectionChangeListener;
import com.qn.device.listener.QNBleDeviceDiscoveryListener;
import com.qn.device.listener.QNBleKitchenDataListener;
import com.qn.device.listener.QNBleRulerListener;
import com.qn.device.listener.QNBleStateListener;
import com.qn.device.listener.QNLogListener;
import com.qn.device.listener.QNResultCallback;
import com.qn.device.listener.QNScaleDataListener;
import com.yl.pack.YLPacker;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import sdk.core.internal.receiver.BleConnectionDispatcher;
import sdk.core.internal.receiver.BleStateReceiver;
import sdk.core.internal.receiver.DiscoveryReceiver;
import sdk.core.internal.receiver.RulerListener;
import sdk.core.internal.util.DebugInfo;
import sdk.core.internal.util.LogWriter;
import org.json.JSONObject;

/**
 * Description:BLE API管理
 */
public class QNBleApi implements QNUnit {
    // 最近一次的检查状态
    static CheckStatus lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
    // QNBleApi是否已经完成初始化
    static boolean sdkInitialized = false;
    private final Context context;
    private final WeakContextHandler contextHandler;
    private BleConnectionDispatcher connectionDispatcher;//连接事件处理类
    private QNUser user;//用户
    private String appId;
    private QNBleDeviceDiscoveryListener discoveryListener;//扫描监听
    private QNBleDevice connectedDevice;//已连接设备
    private DataEventReceiver dataEventReceiver;//测量数据事件接收监听
    private ScaleEventReceiver scaleEventReceiver;//秤事件接收监听
    private DiscoveryReceiver discoveryReceiver;//扫描事件处理类
    private BleStateReceiver adapterStateReceiver;//状态接收
    private DeviceEventReceiver kitchenDataReceiver;
    private RulerListener rulerListener;//体尺接收
    private String notificationInfo1 = "";
    private String notificationInfo2 = "";
    // 已注册的WiFi设备mac
    private final List<String> packageNameBackup = new ArrayList<>();

    public QNScaleData recalculateScaleData(QNUser user, int resist50, int resist500, String hmac, com.qn.device.listener.QNResultCallback callback) {
        CheckStatus check;

        // Every early return reports a status through callback before returning null, so callback
        // must not be null.
        if (!DebugInfo.isEncryptEnabled()) {
            LogWriter.error("QNBleApi-qnsdkX-2.21.5", "未启用阻抗加密时不能使用此方法!");
            check = CheckStatus.SHOULD_ENABLE_RES_ENCRYPT;
            callback.onResult(check.getCode(), check.getMsg());
            return null;
        }

        QNScaleStoreData storeData = new QNScaleStoreData();
        String hmacDecode = YLPacker.unpack(hmac);
        if (null == hmacDecode) {
            LogWriter.error("QNBleApi-qnsdkX-2.21.5", "hmac 不合法，无法进行解析");
            check = CheckStatus.INVALIDATE_HMAC;
            callback.onResult(check.getCode(), check.getMsg());
            return null;
        }
        String modelId = null;
        Double weight = null;
        String localMac = "";
        try {
            JSONObject hmacObj = new JSONObject(hmacDecode);
            modelId = hmacObj.getString("model_id");
            weight = hmacObj.getDouble("weight");
            Object time = hmacObj.get("measure_time");//hmac中测量时间可能是字符串或秒级时间戳
            int curResistance50 = hmacObj.getInt("resistance_50");
            int curResistance500 = hmacObj.getInt("resistance_500");
            // optInt leaves heart rate at 0 when the key is absent.
            int heartRate = hmacObj.optInt("heart_rate");
            //如果hmac中带有mac则使用，否则为空
            localMac = hmacObj.has("mac") ? hmacObj.getString("mac") : "";

            // category and userScaleFlag default to 0 when their keys are absent.
            int category = hmacObj.has("category") ? hmacObj.getInt("category") : 0;
            int userScaleFlag = 0;
            if (hmacObj.has("user_scale_flag")) {
                userScaleFlag = com.qn.device.out.QNUtils.getIntMaybeBoolean(hmacObj, "user_scale_flag");
            }

            // measure_time may be a "yyyy-MM-dd HH:mm:ss" string, parsed in the default time zone,
            // or a seconds count scaled to milliseconds. For example, 90 becomes new Date(90000).
            Date usedMeasureTime = time instanceof String ?
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse((String) time) :
                    new Date(Long.valueOf(time.toString()) * 1000L);

            // getString already throws when model_id is absent, so this catches an empty value.
            if (TextUtils.isEmpty(modelId)) {
                LogWriter.error("QNBleApi-qnsdkX-2.21.5", "设备型号为空");
                check = CheckStatus.INVALIDATE_HMAC;
                callback.onResult(check.getCode(), check.getMsg());
                return null;
            }

            BleScaleData data = new BleScaleData();
            // A calibration result of 0 for either resistance counts as a failed check.
            if (data.calcCalibrationPublicResistance(weight, resist50) == 0 ||
                    data.calcCalibrationPublicResistance(weight, resist500) == 0) {
                LogWriter.error("QNBleApi-qnsdkX-2.21.5", "校验失败");
                check = CheckStatus.DATA_VALIDATION_FAILED;
                callback.onResult(check.getCode(), check.getMsg());
                return null;
            }

            double value1 = data.calcDecryptPublicResistance(weight, resist50);
            double value2 = data.calcDecryptPublicResistance(weight, resist500);
            // Decrypting the caller's resist50 and resist500 must land within 0.5 of the hmac
            // resistances. For example, 500.3 against 500 passes and 500.6 against 500 fails.
            if (Math.abs(value1 - curResistance50) > 0.5 || Math.abs(value2 - curResistance500) > 0.5) {
                LogWriter.error("QNBleApi-qnsdkX-2.21.5", "阻抗不一致");
                check = CheckStatus.DATA_VALIDATION_FAILED;
                callback.onResult(check.getCode(), check.getMsg());
                return null;
            }

            // The resist50 and resist500 arguments are used only for validation. The stored
            // resistances, weight, time and device all come from the hmac.
            QNBleDevice device = new QNBleDevice()
                    .withModelAndMac(modelId, localMac);
            storeData.setUser(user);
            storeData.setWeight(weight);
            storeData.setInnerResistance50(curResistance50);
            storeData.setInnerResistance500(curResistance500);
            storeData.setHeartRate(heartRate);
            storeData.setCategory(category);
            storeData.setMeasureTime(usedMeasureTime);
            storeData.setUserScaleFlag(userScaleFlag);
            storeData.setDevice(device);

            check = CheckStatus.OK;
            callback.onResult(check.getCode(), check.getMsg());
            return storeData.generateScaleData();
        } catch (Exception e) {
            e.printStackTrace();
            LogWriter.error("QNBleApi-qnsdkX-2.21.5", "解析hmac出错");
            check = CheckStatus.INVALIDATE_HMAC;
            callback.onResult(check.getCode(), check.getMsg());
            return null;
        }
    }

    /**
     * 为WiFi类首次绑定设备需要设置此接口进行注册
     *
     * @param device
     * @param callback
     */
    public void registerWiFiBleDevice(final QNBleDevice device, final QNResultCallback callback) {
        // Type 140 is rejected first, with its own log message, before the dual-mode check.
        if (device.getDeviceType() == 140) {
            CheckStatus check = CheckStatus.ERROR_DEVICE_TYPE;
            callback.onResult(check.getCode(), check.getMsg());
            LogWriter.error("QNBleApi-qnsdkX-2.21.5", "connectDeviceSetWiFi--设备异常，该方法不支持用户管理秤：" + check.getMsg());
            return;
        }
        if (device.getDeviceType() == 100 && device.isSupportWifi()) {
            // A mac already in packageNameBackup is reported OK without a request. The same list
            // is handed to RegisterWifiTask.
            if ((packageNameBackup.size() > 0) && packageNameBackup.contains(device.getMac())) {
                // This writes the shared static lastStatus, which later calls such as
                // setNotificationInfo report back.
                lastStatus = CheckStatus.OK;
                callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            } else {
                try {
                    // Arguments go in the order appId, mac, model id. The catch covers only
                    // failures in starting the task.
                    new RegisterWifiTask(this, callback, packageNameBackup).execute(appId, device.getMac(), device.getModeId());
                } catch (Exception e) {
                    e.printStackTrace();
                    LogWriter.error("QNBleApi-qnsdkX-2.21.5", "registerWiFiBleDevice--注册请求异常：" + e);
                    lastStatus = CheckStatus.ERROR_REGISTER_DEVICE;
                    callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
                }
            }
        } else {
            CheckStatus check = CheckStatus.ERROR_DEVICE_TYPE;
            callback.onResult(check.getCode(), check.getMsg());
            LogWriter.error("QNBleApi-qnsdkX-2.21.5", "registerWiFiBleDevice--设备异常，非双模秤：" + check.getMsg());
        }
    }

    /**
     * <p>Description: 恢复出厂设置</p>
     */
    public void restoreFactorySettingsCallback(final QNResultCallback callback) {
        // A false result from reset is reported as ERROR_DEVICE_TYPE.
        boolean reset = ScaleWspBleService.reset(context);
        CheckStatus checkStatus = reset ? CheckStatus.OK : CheckStatus.ERROR_DEVICE_TYPE;
        callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
    }

    /**
     * 是否开启抱婴模式，仅VA秤支持。
     *
     * @param status the status:true：开启抱婴模式；false：关闭抱婴模式。
     * @param callback the callback
     */
    public void setBabyCarryingModelSwitch(boolean status, final QNResultCallback callback) {
        // Both a user and a connected device are required. Otherwise the result is
        // ERROR_DEVICE_TYPE.
        boolean isReady = true;
        if (null == user) {
            isReady = false;
        } else if (null == connectedDevice) {
            isReady = false;
        }

        CheckStatus checkStatus;
        if (isReady) {
            boolean result;
            // Only VA scales support this. Every other type reports ERROR_DEVICE_TYPE.
            if (connectedDevice.isVaScale()) {
                result = ScaleVAManagerService.getInstance(context).setBabyCarryingModelSwitch(status);
            } else {
                result = false;
            }

            checkStatus = result ? CheckStatus.OK : CheckStatus.ERROR_DEVICE_TYPE;
        } else {
            checkStatus = CheckStatus.ERROR_DEVICE_TYPE;
        }

        callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
    }

    /**
     * 设置蓝牙事件监听
     *
     * @param listener 蓝牙连接监听，不能为null，否则不会执行回调
     */
    public void setBleConnectionChangeListener(final QNBleConnectionChangeListener listener) {
        // These returns are silent: no callback or listener is told why the listener was not set.
        if (!BleUtils.isSupportBLE(context)) {
            LogWriter.error("QNBleApi-qnsdkX-2.21.5", "setBleConnectionChangeListener--手机设备不支持蓝牙BLE");
            return;
        }
        if (!sdkInitialized) {
            LogWriter.error("QNBleApi-qnsdkX-2.21.5", "setBleConnectionChangeListener--还未初始化就调用了此方法");
            return;
        }
        if (listener == null) {
            LogWriter.error("QNBleApi-qnsdkX-2.21.5", "setBleConnectionChangeListener--listener==null");
            return;
        }

        LogWriter.info("QNBleApi-qnsdkX-2.21.5", "setBleConnectionChangeListener--设置连接状态监听");
        // The device is set along with the listener so the dispatcher reports against the current
        // connection. Nothing happens while the dispatcher is null.
        if (null != connectionDispatcher) {
            connectionDispatcher.setListener(listener);
            connectionDispatcher.setDevice(connectedDevice);
        }
    }

    /**
     * 设置扫描监听
     *
     * @param listener 扫描监听，为null时注销扫描事件接收
     */
    public void setBleDeviceDiscoveryListener(final QNBleDeviceDiscoveryListener listener) {

        // A null listener releases and unregisters the receiver. discoveryListener keeps its
        // previous value.
        if (listener == null) {

            if (null != discoveryReceiver) {
                discoveryReceiver.release();
                try {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(discoveryReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                discoveryReceiver = null;
            }
            LogWriter.info("QNBleApi-qnsdkX-2.21.5", "setBleDeviceDiscoveryListener--设置扫描监听QNBleDeviceDiscoveryListener为null");
            return;
        }

        // The old receiver is unregistered before a new one replaces it, so only one receiver gets
        // scan broadcasts.
        if (null != discoveryReceiver) {
            try {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(discoveryReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        discoveryListener = listener;
        discoveryReceiver = new DiscoveryReceiver(listener, contextHandler, context);

        IntentFilter filter = new IntentFilter();
        filter.addAction("action_device_appear");
        filter.addAction("action_start_scan");
        filter.addAction("action_stop_scan");
        filter.addAction("action_scan_fail");
        LocalBroadcastManager.getInstance(context).registerReceiver(discoveryReceiver, filter);
        LogWriter.info("QNBleApi-qnsdkX-2.21.5", "setBleDeviceDiscoveryListener--设置扫描监听QNBleDeviceDiscoveryListener成功");
    }

    /**
     * 设置厨房设备配置
     *
     * @param config
     */
    public void setBleKitchenDeviceConfig(final QNBleKitchenConfig config) {
        KitchenConfigManager.getInstance().setConfig(config);
    }

    /**
     * 设置体尺数据监听{@link QNBleRulerListener}
     *
     * @param listener
     */
    public void setBleRulerListener(QNBleRulerListener listener) {
        if (null == listener) {
            if (null != rulerListener) {
                rulerListener.setListener((QNBleRulerListener) null);
                rulerListener.unregister(context);
                rulerListener = null;
            }
        } else {
            // While a ruler listener is registered, a new non-null listener is ignored. Pass null
            // first to switch listeners.
            if (null == rulerListener) {
                rulerListener = new RulerListener();
                rulerListener.setListener(listener);
                rulerListener.register(context);
            }
        }
    }

    /**
     * 设置蓝牙状态监听
     *
     * @param listener 状态监听，不能为null，否则不会执行其内回调
     */
    public void setBleStateListener(final QNBleStateListener listener) {
        // Unsupported BLE and missing permission are reported to a non-null listener before the
        // null check. Both return without touching the receiver.
        if (!BleUtils.isSupportBLE(context)) {
            LogWriter.error("QNBleApi-qnsdkX-2.21.5", "setBleStateListener--手机设备不支持蓝牙BLE");
            if (null != listener) {
                listener.onBleSystemState(QNBLEState.Unsupported);
            }
            return;
        }
        if (!BleUtils.hasBlePermission(context)) {
            LogWriter.error("QNBleApi-qnsdkX-2.21.5", "setBleStateListener--手机未打开蓝牙权限");
            if (null != listener) {
                listener.onBleSystemState(QNBLEState.Unauthiorized);
            }
            return;
        }
        if (null == listener) {
            LogWriter.error("QNBleApi-qnsdkX-2.21.5", "setBleStateListener--listener==null");
            if (null != adapterStateReceiver) {
                // This receiver is unregistered from the context, not from LocalBroadcastManager.
                context.unregisterReceiver(adapterStateReceiver);
                adapterStateReceiver = null;
            }
            return;
        }
        adapterStateReceiver.setListener(listener);
    }

    /**
     * 蓝牙测量数据监听{@link QNScaleDataListener}
     *
     * @param listener 数据监听，不能为null，否则不会执行其内回调
     */
    public void setDataListener(final QNScaleDataListener listener) {
        if (!BleUtils.isSupportBLE(context)) {
            LogWriter.error("QNBleApi-qnsdkX-2.21.5", "setDataListener--手机设备不支持蓝牙BLE");
            return;
        }
        // Old receivers are always removed first, so passing null just detaches them.
        if (null != dataEventReceiver) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(dataEventReceiver);
            dataEventReceiver = null;
        }
        if (null != scaleEventReceiver) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(scaleEventReceiver);
            scaleEventReceiver = null;
        }
        if (null == listener) {
            LogWriter.info("QNBleApi-qnsdkX-2.21.5", "setDataListener--listener==null");
            return;
        }

        LogWriter.info("QNBleApi-qnsdkX-2.21.5", "setDataListener--设置蓝牙数据监听");
        // Both receivers are built with the current connectedDevice and user. Call this again
        // after either changes so the receivers use the new values.
        dataEventReceiver = new DataEventReceiver(connectedDevice, user, listener);
        registerMeasureReceivers();

        LogWriter.info("QNBleApi-qnsdkX-2.21.5", "setDataListener--设置秤事件监听");
        scaleEventReceiver = new ScaleEventReceiver(connectedDevice, user, listener);
        registerUserReceivers();
    }

    /**
     * 设置是否测脂，按已连接设备的类型选择对应的服务
     */
    public void setFatMeasurementSwitch(boolean measurementFat, boolean isAdultModel, final QNResultCallback callback) {
        boolean isReady = true;
        if (null == user) {
            isReady = false;
        } else if (null == connectedDevice) {
            isReady = false;
        }

        CheckStatus checkStatus;
        if (isReady) {
            boolean result;
            // Checks run in order: VA, old WSP, new WSP (rejected), then normal pregnant scale.
            // Any other type yields false and ERROR_DEVICE_TYPE.
            if (connectedDevice.isVaScale()) {
                result = ScaleVAManagerService.getInstance(context).setFatMeasurementSwitch(measurementFat, isAdultModel);
            } else if (connectedDevice.isOldWspScale()) {
                result = ScaleWspBleService.setFatMeasurementSwitch(context, measurementFat, isAdultModel);
            } else {
                if (!connectedDevice.isNewWspScale()) {
                    if (connectedDevice.isNormalPregnantScale()) {
                        result = ScaleBleService.setMeasureFatMode(context, measurementFat);
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
            }

            checkStatus = result ? CheckStatus.OK : CheckStatus.ERROR_DEVICE_TYPE;
        } else {
            checkStatus = CheckStatus.ERROR_DEVICE_TYPE;
        }

        callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
    }

    public void setIgnoreAdvertise(boolean enable) {
        BleUtils.setIgnoreAdvertise(enable);
    }

    /**
     * 厨房秤设备监听器
     *
     * @param listener the listener 该对象不能为 null, 否则将不会调用返回回调
     */
    public void setKitchenDataListener(QNBleKitchenDataListener listener) {
        if (!BleUtils.isSupportBLE(context)) {
            LogWriter.error("QNBleApi-qnsdkX-2.21.5", "setKitchenDataListener--手机设备不支持蓝牙BLE");
            return;
        }

        // A null listener unregisters the kitchen receiver and returns.
        if (null == listener) {
            LogWriter.info("QNBleApi-qnsdkX-2.21.5", "setKitchenDataListener--listener==null");

            if (kitchenDataReceiver != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(kitchenDataReceiver);
                kitchenDataReceiver = null;
            }

            return;
        }

        LogWriter.info("QNBleApi-qnsdkX-2.21.5", "setKitchenDataListener--设置蓝牙数据监听");
        kitchenDataReceiver = new DeviceEventReceiver(listener);
        // The receiver gets food-scale data, connection-state and error broadcasts.
        IntentFilter scaleFilter = new IntentFilter("com.qingniu.scale.constant.BROADCAST_GET_FOOD_SCALE_DATA");
        scaleFilter.addAction("com.qingniu.ble.BROADCAST_CONNECTION_STATE");
        scaleFilter.addAction("com.qingniu.ble.BROADCAST_ERROR");
        LocalBroadcastManager.getInstance(context).registerReceiver(kitchenDataReceiver, scaleFilter);
    }

    /**
     * 设置日志监听
     *
     * @param listener the listener
     */
    public void setLogListener(final QNLogListener listener) {
        // The lambda checks for null, so a null listener leaves a forwarder installed that drops
        // every log line.
        QNExternalLogManager.getInstance().setQnExternalLogListener(content -> {
            if (null != listener) {
                listener.onLog(content);
            }
        });
    }

    /**
     * 设置通知信息，需要在初始化之后调用
     *
     * @param notificationInfo1
     * @param notificationInfo2
     */
    public void setNotificationInfo(String notificationInfo1, String notificationInfo2, QNResultCallback callback) {
        // Without a callback nothing is stored and nothing is reported.
        if (null == callback) {
            LogWriter.error("QNBleApi-qnsdkX-2.21.5", "setNotificationInfo--callback==null");
            return;
        }
        // Before initialization the last status is reported and the stored info stays unchanged.
        if (!sdkInitialized) {
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            LogWriter.error("QNBleApi-qnsdkX-2.21.5", "setNotificationInfo--" + lastStatus.getMsg());
            return;
        }
        this.notificationInfo1 = notificationInfo1;
        this.notificationInfo2 = notificationInfo2;
        lastStatus = CheckStatus.OK;
        callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
    }
}
