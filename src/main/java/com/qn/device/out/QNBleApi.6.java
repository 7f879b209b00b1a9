package com.qn.device.out;
import android.content.Context;
import android.text.TextUtils;
import com.qingniu.scale.config.ScaleConfigManager;
import com.qingniu.scale.config.WspUserDeleteConfig;
import com.qingniu.scale.measure.ble.va.ScaleVAManagerService;
import com.qingniu.scale.model.BleScale;
import com.qingniu.scale.model.BleScaleConfig;
import com.qingniu.scale.model.BleUser;
import com.qingniu.scale.model.WSPWiFIInfo;
import com.qingniu.scale.model.WspOTAInfo;
import com.qingniu.scale.wsp.ble.ScaleNewWspService;
import com.qingniu.scale.wsp.ble.ScaleWspBleService;
import com.qingniu.scale.wsp.model.send.VisitUser;
import com.qn.device.constant.CheckStatus;
import com.qn.device.constant.QNUnit;
import com.qn.device.listener.QNResultCallback;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import qnsdk.core.internal.ble.BleConnectionDispatcher;
import qnsdk.core.internal.manager.ConfigStore;
import qnsdk.core.internal.manager.UnitConverter;
import qnsdk.core.internal.util.AlgorithmUtils;
import qnsdk.core.internal.util.CoordinateUtils;
import qnsdk.core.internal.util.DebugInfo;
import qnsdk.core.internal.util.QNLogger;
import qnsdk.core.internal.util.WeightUtils;

public class QNBleApi implements QNUnit {
    static CheckStatus lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
    static boolean sdkInitialized;
    private final Context context;
    private BleConnectionDispatcher bleConnectionDispatcher;
    private DataEventReceiver dataEventReceiver;
    private ScaleEventReceiver scaleEventReceiver;
    private OtaCallbackHolder otaCallbackHolder;
    private QNBleDevice device;
    private QNUser currentUser;
    private WSPWiFIInfo wifiInfo;

    /**
     * Validation order matters: each rejection reports through resultCallback and returns before
     * any state is touched, up to the point where device and user are stored. A null callback is
     * only logged, since there is nowhere to report to.
     */
    public void connectWspDevice(QNBleDevice bleDevice, QNWspConfig wspConfig, QNResultCallback resultCallback) {
        if (resultCallback == null) {
            QNLogger.error("QNBleApi-qnsdkX-2.21.5", "connectWspDevice--callback==null");
            return;
        }

        if (!sdkInitialized) {
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            resultCallback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            QNLogger.error("QNBleApi-qnsdkX-2.21.5", "connectWspDevice--还未初始化就调用了此方法");
            return;
        }

        if (bleDevice == null || TextUtils.isEmpty(bleDevice.getMac())) {
            QNLogger.error("QNBleApi-qnsdkX-2.21.5", "connectWspDevice--device==null");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            resultCallback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }

        if (wspConfig == null) {
            QNLogger.error("QNBleApi-qnsdkX-2.21.5", "QNWspConfig--config==null");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            resultCallback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }

        // 140: WSP dual-mode scale
        if (bleDevice.getDeviceType() != 140) {
            CheckStatus errorType = CheckStatus.ERROR_DEVICE_TYPE;
            resultCallback.onResult(errorType.getCode(), errorType.getMsg());
            QNLogger.error("QNBleApi-qnsdkX-2.21.5", "connectWspDevice--设备异常，该方法只支持wsp双模秤：" + errorType.getMsg());
            return;
        }

        // isChange and isRegist are mutually exclusive only for non-visitor configs. With
        // isVisitor set, both may be true and visitor mode wins further down.
        if (!wspConfig.isVisitor()) {
            if (wspConfig.isChange() && wspConfig.isRegist()) {
                QNLogger.error("QNBleApi-qnsdkX-2.21.5", "connectWspDevice-isChange属性和isRegist属性，只允许其中一个为true");
                CheckStatus errorType = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                resultCallback.onResult(errorType.getCode(), errorType.getMsg());
                return;
            }
        }

        if (dataEventReceiver == null) {
            QNLogger.error("QNBleApi-qnsdkX-2.21.5", "connectWspDevice--mDataEventReceiver==null");
            lastStatus = CheckStatus.ERROR_MISS_DATA_LISTENER;
            resultCallback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }

        if (scaleEventReceiver == null) {
            QNLogger.error("QNBleApi-qnsdkX-2.21.5", "connectWspDevice--mScaleEventReceiver==null");
            lastStatus = CheckStatus.ERROR_MISS_DATA_LISTENER;
            resultCallback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }

        QNBleOTAConfig otaCfg = wspConfig.getOtaConfig();
        // An OTA config is only accepted when an OTA listener was registered beforehand, so
        // progress has somewhere to go.
        if (otaCfg != null && otaCallbackHolder == null) {
            QNLogger.error("QNBleApi-qnsdkX-2.21.5", "connectWspDevice--mQNBleOTAEventReceiver==null");
            lastStatus = CheckStatus.ERROR_MISS_DATA_LISTENER;
            resultCallback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }

        if (!verifyPackageName(resultCallback)) {
            return;
        }

        BleUser targetUser;
        QNUser qnUser = wspConfig.getCurUser();
        // Without a user, a placeholder is built for network provisioning only: index and key -1,
        // birthday now, not a visitor, no user sync. qnUser is replaced too, so later code can
        // rely on it being non-null.
        if (qnUser == null) {
            targetUser = new BleUser();
            targetUser.setVisitorMode(false);
            targetUser.setNeedSyncUserInfo(false);
            targetUser.setUserIndex(-1);
            targetUser.setUserKey(-1);
            targetUser.setBirthday(new Date());
            qnUser = new QNUser();
            qnUser.applyBleUser(targetUser);
            QNLogger.info("QNBleApi-qnsdkX-2.21.5", "connectWspDevice--未设置用户信息直接进行配网");
        } else {
            targetUser = qnUser.toBleUser(qnUser, bleDevice.isUserScale());
        }

        // The device flags are inverted: measureFat true means closeMeasureBodyFat false, and
        // indicateDis true means hideIndicator false.
        targetUser.setCloseMeasureBodyFat(!qnUser.isMeasureFat());
        targetUser.setHideIndicator(!qnUser.isIndicateDis());
        targetUser.setHideWeight(wspConfig.isHideWeight());
        targetUser.setCloseHeartRate(wspConfig.isCloseHeartRate());
        targetUser.setBleTransfer(wspConfig.isBleTransfer());

        // Coordinates matter only for bow-capable devices. If either one is missing, this is
        // logged and the connection still proceeds. Valid values are reformatted in place, so the
        // caller's wspConfig is changed.
        if (bleDevice.isSupportBow()) {
            String lon = wspConfig.getLongitude();
            String lat = wspConfig.getLatitude();
            if (TextUtils.isEmpty(lon) || TextUtils.isEmpty(lat)) {
                QNLogger.info("QNBleApi-qnsdkX-2.21.5", "connectWspDevice--bow秤QNWspConfig没有同时设置经纬度");
            } else {
                if (CoordinateUtils.isValidCoordinate(lon) && CoordinateUtils.isValidCoordinate(lat)) {
                    wspConfig.setLongitude(CoordinateUtils.formatCoordinate(lon));
                    wspConfig.setLatitude(CoordinateUtils.formatCoordinate(lat));
                } else {
                    QNLogger.error("QNBleApi-qnsdkX-2.21.5", "connectWspDevice--bow秤QNWspConfig设置的经纬度格式不匹配");
                    lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                    resultCallback.onResult(lastStatus.getCode(), lastStatus.getMsg());
                }
            }
        }

        // Device and user are stored, and pushed to the receivers, before the algorithm, secret,
        // index and Wi-Fi checks below. A later rejection therefore still leaves them pointing at
        // this device.
        this.device = bleDevice;
        this.currentUser = qnUser;

        if (bleConnectionDispatcher != null) {
            bleConnectionDispatcher.setDevice(bleDevice);
        }
        if (dataEventReceiver != null) {
            dataEventReceiver.setDevice(bleDevice);
            dataEventReceiver.setUser(qnUser);
        }
        if (scaleEventReceiver != null) {
            scaleEventReceiver.setDevice(bleDevice);
            scaleEventReceiver.setUser(qnUser);
        }
        if (otaCallbackHolder != null) {
            otaCallbackHolder.setDevice(bleDevice);
        }

        // With no global config, unit 0 is converted.
        QNConfig globalConfig = ConfigStore.getInstance().getConfig();
        int scaleUnit = UnitConverter.toScaleUnit(
            globalConfig == null ? 0 : globalConfig.getUnit()
        );
        // Read-modify-write of a shared singleton config; the unit applies to every later scale
        // session, not just this one.
        BleScaleConfig scaleConfig = ScaleConfigManager.getInstance().getScaleConfig();
        scaleConfig.setScaleUnit(scaleUnit);
        ScaleConfigManager.getInstance().setScaleConfig(scaleConfig);

        BleScale bleScale = new BleScale();
        int algorithmId = AlgorithmUtils.matchAlgorithm(qnUser.getUserShape(), qnUser.getUserGoal());
        // -1 means no algorithm exists for this shape and goal combination.
        if (algorithmId == -1) {
            lastStatus = CheckStatus.ERROR_USER_SHAPE_GOAL_TYPE;
            resultCallback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            QNLogger.error("QNBleApi-qnsdkX-2.21.5", "connectWspDevice--匹配算法失败:" + lastStatus.getMsg());
            return;
        }

        // fall back to the device's own algorithm
        if (algorithmId == 0
            || algorithmId == 10) {
            algorithmId = bleDevice.getDefaultAlgorithm();
        }
        if (qnUser.isSelfhoodValid()) {
            algorithmId = qnUser.getSelfhood();
        }
        if (bleDevice.getDefaultAlgorithm() == 1) {
            algorithmId = 1;
        }
        QNLogger.debug("QNBleApi-qnsdkX-2.21.5", "selfhood:" + qnUser.getSelfhood() + " fmf: " + DebugInfo.fmf);

        bleScale.setAlgorithm(algorithmId);
        bleScale.setMac(bleDevice.getMac());
        bleScale.setModelId(bleDevice.getModeId());
        bleScale.setSupportBow(bleDevice.isSupportBow());
        // Exact, case-sensitive match on the Bluetooth name.
        if ("QardioBase X".equals(bleDevice.getBluetoothName())) {
            bleScale.setQardioScale(true);
        }
        bleScale.setLongitude(wspConfig.getLongitude());
        bleScale.setLatitude(wspConfig.getLatitude());
        bleScale.setReadSN(wspConfig.isReadSN());
        bleScale.setDelayScreenOff(wspConfig.isDelayScreenOff());
        bleScale.setSupportWSPReadSN(bleDevice.isSupportReadSN());

        if (otaCfg != null) {
            WspOTAInfo otaInfo = new WspOTAInfo();
            otaInfo.setOTAData(otaCfg.getOTAData());
            otaInfo.setOTAVer(otaCfg.getOTAVer());
            bleScale.setWspOTAInfo(otaInfo);
        }

        bleScale.setSupportWSPReadDeviceInfo(bleDevice.isSupportReadDeviceInfo());
        QNLogger.debug("QNBleApi-qnsdkX-2.21.5", "connectWspDevice--秤类型:" + bleDevice.getDeviceType());
        QNLogger.debug("QNBleApi-qnsdkX-2.21.5", "connectWspDevice--DecoderDeviceType:" + bleDevice.getDecoderDeviceType());
        bleScale.setScaleCategory(bleDevice.getDecoderDeviceType());
        // The WSP algorithm depends on athlete type as well as algorithmId. The eight-electrode
        // branch below must stay after this line, because it overwrites the result with 7.
        targetUser.setAlgorithm(AlgorithmUtils.toWspAlgorithm(targetUser.getAthleteType(), algorithmId));
        QNLogger.debug("QNBleApi-qnsdkX-2.21.5", "connectWspDevice--使用算法:" + algorithmId + ", 转化后的wsp算法：" + targetUser.getAlgorithm());

        if (bleDevice.isSupportEightElectrodes()) {
            bleScale.setSupportWSPEight(true);
            targetUser.setAlgorithm(7);
        }

        // getDeleteUsers() must not return null. An empty list leaves any list stored by an
        // earlier call in the shared WspUserDeleteConfig untouched.
        if (!wspConfig.getDeleteUsers().isEmpty()) {
            List<VisitUser> users = new ArrayList<>();
            for (Integer index : wspConfig.getDeleteUsers()) {
                VisitUser visitUser = new VisitUser();
                visitUser.setUserIndex(index);
                users.add(visitUser);
            }
            WspUserDeleteConfig.getInstance().setDeleteUser(users);
        }

        // Mode checks run only when the caller supplied a user. Visitor takes precedence over
        // regist, and regist over a fixed slot.
        if (wspConfig.getCurUser() != null) {
            if (wspConfig.isVisitor()) {
                targetUser.setVisitorMode(true);
                targetUser.setNeedSyncUserInfo(true);
            } else if (wspConfig.isRegist()) {
                // Registration lets the scale assign the slot, so the index is reset to -1. The
                // secret must lie in 1..9999, so 0 and 10000 are both rejected.
                targetUser.setUserIndex(-1);
                if (wspConfig.getCurUser().getSecret() < 1 || wspConfig.getCurUser().getSecret() > 9999) {
                    QNLogger.error("QNBleApi-qnsdkX-2.21.5", "connectWspDevice--传入的用户secret错误：" + wspConfig.getCurUser().getSecret());
                    CheckStatus errorType = CheckStatus.ERROR_WSP_USER_SECRET;
                    resultCallback.onResult(errorType.getCode(), errorType.getMsg());
                    return;
                }
            } else if (!targetUser.isVisitorMode()) {
                // A fixed slot must be 1..8. isChange then asks the scale to resync the stored
                // user info.
                if (wspConfig.getCurUser().getIndex() < 1 || wspConfig.getCurUser().getIndex() > 8) {
                    QNLogger.error("QNBleApi-qnsdkX-2.21.5", "connectWspDevice--QNWspConfig中传入的用户index错误：" + wspConfig.getCurUser().getIndex());
                    CheckStatus errorType = CheckStatus.ERROR_WSP_USER_INDEX;
                    resultCallback.onResult(errorType.getCode(), errorType.getMsg());
                    return;
                }
                if (wspConfig.isChange()) {
                    targetUser.setNeedSyncUserInfo(true);
                }
            }
        }

        // With Wi-Fi set, an SSID is required. The server URL comes from the Wi-Fi config,
        // otherwise dataUrl is copied into it. One of the two must be present.
        if (wspConfig.getWifiConfig() != null) {
            if (TextUtils.isEmpty(wspConfig.getWifiConfig().getSsid())) {
                QNLogger.error("QNBleApi-qnsdkX-2.21.5", "connectWspDevice-wifi 配置名称为null");
                CheckStatus errorType = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                resultCallback.onResult(errorType.getCode(), errorType.getMsg());
                return;
            } else if (TextUtils.isEmpty(wspConfig.getWifiConfig().getServeUrl())
                && TextUtils.isEmpty(wspConfig.getDataUrl())) {
                QNLogger.error("QNBleApi-qnsdkX-2.21.5", "connectWspDevice-dataUrl和ServeUrl 均为空");
                CheckStatus errorType = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                resultCallback.onResult(errorType.getCode(), errorType.getMsg());
                return;
            } else if (TextUtils.isEmpty(wspConfig.getWifiConfig().getServeUrl()) && !TextUtils.isEmpty(wspConfig.getDataUrl())) {
                QNLogger.info("QNBleApi-qnsdkX-2.21.5", "connectWspDevice-将dataUrl赋值给ServeUrl");
                wspConfig.getWifiConfig().setServeUrl(wspConfig.getDataUrl());
            }

            if (TextUtils.isEmpty(wspConfig.getOtaUrl())) {
                QNLogger.error("QNBleApi-qnsdkX-2.21.5", "connectWspDevice-otaUrl 为空");
                CheckStatus errorType = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                resultCallback.onResult(errorType.getCode(), errorType.getMsg());
                return;
            } else if (TextUtils.isEmpty(wspConfig.getEncryption())) {
                QNLogger.error("QNBleApi-qnsdkX-2.21.5", "connectWspDevice-encryption 为空");
                CheckStatus errorType = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                resultCallback.onResult(errorType.getCode(), errorType.getMsg());
                return;
            } else if (wspConfig.getEncryption().length() != 16) {
                QNLogger.error("QNBleApi-qnsdkX-2.21.5", "connectWspDevice-encryption密钥长度错误，长度应该为16");
                CheckStatus errorType = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                resultCallback.onResult(errorType.getCode(), errorType.getMsg());
                return;
            }

            // The built info is also kept in the wifiInfo field, replacing the previous one.
            wifiInfo = new WSPWiFIInfo();
            wifiInfo.setEncryptionKey(wspConfig.getEncryption());
            wifiInfo.setFotaUrl(wspConfig.getOtaUrl());
            wifiInfo.setServerUrl(wspConfig.getWifiConfig().getServeUrl());
            wifiInfo.setWifiPassword(wspConfig.getWifiConfig().getPwd());
            wifiInfo.setWifiName(wspConfig.getWifiConfig().getSsid());
            // password and encryption key are kept out of the log
            QNLogger.debug("QNBleApi-qnsdkX-2.21.5", "connectWspDevice-设置的WiFi信息为：" + wspConfig.getWifiConfig().getSsid()
                + ", " + wspConfig.getWifiConfig().getServeUrl());
            bleScale.setWspWiFIInfo(wifiInfo);
        } else {
            // Explicit null so the scale is not sent provisioning data for this connection.
            bleScale.setWspWiFIInfo(null);
            QNLogger.debug("QNBleApi-qnsdkX-2.21.5", "connectWspDevice-配网信息为空");
        }

        // Old and new WSP scales use separate services that share the same bleScale and targetUser
        // setup.
        if (bleDevice.isOldWspScale()) {
            bleScale.setSupportIdentifyWeight(bleDevice.isSupportUpdateIdentifyWeight());
            bleScale.setSupportVisitorResistanceAdjust(bleDevice.isSupportVisitorResistanceAdjust());
            ScaleWspBleService.start(context, bleScale, targetUser);
            QNLogger.info("QNBleApi-qnsdkX-2.21.5", "connectWspDevice--开启wsp蓝牙体脂秤连接服务");
        } else if (bleDevice.isNewWspScale()) {
            bleScale.setSupportIdentifyWeight(bleDevice.isSupportUpdateIdentifyWeight());
            bleScale.setSupportVisitorResistanceAdjust(bleDevice.isSupportVisitorResistanceAdjust());
            ScaleNewWspService.start(context, bleScale, targetUser);
            QNLogger.info("QNBleApi-qnsdkX-2.21.5", "connectWspDevice--开启新版wsp蓝牙体脂秤连接服务");
        } else {
            QNLogger.error("QNBleApi-qnsdkX-2.21.5", "connectWspDevice--连接不支持的设备!");
            return;
        }

        // OK is reported only after a connection service has been started; the connection itself
        // completes later.
        lastStatus = CheckStatus.OK;
        resultCallback.onResult(lastStatus.getCode(), lastStatus.getMsg());
        QNLogger.info("QNBleApi-qnsdkX-2.21.5", "connectWspDevice--蓝牙连接服务开启成功,开始连接");
    }

    /**
     * targetUnit is a QNUnit value and is mapped to the scale's unit before conversion.
     */
    public double convertWeight(double weight, int targetUnit) {
        return WeightUtils.convertWeight(weight, UnitConverter.toScaleUnit(targetUnit));
    }

    @Deprecated
    public String convertWeightWithTargetUnit(double weight, int targetUnit) {
        // Returns display text rather than a number.
        return WeightUtils.convertWeightToText(weight, UnitConverter.toScaleUnit(targetUnit));
    }

    /**
     * Deletion goes to the service that matches the decoder type of the last device passed to
     * connectWspDevice. 128, 129, 134 and 143 use the VA manager, 131 the old WSP service and 132
     * the new one.
     */
    public void deleteScaleUsers(List<Integer> userIds, QNResultCallback resultCallback) {
        boolean result = false;
        if (device != null) {
            switch (device.getDecoderDeviceType()) {
                case 128:
                case 129:
                    result = ScaleVAManagerService.getInstance(context).deleteUser(userIds);
                    break;
                case 131:
                    result = ScaleWspBleService.deleteUser(context, userIds);
                    break;
                case 132:
                    result = ScaleNewWspService.deleteUser(context, userIds);
                    break;
                case 134:
                case 143:
                    result = ScaleVAManagerService.getInstance(context).deleteUser(userIds);
                    break;
                default:
                    break;
            }
        }

        // With no stored device, an unknown type, or a service returning false, ERROR_DEVICE_TYPE
        // is reported, so these cases cannot be told apart.
        CheckStatus checkStatus = result ? CheckStatus.OK : CheckStatus.ERROR_DEVICE_TYPE;
        resultCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
    }
}
