package com.qn.device.out;
import android.content.Context;
import android.text.TextUtils;

import com.qingniu.heightscale.ble.HeightScaleBleService;
import com.qingniu.qnble.utils.BleUtils;
import com.qingniu.scale.config.ScaleConfigManager;
import com.qingniu.scale.measure.ble.ScaleBleService;
import com.qingniu.scale.measure.ble.ScaleFoodietManager;
import com.qingniu.scale.measure.ble.va.ScaleVAManagerService;
import com.qingniu.scale.measure.broadcast.ScaleBroadcastService;
import com.qingniu.scale.model.BleScale;
import com.qingniu.scale.model.BleScaleConfig;
import com.qingniu.scale.model.BleUser;
import com.qingniu.scale.model.WSPWiFIInfo;
import com.qingniu.scale.wsp.ble.ScaleNewWspService;
import com.qingniu.scale.wsp.ble.ScaleWspBleService;
import com.qingniu.tape.ble.TapeBleService;
import com.qingniu.tape.model.TapeUser;
import com.qn.device.constant.CheckStatus;
import com.qn.device.constant.QNUnit;
import com.qn.device.constant.UserGoal;
import com.qn.device.constant.UserShape;
import com.qn.device.listener.QNResultCallback;
import java.util.Calendar;

import sdk.core.internal.config.ConfigStore;
import sdk.core.internal.config.UnitConverter;
import sdk.core.internal.listener.BleConnectionDispatcher;
import sdk.core.internal.listener.RulerListener;
import sdk.core.internal.util.AlgorithmUtils;
import sdk.core.internal.util.DebugInfo;
import sdk.core.internal.util.Logger;

/**
 * 对外提供 API 接口
 */
public class QNBleApi implements QNUnit {
    private final Context context;
    /**
     * The flag is static, so it is one flag for the whole process rather than per instance.
     */
    static boolean sdkInitialized = false;//是否已经初始化完成
    private DeviceEventReceiver kitchenEventReceiver;
    private DataEventReceiver mDataEventReceiver;
    private ScaleEventReceiver mScaleEventReceiver;
    private BleConnectionDispatcher connectionDispatcher;
    private RulerListener rulerListener;

    private QNBleDevice connectedDevice;
    private QNBleKitchenDevice kitchenDevice;
    private QNBleRulerDevice rulerDevice;
    private QNUser currentUser;
    /**
     * This is shared by all calls. Each failed check writes its status here before invoking the
     * callback, so it reflects the most recent outcome.
     */
    static CheckStatus lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
    private BleUser vaUser;
    private BleScale vaScale;

    private static class InstanceHolder {
        private static QNBleApi instance = null;

        /**
         * Only the first context passed is kept. Later calls leave the existing instance as it is.
         */
        private static void initInstance(Context context) {
            if (instance == null) {
                instance = new QNBleApi(context);
            }
        }
    }


    /**
     * 连接蓝牙厨房秤
     *
     * @param callback         蓝牙体脂秤连接状态结果
     * @param kitchenDevice 蓝牙厨房设备
     */
    public void connectBleKitchenDevice(final QNBleKitchenDevice kitchenDevice, QNResultCallback callback) {

        // With no callback there is nowhere to report, so the call returns silently and lastStatus
        // is not updated.
        if (callback == null) {
            Logger.e("QNBleApi-qnsdkX-2.21.5", "connectBleKitchenDevice--callback==null");
            return;
        }

        //SDK未初始化完成，给出提示
        if (!sdkInitialized) {
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            Logger.e("QNBleApi-qnsdkX-2.21.5", "connectBleKitchenDevice");
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            Logger.e("QNBleApi-qnsdkX-2.21.5", "connectBleKitchenDevice--" + lastStatus.getMsg());
            return;
        }

        if (kitchenDevice == null || TextUtils.isEmpty(kitchenDevice.getMac())) {
            Logger.e("QNBleApi-qnsdkX-2.21.5", "connectBleKitchenDevice--device==null");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }


        if (kitchenEventReceiver == null) {
            Logger.e("QNBleApi-qnsdkX-2.21.5", "connectBleKitchenDevice--mKitchenEventReceiver==null");
            lastStatus = CheckStatus.ERROR_MISS_DATA_LISTENER;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }
        // When the environment check fails, this method sends no result of its own.
        if (!checkConnectEnvironment(callback)) {
            return;
        }
        // The kitchen device is recorded only after every check has passed.
        this.kitchenDevice = kitchenDevice;
        kitchenEventReceiver.setKitchenDevice(kitchenDevice);

        BleScale qnScale = new BleScale();
        qnScale.setMac(kitchenDevice.getMac());
        // Kitchen devices are always connected with scale category 101.
        qnScale.setScaleCategory(101);
        ScaleFoodietManager.getInstance(context).startConnect(qnScale);
        lastStatus = CheckStatus.OK;
        callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
        Logger.d("QNBleApi-qnsdkX-2.21.5", "connectBleKitchenDevice--蓝牙连接服务开启成功,开始连接");
    }

    /**
     * 连接蓝牙体脂秤
     *
     * @param callback    蓝牙体脂秤连接状态结果
     * @param qnBleDevice 蓝牙体脂设备
     * @param qnUser      用户信息
     */
    public void connectDevice(final QNBleDevice qnBleDevice, QNUser qnUser, QNResultCallback callback) {

        // As with the kitchen device, a null callback ends the call without touching lastStatus.
        if (callback == null) {
            Logger.d("QNBleApi-qnsdkX-2.21.5", "connectDevice--callback==null");
            return;
        }
        //SDK未初始化完成，给出提示
        if (!sdkInitialized) {
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            Logger.e("QNBleApi-qnsdkX-2.21.5", "connectDevice还未初始化就调用了此方法");
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            Logger.e("QNBleApi-qnsdkX-2.21.5", "connectDevice--" + lastStatus.getMsg());
            return;
        }

        if (qnBleDevice == null || TextUtils.isEmpty(qnBleDevice.getMac())) {
            Logger.e("QNBleApi-qnsdkX-2.21.5", "connectDevice--device==null");
            callback.onResult((lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT).getCode(), lastStatus.getMsg());
            return;
        }

        // A missing user is replaced with a default profile: 170 height, male, born exactly 30
        // years before now. For example, a call made in 2024 gives a 1994 birth date.
        if (qnUser == null) {
            Logger.e("QNBleApi-qnsdkX-2.21.5", "connectDevice--qnUser==null,构建默认user");
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.YEAR, -30);
            qnUser = new QNUser().buildUser(
                    "123456789",
                    170,
                    "male",
                    calendar.getTime(),
                    0,
                    UserShape.SHAPE_NONE,
                    UserGoal.GOAL_NONE,
                    0.0,
                    0,
                    0,
                    null
            );
            Logger.e("QNBleApi-qnsdkX-2.21.5", "构建用户:" + qnUser);
        }

        if (mDataEventReceiver == null) {
            Logger.e("QNBleApi-qnsdkX-2.21.5", "connectDevice--mDataEventReceiver==null");
            callback.onResult((lastStatus = CheckStatus.ERROR_MISS_DATA_LISTENER).getCode(), lastStatus.getMsg());
            return;
        }

        if (mScaleEventReceiver == null) {
            Logger.e("QNBleApi-qnsdkX-2.21.5", "connectDevice--mScaleEventReceiver==null");
            callback.onResult((lastStatus = CheckStatus.ERROR_MISS_DATA_LISTENER).getCode(), lastStatus.getMsg());
            return;
        }
        if (!checkConnectEnvironment(callback)) {
            return;
        }

        // A null result is reported as a gender error, since that is the failure this conversion
        // signals here.
        final BleUser user = qnUser.toBleUser(qnUser, qnBleDevice.isUserScale());
        if (user == null) {
            Logger.e("QNUser", "connectDevice--qnUser中的性别设置异常");
            callback.onResult((lastStatus = CheckStatus.ERROR_USER_GENDER).getCode(), lastStatus.getMsg());
            return;
        }

        // The device and user are stored here, before the algorithm match, so they are in place
        // even when that match fails.
        this.connectedDevice = qnBleDevice;
        this.currentUser = qnUser;
        if (connectionDispatcher != null) {
            connectionDispatcher.setDevice(qnBleDevice);
        }
        //数据监听回调设置
        if (mDataEventReceiver != null) {
            mDataEventReceiver.setDevice(qnBleDevice);
            mDataEventReceiver.setUser(qnUser);
        }
        if (mScaleEventReceiver != null) {
            mScaleEventReceiver.setDevice(qnBleDevice);
            mScaleEventReceiver.setUser(qnUser);
        }
        //秤单位设置
        QNConfig config = ConfigStore.getInstance().getConfig();
        // When there is no config, unit 0 is passed to the converter.
        int unitType = UnitConverter.toScaleUnit(config != null ? config.getUnit() : 0);
        BleScaleConfig bleScaleConfig = ScaleConfigManager.getInstance().getScaleConfig();
        bleScaleConfig.setScaleUnit(unitType);
        if(config != null){
            // Config height unit 0 maps to scale unit 1, and 1 maps to 2. Any other value leaves
            // the scale config's height unit unchanged.
            if(config.getHeightUnit() == 0){
                bleScaleConfig.setHeightUnit(1);
            }else if(1 == config.getHeightUnit()){
                bleScaleConfig.setHeightUnit(2);
            }
        }
        ScaleConfigManager.getInstance().setScaleConfig(bleScaleConfig);

        final BleScale scale = new BleScale();

        int algorithmId = AlgorithmUtils.matchAlgorithm(qnUser.getUserShape(), qnUser.getUserGoal());
        // A result of -1 means the shape/goal pair has no algorithm, so the connection is refused.
        // The device, user and scale config set above stay as they were stored.
        if (algorithmId == -1) {
            lastStatus = CheckStatus.ERROR_USER_SHAPE_GOAL_TYPE;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            Logger.e("QNBleApi-qnsdkX-2.21.5", "connectDevice--匹配算法失败:" + lastStatus.getMsg());
            return;
        }
        //用户算法选择匹配及设备类型匹配不上的情况，使用设备算法
        if (algorithmId == 0 || algorithmId == 10) {
            algorithmId = qnBleDevice.getDefaultAlgorithm();
        }
        if (qnUser.isSelfhoodValid()) {//使用用户设置的身体机能
            algorithmId = qnUser.getSelfhood();
        }
        // This check runs last, so a device whose default algorithm is 1 always uses algorithm 1.
        // It overrides both the shape/goal match and the user's selfhood value.
        if (qnBleDevice.getDefaultAlgorithm() == 1) {//设备算法为1时固定使用该算法
            algorithmId = 1;
        }

        Logger.i("QNBleApi-qnsdkX-2.21.5", "传入的用户信息 " + qnUser);
        Logger.i("QNBleApi-qnsdkX-2.21.5", "fmf: " + DebugInfo.fmf);
        Logger.i("QNBleApi-qnsdkX-2.21.5", "connectDevice--使用算法:" + algorithmId);
        scale.setAlgorithm(algorithmId);
        scale.setMac(qnBleDevice.getMac());
        scale.setModelId(qnBleDevice.getModeId());

        Logger.i("QNBleApi-qnsdkX-2.21.5", "connectDevice--秤类型:" + qnBleDevice.getDeviceType());
        Logger.i("QNBleApi-qnsdkX-2.21.5", "connectDevice--DecoderDeviceType:" + qnBleDevice.getDecoderDeviceType());
        // Type 120 and one-to-one devices keep the category chosen here (120/121, or 124). All
        // other devices have it replaced later by their decoder device type. The exception is the
        // blocked-scale branch, which keeps 130 or 100.
        if (qnBleDevice.getDeviceType() == 120 && !qnBleDevice.getOneToOne()) {
            if (qnBleDevice.useAlternateCategory()) {
                scale.setScaleCategory(121);
            } else {
                scale.setScaleCategory(120);
            }
        } else {
            scale.setScaleCategory(qnBleDevice.getOneToOne() ? 124 : (qnBleDevice.isSupportWifi() ? 130 : 100));
        }


        // This routes type 120 devices and one-to-one devices to the broadcast service in the else
        // branch. Everything else is a connection-based scale.
        if (qnBleDevice.getDeviceType() != 120 && !qnBleDevice.getOneToOne()) {
            if (qnBleDevice.getDeviceType() == 140) {
                if (connectionDispatcher != null) {
                    QNWiFiConfig wiFiConfig = connectionDispatcher.getWiFiConfig();
                    // WiFi details are attached only when a WiFi config was stored earlier. The
                    // OTA URL and encryption come from a freshly built QNUserScaleConfig, not from
                    // the caller.
                    if (wiFiConfig != null) {
                        QNUserScaleConfig userScaleConfig = new QNUserScaleConfig();
                        WSPWiFIInfo wspwiFIInfo = new WSPWiFIInfo();
                        wspwiFIInfo.setWifiName(wiFiConfig.getSsid());
                        wspwiFIInfo.setWifiPassword(wiFiConfig.getPwd());
                        wspwiFIInfo.setServerUrl(wiFiConfig.getServeUrl());
                        wspwiFIInfo.setFotaUrl(userScaleConfig.getOtaUrl());
                        wspwiFIInfo.setEncryptionKey(userScaleConfig.getEncryption());
                        scale.setWspWiFIInfo(wspwiFIInfo);
                    }
                }
                scale.setScaleCategory(qnBleDevice.getDecoderDeviceType());

                scale.setSupportWSPReadDeviceInfo(qnBleDevice.isSupportReadDeviceInfo());


                // The stored algorithm combines the user's athlete type with the algorithm chosen
                // above.
                user.setAlgorithm(AlgorithmUtils.resolveAlgorithm(user.getAthleteType(), algorithmId));
                user.setNeedSyncUserInfo(true);
                user.setVisitorMode(true);

                scale.setUseResistanceEncrypt(qnBleDevice.isSupportEncryptRes());
                if (qnBleDevice.isSupportEightElectrodes()) {
                    scale.setSupportWSPEight(true);
                    // Eight-electrode support replaces the algorithm just resolved for the user
                    // with 7.
                    user.setAlgorithm(7);
                }
                if (qnBleDevice.isVaScale()) {
                    scale.setSupportVisitorResistanceAdjust(true);

                    user.setChangeScaleBodyAge(qnUser.isAdjustBodyAge());
                    scale.setSupportChangeScaleBodyAge(qnBleDevice.isSupportAdjustBodyAge());
                    scale.setVaSupportBabyMeasure(qnBleDevice.isSupportBabyCarryingModel());
                    scale.setVaSupportBuzzer(qnBleDevice.isSupportBuzzer());

                    ScaleVAManagerService.getInstance(context).startConnect(context, scale, user);
                    // The scale and user passed to the VA service are kept for later use by this
                    // instance.
                    vaScale = scale;
                    vaUser = user;

                    Logger.d("QNBleApi-qnsdkX-2.21.5", "connectDevice--开启va蓝牙体脂秤连接服务");

                } else if (qnBleDevice.isOldWspScale()) {
                    scale.setSupportIdentifyWeight(qnBleDevice.isSupportUpdateIdentifyWeight());

                    //其他wsp
                    scale.setSupportVisitorResistanceAdjust(qnBleDevice.isSupportVisitorAdjust());
                    ScaleWspBleService.start(context, scale, user);
                    Logger.d("QNBleApi-qnsdkX-2.21.5", "connectDevice--开启wsp蓝牙体脂秤连接服务");
                } else if (qnBleDevice.isNewWspScale()) {
                    scale.setSupportIdentifyWeight(qnBleDevice.isSupportUpdateIdentifyWeight());

                    //其他wsp
                    scale.setSupportVisitorResistanceAdjust(qnBleDevice.isSupportVisitorAdjust());
                    ScaleNewWspService.start(context, scale, user);
                    Logger.d("QNBleApi-qnsdkX-2.21.5", "connectDevice--开启新版wsp蓝牙体脂秤连接服务");
                } else {
                    Logger.e("QNBleApi-qnsdkX-2.21.5", "connectDevice--连接不支持的设备!");
                    // This path returns without calling the callback, so the caller receives no
                    // result and lastStatus keeps its previous value.
                    return;
                }


            } else {
                // This branch only logs and starts no service, yet the method still falls through
                // and reports OK.
                if (qnBleDevice.isBlockedScale()) {
                    try {
                        Logger.e("QNBleApi-qnsdkX-2.21.5", "connectDevice--开启蓝牙乐福秤连接服务,但是该版本已经屏蔽此功能");
                    } catch (Exception e) {
                        Logger.e("QNBleApi-qnsdkX-2.21.5", "connectDevice--乐福秤连接服务不存在");
                    }
                } else if (qnBleDevice.getDeviceType() == 160) {

                    scale.setScaleCategory(qnBleDevice.getDecoderDeviceType());

                    HeightScaleBleService.start(context, scale, user);
                    Logger.d("QNBleApi-qnsdkX-2.21.5", "connectDevice--开启身高一体机连接服务");
                } else {
                    scale.setScaleCategory(qnBleDevice.getDecoderDeviceType());
                    // Decoder type 127 forces algorithm 7 on both the scale and the user, whatever
                    // was selected above.
                    if (qnBleDevice.getDecoderDeviceType() == 127) {
                        scale.setAlgorithm(7);
                        user.setAlgorithm(7);
                    }
                    ScaleBleService.start(context, scale, user);
                    Logger.d("QNBleApi-qnsdkX-2.21.5", "connectDevice--开启蓝牙体脂秤连接服务");
                }
            }
        } else {
            QNConfig qnConfig = ConfigStore.getInstance().getConfig();
            boolean isNotCheckGPS = false;
            if (qnConfig != null) {
                isNotCheckGPS = qnConfig.isNotCheckGPS();
                if (qnConfig.isEnhanceBleBroadcast()) {
                    startAdvertising(qnConfig);
                }
                // The duration is reset only after startAdvertising has been given the config.
                // This means the advertising call receives the configured duration.
                qnConfig.setDuration(0);
            }

            // In Android 12 mode the GPS check is always skipped, overriding the config flag.
            if (BleUtils.isRunOnAndroid12Mode(context)) {
                //Android 12 模式下不需要判断gps
                isNotCheckGPS = true;
            }
            //广播
            ScaleBroadcastService.start(context, scale, user, isNotCheckGPS);
            Logger.d("QNBleApi-qnsdkX-2.21.5", "connectDevice--开启蓝牙广播秤连接服务");
        }

        lastStatus = CheckStatus.OK;
        callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
        Logger.d("QNBleApi-qnsdkX-2.21.5", "connectDevice--蓝牙连接服务开启成功,开始连接");
    }


    /**
     * 设置wifi连接秤(只对双模秤有效)
     *
     * @param qnUser      用户资料
     * @param callback    蓝牙体脂秤连接状态结果
     * @param qnBleDevice 蓝牙体脂设备
     * @param wifiConfig  双模秤设置的wifi参数
     */
    public void connectDeviceSetWiFi(QNBleDevice qnBleDevice, QNUser qnUser,
                                     QNWiFiConfig wifiConfig, QNResultCallback callback) {
        //检查wsp用户的参数是否合法
        if (qnBleDevice.getDeviceType() == 140 && wifiConfig.checkServerVail()) {
            CheckStatus status = CheckStatus.ERROR_WIFI_PARAMS;
            callback.onResult(status.getCode(), status.getMsg());
            Logger.e("QNBleApi-qnsdkX-2.21.5", "connectDeviceSetWiFi--参数错误，是wsp双模秤，但是wifi信息不对："
                    + CheckStatus.ERROR_DEVICE_TYPE.getMsg() + "  serveUrl：" + wifiConfig.getServeUrl());
            return;
        }
        //这个秤不是双模秤
        if (!qnBleDevice.isSupportWifi()) {
            CheckStatus status = CheckStatus.ERROR_DEVICE_TYPE;
            callback.onResult(status.getCode(), status.getMsg());
            Logger.e("QNBleApi-qnsdkX-2.21.5", "connectDeviceSetWiFi--设备异常，非双模称："
                    + status.getMsg());
            return;
        }

        //初步检查wifi参数
        if (!wifiConfig.checkPWDVail() || !wifiConfig.checkSSIDVail()) {
            CheckStatus status = CheckStatus.ERROR_WIFI_PARAMS;
            callback.onResult(status.getCode(), status.getMsg());
            Logger.e("QNBleApi-qnsdkX-2.21.5", "connectDeviceSetWiFi--参数错误：" + status.getMsg());
            return;
        }

        // The WiFi config is stored before connectDevice runs, because the type 140 branch reads
        // it back through getWiFiConfig. It stays stored even if connectDevice then rejects the
        // call.
        connectionDispatcher.setWiFiConfig(wifiConfig);

        //wifi参数合法，连接设备
        connectDevice(qnBleDevice, qnUser, callback);
    }

    public void connectRulerDevice(QNBleRulerDevice qnBleDevice, QNResultCallback callback) {
        // Only the ruler listener is checked. Initialization and the device argument are not
        // checked before connecting.
        if (rulerListener == null) {
            Logger.e("QNBleApi-qnsdkX-2.21.5", "connectRulerDevice--BleRulerListener==null");
            callback.onResult((lastStatus = CheckStatus.ERROR_MISS_DATA_LISTENER).getCode(), lastStatus.getMsg());
            return;
        }

        this.rulerDevice = qnBleDevice;
        rulerListener.setDevice(qnBleDevice);

        TapeUser tapeUser = new TapeUser();
        tapeUser.setUserId("");
        tapeUser.setMac(qnBleDevice.getMac());
        tapeUser.setInternalModel(qnBleDevice.getModeId());
        tapeUser.setBluetoothName(qnBleDevice.getBluetoothName());

        TapeBleService.start(context, tapeUser);
        lastStatus = CheckStatus.OK;
        callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
        Logger.d("QNBleApi-qnsdkX-2.21.5", "connectRulerDevice--蓝牙连接服务开启成功,开始连接");
    }

}
