package com.qn.device.out;
import android.content.Context;
import android.text.TextUtils;
import com.qingniu.scale.config.ScaleConfigManager;
import com.qingniu.scale.config.WspUserDeleteConfig;
import com.qingniu.scale.measure.ble.va.ScaleVAManagerService;
import com.qingniu.scale.model.BleScale;
import com.qingniu.scale.model.BleScaleConfig;
import com.qingniu.scale.model.BleUser;
import com.qingniu.scale.model.VaCustomConfig;
import com.qingniu.scale.model.WSPWiFIInfo;
import com.qingniu.scale.model.WspCustomConfig;
import com.qingniu.scale.model.WspOTAInfo;
import com.qingniu.scale.model.vaconfig.Buzzer;
import com.qingniu.scale.model.vaconfig.VaScaleConfig;
import com.qingniu.scale.wsp.ble.ScaleNewWspService;
import com.qingniu.scale.wsp.ble.ScaleWspBleService;
import com.qingniu.scale.wsp.model.send.VisitUser;
import com.qn.device.constant.CheckStatus;
import com.qn.device.constant.QNAreaType;
import com.qn.device.constant.QNBuzzerMode;
import com.qn.device.constant.QNUnit;
import com.qn.device.listener.QNResultCallback;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import qnsdk.core.impl.connect.BleConnectionDispatcher;
import qnsdk.core.impl.util.AlgorithmUtils;
import qnsdk.core.impl.util.DebugInfo;
import qnsdk.core.impl.util.QNLogger;
import qnsdk.core.impl.config.ConfigStore;
import qnsdk.core.impl.config.UnitConverter;

public class QNBleApi implements QNUnit {

    static boolean sdkInitialized;
    static CheckStatus lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;

    private final Context context;
    private ScaleEventReceiver scaleEventReceiver;
    private DataEventReceiver dataEventReceiver;
    private BleConnectionDispatcher bleConnectionDispatcher;
    private OtaCallbackHolder otaCallbackHolder;

    private BleScale lastBleScale;
    private BleUser lastBleUser;

    private QNBleDevice device;
    private WSPWiFIInfo wifiInfo;
    private QNUser currentUser;

    /**
     * 连接用户管理秤：校验参数与监听后，按秤的类型开启 va、旧版 wsp 或新版 wsp 蓝牙连接服务。
     *
     * @param device   需要连接的秤
     * @param config   用户管理秤的连接配置
     * @param callback 结果回调
     */
    public void connectUserScaleDevice(QNBleDevice device, QNUserScaleConfig config, QNResultCallback callback) {
        CheckStatus status;
        // With no callback there is nowhere to report a status, so the call only logs.
        if (callback == null) {
            QNLogger.error("QNBleApi-qnsdkX-2.21.5", "connectWspDevice--callback==null");
            return;
        }
        if (!sdkInitialized) {
            status = CheckStatus.ERROR_NOT_INIT_SDK;
            lastStatus = status;
            callback.onResult(status.getCode(), status.getMsg());
            QNLogger.error("QNBleApi-qnsdkX-2.21.5", "connectWspDevice--还未初始化就调用了此方法");
            return;
        }
        if (device == null || TextUtils.isEmpty(device.getMac())) {
            QNLogger.error("QNBleApi-qnsdkX-2.21.5", "connectWspDevice--device==null");
            status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            lastStatus = status;
            callback.onResult(status.getCode(), status.getMsg());
            return;
        }
        if (config == null) {
            QNLogger.error("QNBleApi-qnsdkX-2.21.5", "QNWspConfig--config==null");
            status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            lastStatus = status;
            callback.onResult(status.getCode(), status.getMsg());
            return;
        }

        // Anything other than device type 140 is rejected before any field or receiver is changed.
        if (device.getDeviceType() != 140) {
            //只能是USER_SCALE
            status = CheckStatus.ERROR_DEVICE_TYPE;
            callback.onResult(status.getCode(), status.getMsg());
            QNLogger.error("QNBleApi-qnsdkX-2.21.5", "connectUserScaleDevice--设备异常，该方法只支持用户管理秤：" + status.getMsg());
            return;
        }
        // Visitor mode bypasses this rule; otherwise change and regist must not both be true.
        if (!config.isVisitor() && config.isChange() && config.isRegist()) {
            QNLogger.error("QNBleApi-qnsdkX-2.21.5", "connectUserScaleDevice-isChange属性和isRegist属性，只允许其中一个为true");
            status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(status.getCode(), status.getMsg());
            return;
        }
        if (dataEventReceiver == null) {
            QNLogger.error("QNBleApi-qnsdkX-2.21.5", "connectUserScaleDevice--mDataEventReceiver==null");
            status = CheckStatus.ERROR_MISS_DATA_LISTENER;
            lastStatus = status;
            callback.onResult(status.getCode(), status.getMsg());
            return;
        }
        if (scaleEventReceiver == null) {
            QNLogger.error("QNBleApi-qnsdkX-2.21.5", "connectUserScaleDevice--mScaleEventReceiver==null");
            status = CheckStatus.ERROR_MISS_DATA_LISTENER;
            lastStatus = status;
            callback.onResult(status.getCode(), status.getMsg());
            return;
        }
        QNBleOTAConfig otaConfig = config.getOtaConfig();
        if (otaConfig != null) {
            //内部监听检验
            if (otaCallbackHolder == null) {
                QNLogger.error("QNBleApi-qnsdkX-2.21.5", "connectUserScaleDevice--mQNBleOTAEventReceiver==null");
                status = CheckStatus.ERROR_MISS_DATA_LISTENER;
                lastStatus = status;
                callback.onResult(status.getCode(), status.getMsg());
                return;
            }
        }
        if (!checkInitState(callback)) {
            return;
        }
        QNUser user = config.getCurUser();
        BleUser bleUser;
        // With no user, a placeholder with index -1, key -1 and today's date as birthday goes to
        // the scale, and only network setup happens.
        if (user == null) {
            //未设置用户时只进行配网
            bleUser = new BleUser();
            bleUser.setVisitorMode(false);
            bleUser.setNeedSyncUserInfo(false);
            bleUser.setUserIndex(-1);
            bleUser.setUserKey(-1);
            bleUser.setBirthday(new Date());
            user = new QNUser();
            user.fromBleUser(bleUser);
            QNLogger.info("QNBleApi-qnsdkX-2.21.5", "connectUserScaleDevice--未设置用户信息直接进行配网");
        } else {
            bleUser = user.toBleUser(user, device.isUserScale());
        }
        // From here on, shared state changes. The device and user are pushed to the receivers
        // before the algorithm, index, secret and WiFi checks below, so a later rejection still
        // leaves these fields pointing at this call.
        this.device = device;
        currentUser = user;
        if (bleConnectionDispatcher != null) {
            bleConnectionDispatcher.setDevice(device);
        }
        if (dataEventReceiver != null) {
            dataEventReceiver.setDevice(device);
            dataEventReceiver.setUser(user);
        }
        if (scaleEventReceiver != null) {
            scaleEventReceiver.setDevice(device);
            scaleEventReceiver.setUser(user);
        }
        if (otaCallbackHolder != null) {
            otaCallbackHolder.setDevice(device);
        }
        QNConfig qnConfig = ConfigStore.getInstance().getConfig();
        // The unit comes from the stored config and falls back to 0 when none is stored. It is
        // written into the shared scale config, which affects every later connection.
        int unit = UnitConverter.toScaleUnit(qnConfig == null ? 0 : qnConfig.getUnit());
        BleScaleConfig scaleConfig = ScaleConfigManager.getInstance().getScaleConfig();
        scaleConfig.setScaleUnit(unit);
        ScaleConfigManager.getInstance().setScaleConfig(scaleConfig);
        BleScale scale = new BleScale();
        // Algorithm precedence runs in order and the last match wins. -1 rejects the call, 0 or 10
        // fall back to the device default, a valid selfhood overrides that, and a device default
        // of 1 forces 1 over everything.
        int algorithm = AlgorithmUtils.getAlgorithmByShapeGoal(user.getUserShape(), user.getUserGoal());
        if (algorithm == -1) {
            status = CheckStatus.ERROR_USER_SHAPE_GOAL_TYPE;
            lastStatus = status;
            callback.onResult(status.getCode(), status.getMsg());
            QNLogger.error("QNBleApi-qnsdkX-2.21.5", "connectUserScaleDevice--匹配算法失败:" + status.getMsg());
            return;
        }
        if (algorithm == 0 || algorithm == 10) {
            algorithm = device.getDefaultAlgorithm();
        }
        if (user.isSelfhoodValid()) {
            algorithm = user.getSelfhood();
        }
        if (device.getDefaultAlgorithm() == 1) {
            algorithm = 1;
        }
        QNLogger.debug("QNBleApi-qnsdkX-2.21.5", "传入的用户信息 " + user);
        QNLogger.debug("QNBleApi-qnsdkX-2.21.5", "fmf: " + DebugInfo.fmf);
        scale.setAlgorithm(algorithm);
        scale.setMac(device.getMac());
        scale.setModelId(device.getModeId());
        scale.setSupportBow(device.isSupportBow());
        // An exact Bluetooth name match is the only thing that sets this flag.
        if ("QardioBase X".equals(device.getBluetoothName())) {
            scale.setQardioScale(true);
        }
        scale.setDelayScreenOff(config.isDelayScreenOff());
        scale.setReadSN(config.isReadSN());
        scale.setSupportWSPReadSN(device.isSupportReadSN());
        if (otaConfig != null) {
            WspOTAInfo wspOTAInfo = new WspOTAInfo();
            wspOTAInfo.setOTAData(otaConfig.getOTAData());
            wspOTAInfo.setOTAVer(otaConfig.getOTAVer());
            scale.setWspOTAInfo(wspOTAInfo);
        }
        scale.setSupportWSPReadDeviceInfo(device.isSupportReadDeviceInfo());
        QNLogger.debug("QNBleApi-qnsdkX-2.21.5", "connectUserScaleDevice--秤类型:" + device.getDeviceType());
        QNLogger.debug("QNBleApi-qnsdkX-2.21.5", "connectUserScaleDevice--DecoderDeviceType:" + device.getScaleCategory());
        scale.setScaleCategory(device.getScaleCategory());
        // The algorithm sent to the scale is the chosen algorithm converted by the user's athlete
        // type.
        bleUser.setAlgorithm(AlgorithmUtils.convertUserScaleAlgorithm(bleUser.getAthleteType(), algorithm));
        QNLogger.debug("QNBleApi-qnsdkX-2.21.5", "connectUserScaleDevice--使用算法:" + algorithm + ", 转化后的用户管理秤算法：" + bleUser.getAlgorithm());
        // This runs after the athlete-type conversion, so eight-electrode devices always send
        // algorithm 7 whatever was chosen above.
        if (device.isSupportEightElectrodes()) {
            scale.setSupportWSPEight(true);
            bleUser.setAlgorithm(7);
        }
        // Any slot from 1 to 8 missing from the registered list is queued for deletion. For
        // example, a list holding indexes 2 and 5 queues 1, 3, 4, 6, 7 and 8, and an empty list
        // queues all eight. A null list leaves the shared delete config as it was.
        if (config.getUserlist() != null) {
            List<Integer> userIndexList = new ArrayList<>();
            for (QNUser qnUser : config.getUserlist()) {
                userIndexList.add(qnUser.getIndex());
                QNLogger.debug("QNBleApi-qnsdkX-2.21.5", "传入当前已注册用户坑位" + qnUser.getIndex());
            }
            List<Integer> allUserIndexList = Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8);
            List<Integer> deleteUserIndexList = new ArrayList<>();
            for (Integer index : allUserIndexList) {
                if (!userIndexList.contains(index)) {
                    deleteUserIndexList.add(index);
                }
            }
            List<VisitUser> deleteUserList = new ArrayList<>();
            for (Integer index : deleteUserIndexList) {
                VisitUser visitUser = new VisitUser();
                visitUser.setUserIndex(index);
                deleteUserList.add(visitUser);
                QNLogger.debug("QNBleApi-qnsdkX-2.21.5", "传入当前需删除的用户坑位" + index);
            }
            WspUserDeleteConfig.getInstance().setDeleteUser(deleteUserList);
        }
        // This must run after the slot derivation above, because a non-empty explicit delete list
        // replaces the derived one. getDeleteUsers() is read without a null check, so it must
        // return a list.
        if (!config.getDeleteUsers().isEmpty()) {
            List<VisitUser> deleteUserList = new ArrayList<>();
            for (Integer index : config.getDeleteUsers()) {
                VisitUser visitUser = new VisitUser();
                visitUser.setUserIndex(index);
                deleteUserList.add(visitUser);
            }
            // 待删除列表不为空则替换掉
            WspUserDeleteConfig.getInstance().setDeleteUser(deleteUserList);
        }
        // This tests the configured user, not the local one, so the placeholder built for the
        // no-user case skips these checks.
        if (config.getCurUser() != null) {
            if (config.isVisitor()) {
                //游客模式
                bleUser.setVisitorMode(true);
                bleUser.setNeedSyncUserInfo(true);
            } else {
                if (config.isRegist()) {
                    //注册用户
                    bleUser.setUserIndex(-1);
                    // Registration sends index -1 and requires a secret from 1 to 9999 inclusive.
                    if (config.getCurUser().getSecret() < 1 || config.getCurUser().getSecret() > 9999) {
                        QNLogger.error("QNBleApi-qnsdkX-2.21.5", "connectUserScaleDevice--传入的用户secret错误：" + config.getCurUser().getSecret());
                        status = CheckStatus.ERROR_USER_SECRET;
                        callback.onResult(status.getCode(), status.getMsg());
                        return;
                    }
                } else {
                    // Visitor mode here comes from toBleUser, not from config.isVisitor().
                    if (!bleUser.isVisitorMode()) {
                        // The index must be one of the eight slots, 1 to 8, used for the deletion
                        // list above.
                        if (config.getCurUser().getIndex() < 1 || config.getCurUser().getIndex() > 8) {
                            QNLogger.error("QNBleApi-qnsdkX-2.21.5", "connectUserScaleDevice--QNWspConfig中传入的用户index错误：" + config.getCurUser().getIndex());
                            status = CheckStatus.ERROR_USER_INDEX;
                            callback.onResult(status.getCode(), status.getMsg());
                            return;
                        }
                        if (config.isChange()) {
                            bleUser.setNeedSyncUserInfo(true);
                        }
                    }
                }
            }
        }
        // SSID, server URL, OTA URL and encryption key must all be non-empty, and the key must be
        // exactly 16 characters. The password is passed on without a check. The built info is also
        // kept in wifiInfo.
        if (config.getWifiConfig() != null) {
            if (TextUtils.isEmpty(config.getWifiConfig().getSsid())) {
                QNLogger.error("QNBleApi-qnsdkX-2.21.5", "connectUserScaleDevice-wifi 配置名称为null");
                status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                callback.onResult(status.getCode(), status.getMsg());
                return;
            }
            if (TextUtils.isEmpty(config.getWifiConfig().getServeUrl())) {
                QNLogger.error("QNBleApi-qnsdkX-2.21.5", "connectUserScaleDevice-dataUrl 为空");
                status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                callback.onResult(status.getCode(), status.getMsg());
                return;
            }
            if (TextUtils.isEmpty(config.getOtaUrl())) {
                QNLogger.error("QNBleApi-qnsdkX-2.21.5", "connectUserScaleDevice-otaUrl 为空");
                status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                callback.onResult(status.getCode(), status.getMsg());
                return;
            }
            if (TextUtils.isEmpty(config.getEncryption())) {
                QNLogger.error("QNBleApi-qnsdkX-2.21.5", "connectUserScaleDevice-encryption 为空");
                status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                callback.onResult(status.getCode(), status.getMsg());
                return;
            }
            // For example, a 15- or 17-character key is rejected here.
            if (config.getEncryption().length() != 16) {
                QNLogger.error("QNBleApi-qnsdkX-2.21.5", "connectUserScaleDevice-encryption密钥长度错误，长度应该为16");
                status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                callback.onResult(status.getCode(), status.getMsg());
                return;
            }
            wifiInfo = new WSPWiFIInfo();
            wifiInfo.setEncryptionKey(config.getEncryption());
            wifiInfo.setFotaUrl(config.getOtaUrl());
            wifiInfo.setServerUrl(config.getWifiConfig().getServeUrl());
            wifiInfo.setWifiPassword(config.getWifiConfig().getPwd());
            wifiInfo.setWifiName(config.getWifiConfig().getSsid());
            // 只记录WiFi名称，密码与密钥不写入日志
            QNLogger.debug("QNBleApi-qnsdkX-2.21.5", "connectUserScaleDevice-设置的WiFi信息为：" + config.getWifiConfig().getSsid());

            scale.setWspWiFIInfo(wifiInfo);
        } else {
            // Without a WiFi config, provisioning info is explicitly cleared on the scale.
            scale.setWspWiFIInfo(null);
            QNLogger.info("QNBleApi-qnsdkX-2.21.5", "connectUserScaleDevice-配网信息为空");
        }
        scale.setUseResistanceEncrypt(device.isSupportEncryptRes());
        if (device.isSupportBuzzer()) {
            QNLogger.info("QNBleApi-qnsdkX-2.21.5", "connectUserScaleDevice-秤端支持蜂鸣器 " + config.getBuzzerMode());
            // DEFAULT leaves the buzzer config unset. Any mode other than CLOSE or OPEN maps to
            // NO_SET.
            if (config.getBuzzerMode() != QNBuzzerMode.DEFAULT) {
                VaScaleConfig vaScaleConfig = new VaScaleConfig();
                Buzzer buzzer = config.getBuzzerMode() == QNBuzzerMode.CLOSE ? Buzzer.DISABLE :
                        (config.getBuzzerMode() == QNBuzzerMode.OPEN ? Buzzer.ENABLE : Buzzer.NO_SET);
                vaScaleConfig.setBuzzerSetting(buzzer);
                bleUser.setVaScaleConfig(vaScaleConfig);
            }
        }
        if (device.isVaScale()) {
            VaCustomConfig vaCustomConfig = new VaCustomConfig();
            vaCustomConfig.setCloseMeasureFat(config.isCloseMeasureFat());
            vaCustomConfig.setEffectDurable(config.isLongTimeValid());
            vaCustomConfig.setBabyMeasure(config.isBabyCarryingModel());
            bleUser.setVaCustomConfig(vaCustomConfig);
            // Every area code other than Asia gets fat grade 2.
            if (config.getQnAreaType() != QNAreaType.AreaTypeAsia.getCode()) {
                bleUser.setFatGrade(2);
            } else {
                bleUser.setFatGrade(1);
            }
            bleUser.setChangeScaleBodyAge(user.isAdjustBodyAge());
            scale.setSupportChangeScaleBodyAge(device.isSupportAdjustBodyAge());
            scale.setVaSupportBabyMeasure(device.isSupportBabyCarryingModel());
            scale.setVaSupportBuzzer(device.isSupportBuzzer());
            scale.setSupportVisitorResistanceAdjust(true);
            // Only the va path records the scale and user in lastBleScale and lastBleUser.
            ScaleVAManagerService.getInstance(context).startConnect(context, scale, bleUser);
            lastBleScale = scale;
            lastBleUser = bleUser;
            QNLogger.info("QNBleApi-qnsdkX-2.21.5", "connectUserScaleDevice--开启va蓝牙体脂秤连接服务");
        } else {
            WspCustomConfig wspCustomConfig = new WspCustomConfig();
            wspCustomConfig.setCloseMeasureFat(config.isCloseMeasureFat());
            wspCustomConfig.setEffectDurable(config.isLongTimeValid());
            bleUser.setWspCustomConfig(wspCustomConfig);
            // Old WSP is tested before new WSP. A device that is neither is logged and the method
            // returns without invoking the callback.
            if (device.isOldWspScale()) {
                scale.setSupportIdentifyWeight(device.isSupportUpdateIdentifyWeight());
                scale.setSupportVisitorResistanceAdjust(device.isSupportVisitorResistanceAdjust());
                ScaleWspBleService.start(context, scale, bleUser);
                QNLogger.info("QNBleApi-qnsdkX-2.21.5", "connectUserScaleDevice--开启wsp蓝牙体脂秤连接服务");
            } else if (device.isNewWspScale()) {
                scale.setSupportIdentifyWeight(device.isSupportUpdateIdentifyWeight());
                scale.setSupportVisitorResistanceAdjust(device.isSupportVisitorResistanceAdjust());
                ScaleNewWspService.start(context, scale, bleUser);
                QNLogger.info("QNBleApi-qnsdkX-2.21.5", "connectUserScaleDevice--开启新版wsp蓝牙体脂秤连接服务");
            } else {
                QNLogger.error("QNBleApi-qnsdkX-2.21.5", "connectUserScaleDevice--连接不支持的设备!");
                return;
            }
        }
        // OK means only that a connection service was started; the connection itself has not
        // completed.
        status = CheckStatus.OK;
        lastStatus = status;
        callback.onResult(status.getCode(), status.getMsg());
        QNLogger.info("QNBleApi-qnsdkX-2.21.5", "connectUserScaleDevice--蓝牙连接服务开启成功,开始连接");
    }
}
