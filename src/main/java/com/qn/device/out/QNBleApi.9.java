package com.qn.device.out;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.qingniu.qnble.scanner.BleScanService;
import com.qingniu.qnble.utils.BleUtils;
import com.qingniu.scale.measure.ble.va.ScaleVAManagerService;
import com.qingniu.scale.model.BleUser;
import com.qingniu.scale.wsp.ble.ScaleNewWspService;
import com.qingniu.scale.wsp.ble.ScaleWspBleService;
import com.qn.device.constant.CheckStatus;
import com.qn.device.constant.QNUnit;
import com.qn.device.listener.QNBleDeviceDiscoveryListener;
import com.qn.device.listener.QNBleOTAListener;
import com.qn.device.listener.QNResultCallback;
import java.lang.ref.WeakReference;

import sdk.internal.core.config.ConfigStore;
import sdk.internal.core.scan.DiscoveryReceiver;
import sdk.internal.core.util.AlgorithmCoreUtil;
import sdk.internal.core.util.AlgorithmUtils;
import sdk.internal.core.util.QNLogger;
import sdk.internal.core.util.WeakAsyncTask;

/**
 * BLE交互类
 */
public class QNBleApi implements QNUnit {
    /**
     * Shared by all instances. startBleDeviceDiscovery refuses to scan until this is true.
     */
    static boolean sdkInitialized = false;
    /**
     * Holds the outcome of the last checked call. stopBleDeviceDiscovery reports this value back
     * instead of its own result, so it echoes whatever happened before.
     */
    static CheckStatus lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
    private final Context context;
    private QNResultCallback initCallback;
    private QNBleDeviceDiscoveryListener discoveryListener;
    private DiscoveryReceiver discoveryReceiver;
    private String appId;
    private QNUser currentUser;
    private QNBleDevice currentDevice;

    private static class InstanceHolder {
        private static QNBleApi instance;

        /**
         * Only the first call creates the instance. Contexts passed later are ignored.
         */
        private static void initInstance(Context context) {
            if (instance == null) {
                instance = new QNBleApi(context);
            }
        }
    }

    /**
     * OTA 广播
     */
    private OtaCallbackHolder otaHolder;

    /**
     * 设置蓝牙OTA监听
     *
     * @param otaListener 蓝牙OTA监听
     */
    public void setQNBleOTAListener(QNBleOTAListener otaListener) {
        // Without BLE support the call returns, so any existing OTA receiver stays registered.
        if (!BleUtils.isSupportBLE(context)) {
            QNLogger.error("QNBleApi-qnsdkX-2.21.5", "setQNBleOTAListener--手机设备不支持蓝牙BLE");
            return;
        }
        // Passing null is how the OTA receiver is unregistered.
        if (otaListener == null) {
            QNLogger.info("QNBleApi-qnsdkX-2.21.5", "setQNBleOTAListener--listener==null");
            if (otaHolder != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(otaHolder);
                otaHolder = null;
            }
        } else {
            QNLogger.info("QNBleApi-qnsdkX-2.21.5", "setQNBleOTAListener--设置蓝牙数据监听");
            otaHolder = new OtaCallbackHolder(otaListener);
            IntentFilter filter = new IntentFilter("action_ota_start");
            filter.addAction("action_ota_upgrading");
            filter.addAction("action_ota_completed");
            filter.addAction("action_ota_failed");
            filter.addAction("action_ota_progress");
            filter.addAction("com.qingniu.ble.BROADCAST_ERROR");
            LocalBroadcastManager.getInstance(context).registerReceiver(otaHolder, filter);
        }
    }

    /**
     * 开始搜索BLE设备
     *
     * @param callback 开始搜索的结果
     */
    public void startBleDeviceDiscovery(QNResultCallback callback) {
        if (callback == null) {
            QNLogger.error("QNBleApi-qnsdkX-2.21.5", "startBleDeviceDiscovery--callback为null");
            return;
        }
        if (!sdkInitialized) {
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            QNLogger.error("QNBleApi-qnsdkX-2.21.5", "startBleDeviceDiscovery还未初始化就调用了此方法");
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }
        // Both the listener and its receiver must exist. Otherwise the scan would have nowhere to
        // deliver results.
        if (discoveryListener == null || discoveryReceiver == null) {
            lastStatus = CheckStatus.ERROR_MISS_DISCOVERY_LISTENER;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            QNLogger.error("QNBleApi-qnsdkX-2.21.5", "startBleDeviceDiscovery--但是没有设置扫描监听");
            return;
        }
        if (!checkBleAvailable(callback)) {
            QNLogger.error("QNBleApi-qnsdkX-2.21.5", "startBleDeviceDiscovery--蓝牙检测未通过，未开启扫描");
            return;
        }

        QNConfig config = ConfigStore.getInstance().getConfig();

        boolean isNotGPS = false;
        if (config != null) {
            isNotGPS = config.isNotCheckGPS();
            // Advertising is started only when the config enables it. Stopping discovery undoes it
            // under the same flag.
            if (config.isEnhanceBleBroadcast()) {
                startAdvertising(config);
            }
        }
        // Android 12 mode skips the GPS check even when the config asks for it. This overrides the
        // config value read above.
        if (BleUtils.isRunOnAndroid12Mode(context)) {
            isNotGPS = true;
        }

        BleScanService.startScan(context, "qn-sdk-scan", isNotGPS);
        QNLogger.info("QNBleApi-qnsdkX-2.21.5", "startBleDeviceDiscovery--开始蓝牙扫描");
        lastStatus = CheckStatus.OK;
        callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
    }

    /**
     * 停止蓝牙扫描
     *
     * @param callback 停止扫描的结果
     */
    public void stopBleDeviceDiscovery(QNResultCallback callback) {
        QNLogger.info("QNBleApi-qnsdkX-2.21.5", "进入stopBleDeviceDiscovery");
        QNConfig config = ConfigStore.getInstance().getConfig();

        if (config != null && config.isEnhanceBleBroadcast()) {
            stopAdvertising();
        }
        // 广播秤的设备类型
        if (currentDevice != null &&
                discoveryListener != null &&
                (currentDevice.getDeviceType() == 124 ||
                        currentDevice.getDeviceType() == 121 ||
                        currentDevice.getDeviceType() == 120 ||
                        currentDevice.getDeviceType() == 123)) {
            discoveryListener.onStopScan();
            if (callback != null) {
                callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            }
            QNLogger.info("QNBleApi-qnsdkX-2.21.5", "是广播秤 return");
            return;
        }

        if (discoveryReceiver != null) {
            discoveryReceiver.stopScan();
            QNLogger.info("QNBleApi-qnsdkX-2.21.5", "stopBleDeviceDiscovery--停止蓝牙扫描");
        }
        if (callback == null) {
            QNLogger.info("QNBleApi-qnsdkX-2.21.5", "stopBleDeviceDiscovery--callback==null");
        } else {
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
        }
    }

    /**
     * 切换到某个用户来测量体重
     *
     * @param user     待测量的用户，不允许为null
     * @param callback 切换的结果, 不得为null
     */
    public void switchUserScaleUser(QNUser user, QNResultCallback callback) {
        // user and callback are dereferenced without checks, so null for either throws.
        if (currentDevice != null) {
            // 构建BleUser
            BleUser bleUser = user.toBleUser(user, currentDevice.isUserScale());

            // 获取算法
            int algorithm = AlgorithmUtils.getAlgorithm(user.getUserShape(), user.getUserGoal());
            // -1 means no algorithm matches this shape/goal pair, and no switch is attempted.
            if (algorithm != -1) {
                // Algorithm precedence, lowest to highest: the shape/goal result, then the scale's
                // own ID when that result is 0 or 10, then a valid selfhood, then a forced 1 when
                // the scale's ID is 1. For example, shape/goal 0 on a scale with ID 3 and no valid
                // selfhood gives 3. The same user on a scale with ID 1 gives 1 regardless.
                if (algorithm == 0 || algorithm == 10) {
                    algorithm = currentDevice.getAlgorithmId();
                }
                if (user.isSelfhoodValid()) {
                    algorithm = user.getSelfhood();
                }
                // 秤的算法ID为1时，固定使用算法1
                if (currentDevice.getAlgorithmId() == 1) {
                    algorithm = 1;
                }

                QNLogger.debug("QNBleApi-qnsdkX-2.21.5", "切换到用户 " + user);
                QNLogger.debug("QNBleApi-qnsdkX-2.21.5", "fmf: " + AlgorithmCoreUtil.fmfInfo);

                QNLogger.debug("QNBleApi-qnsdkX-2.21.5", "switchUserScaleUser--秤类型:" + currentDevice.getDeviceType());
                QNLogger.debug("QNBleApi-qnsdkX-2.21.5", "switchUserScaleUser--DecoderDeviceType:" + currentDevice.getDecoderDeviceType());

                bleUser.setAlgorithm(AlgorithmUtils.convertAlgorithm(bleUser.getAthleteType(), algorithm));

                QNLogger.debug("QNBleApi-qnsdkX-2.21.5", "switchUserScaleUser--使用算法:" + algorithm + ", 转化后的用户管理秤算法：" + bleUser.getAlgorithm());

                // This runs after the athlete-type conversion, so eight-electrode scales always
                // get 7 and the converted value is discarded.
                if (currentDevice.isSupportEightElectrodes()) {
                    bleUser.setAlgorithm(7);
                }

                CheckStatus checkStatus = ScaleVAManagerService.getInstance(context).switchUser(bleUser) ?
                        CheckStatus.OK : CheckStatus.ERROR_DEVICE_TYPE;
                callback.onResult(checkStatus.getCode(), checkStatus.getMsg());

            } else {
                // Only this failure path updates lastStatus. The switch result above is reported
                // without being stored.
                lastStatus = CheckStatus.ERROR_USER_SHAPE_GOAL_TYPE;
                callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
                QNLogger.error("QNBleApi-qnsdkX-2.21.5", "connectUserScaleDevice--匹配算法失败:" + lastStatus.getMsg());
            }
        }
        // 没有设备,则结束运行
        else {
            CheckStatus checkStatus = CheckStatus.ERROR_DEVICE_TYPE;
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
        }
    }

    /**
     * 给托秤赋予体重值
     *
     * @param weight   体重
     * @param callback 结果回调
     */
    public void updateUserScaleIdentifyWeight(double weight, QNResultCallback callback) {
        // Stays an error when there is no user or device. It also stays an error when the device
        // is none of the three supported scale kinds, since result then remains false.
        CheckStatus checkStatus = CheckStatus.ERROR_DEVICE_TYPE;
        if (currentUser != null && currentDevice != null) {
            boolean result = false;
            if (currentDevice.isVaScale()) {
                result = ScaleVAManagerService.getInstance(context).identifyWeight(weight);
            } else if (currentDevice.isOldWspScale()) {
                result = ScaleWspBleService.identifyWeight(context, weight);
            } else if (currentDevice.isNewWspScale()) {
                result = ScaleNewWspService.identifyWeight(context, weight);
            }
            checkStatus = result ? CheckStatus.OK : CheckStatus.ERROR_DEVICE_TYPE;
        }
        // callback must be non-null on every path.
        callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
    }

    /**
     * Holds its owner weakly, so a pending init does not keep the API object alive.
     */
    private static class DecodeTask extends WeakAsyncTask<String, Integer, Void, QNBleApi> {

        public DecodeTask(QNBleApi qnBleApi) {
            super(qnBleApi);
        }

        @Override
        protected void onPreExecute(QNBleApi owner) {
        }

        @Override
        protected Void doInBackground(QNBleApi owner, String... params) {
            // params[0] must be present. An empty value or a cleared initCallback skips init and
            // only logs.
            if (!TextUtils.isEmpty(params[0]) && owner.initCallback != null) {
                owner.initSdk2(params[0], false, owner.initCallback);
            } else {
                QNLogger.error("QNAsyncTask", "doInBackground中数据异常:" + params[0]);
            }
            return null;
        }

        @Override
        protected void onPostExecute(QNBleApi owner, Void aVoid) {
            // Clearing the callback after the task makes it fire for one init only.
            owner.initCallback = null;
        }
    }

    @SuppressLint("HandlerLeak")
    private static class WeakContextHandler extends Handler {
        /**
         * A weak reference so that queued messages do not keep the Context alive.
         */
        private final WeakReference<Context> contextWeakReference;

        public WeakContextHandler(Context context) {
            contextWeakReference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            Context context = contextWeakReference.get();
        }
    }
}
