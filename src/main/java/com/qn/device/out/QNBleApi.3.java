package com.qn.device.out;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import com.qingniu.scale.config.ScaleConfigManager;
import com.qingniu.scale.model.BleScale;
import com.qingniu.scale.model.BleScaleConfig;
import com.qingniu.scale.model.BleScaleData;
import com.qingniu.scale.model.BleUser;
import com.qingniu.scale.model.EightResistanceData;
import com.qn.device.constant.CheckStatus;
import com.qn.device.constant.QNUnit;
import com.qn.device.constant.UserGoal;
import com.qn.device.constant.UserShape;
import com.qn.device.listener.QNBleProtocolDelegate;
import com.qn.device.listener.QNResultCallback;
import com.yl.pack.YLPacker;
import java.text.SimpleDateFormat;
import java.util.Date;

import sdk.internal.common.config.ConfigStore;
import sdk.internal.common.config.UnitConverter;
import sdk.internal.common.util.AlgorithmUtils;
import sdk.internal.common.util.DateUtils;
import sdk.internal.common.util.SdkLog;
import org.json.JSONObject;

/**
 * 蓝牙API接口类。
 */
public class QNBleApi implements QNUnit {
    private final Context context;

    /**
     * Static, so it is shared by every instance and holds the outcome of the most recent check
     * from any of them.
     */
    static CheckStatus lastStatus;
    /**
     * While false, buildProtocolHandler and buildUser reject every call with ERROR_NOT_INIT_SDK.
     */
    static boolean sdkInitialized = false;

    private QNUser user;
    private QNBleDevice device;
    private DataEventReceiver dataEventReceiver;
    private ScaleEventReceiver scaleEventReceiver;

    static {
        // Until some check runs, the recorded status reports that the SDK is not initialised.
        lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
    }

    /**
     * 根据设备和用户构建协议处理器，校验结果通过callback回调，校验失败时返回null
     */
    public QNBleProtocolHandler buildProtocolHandler(QNBleDevice device, QNUser user, QNBleProtocolDelegate delegate, final QNResultCallback callback) {
        // callback must not be null: every return path of this method invokes it.
        SdkLog.info("QNBleApi-qnsdkX-2.21.5", "buildProtocolHandler---------------");

        if (!sdkInitialized) {
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            SdkLog.debug("QNBleApi-qnsdkX-2.21.5", "buildProtocolHandler------还未初始化就调用了此方法");
            return null;
        }

        if (device == null || TextUtils.isEmpty(device.getMac())) {
            SdkLog.debug("QNBleApi-qnsdkX-2.21.5", "buildProtocolHandler--device==null");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }

        if (user == null) {
            SdkLog.debug("QNBleApi-qnsdkX-2.21.5", "buildProtocolHandler--user==null");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }

        if (delegate == null) {
            SdkLog.debug("QNBleApi-qnsdkX-2.21.5", "buildProtocolHandler--delegate==null");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }

        // Both receivers must be present before a handler can be built. Either one missing yields
        // ERROR_MISS_DATA_LISTENER.
        if (dataEventReceiver == null) {
            SdkLog.debug("QNBleApi-qnsdkX-2.21.5", "buildProtocolHandler--mDataEventReceiver==null");
            lastStatus = CheckStatus.ERROR_MISS_DATA_LISTENER;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }

        if (null == scaleEventReceiver) {
            SdkLog.debug("QNBleApi-qnsdkX-2.21.5", "buildProtocolHandler--mScaleEventReceiver==null");
            lastStatus = CheckStatus.ERROR_MISS_DATA_LISTENER;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }

        // A null result is reported as a gender error, ERROR_USER_GENDER.
        BleUser bleUser = user.toBleUser(user, device.isUserScale());
        if (bleUser == null) {
            SdkLog.debug("QNBleApi-qnsdkX-2.21.5", "buildProtocolHandler--qnUser中的性别设置异常");
            lastStatus = CheckStatus.ERROR_USER_GENDER;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }

        // The device and user are stored, and pushed into both receivers, before the shape/goal
        // check further down. A later failure with ERROR_USER_SHAPE_GOAL_TYPE still leaves them
        // replaced.
        this.device = device;
        this.user = user;
        if (dataEventReceiver != null) {
            dataEventReceiver.setDevice(device);
            dataEventReceiver.setUser(user);
        }

        if (scaleEventReceiver != null) {
            scaleEventReceiver.setDevice(device);
            scaleEventReceiver.setUser(user);
        }

        QNConfig qnConfig = ConfigStore.getInstance().getConfig();
        int scaleUnit = 0;
        // With no stored config, the scale unit is derived from unit 0.
        if (qnConfig == null) {
            scaleUnit = UnitConverter.toScaleUnit(0);
        } else {
            scaleUnit = UnitConverter.toScaleUnit(qnConfig.getUnit());
        }
        // The scale config is shared through ScaleConfigManager, so the unit written back here
        // applies beyond the handler built by this call.
        BleScaleConfig bleScaleConfig = ScaleConfigManager.getInstance().getScaleConfig();
        bleScaleConfig.setScaleUnit(scaleUnit);
        if (qnConfig != null) {
            // A height unit of 0 maps to 1 and 1 maps to 2. Any other value, or a null config,
            // leaves the previously stored height unit in place.
            if (qnConfig.getHeightUnit() == 0){
                bleScaleConfig.setHeightUnit(1);
            } else if (1 == qnConfig.getHeightUnit()){
                bleScaleConfig.setHeightUnit(2);
            }
        }
        ScaleConfigManager.getInstance().setScaleConfig(bleScaleConfig);

        BleScale bleScale = new BleScale();
        // -1 means the user's shape and goal do not form a valid pair. This mirrors the check in
        // buildUser, since the user object comes from the caller.
        int algorithm = AlgorithmUtils.getShapeGoalType(user.getUserShape(), user.getUserGoal());
        if (algorithm == -1) {
            lastStatus = CheckStatus.ERROR_USER_SHAPE_GOAL_TYPE;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            SdkLog.debug("QNBleApi-qnsdkX-2.21.5", "buildProtocolHandler--匹配算法失败:" + lastStatus.getMsg());
            return null;
        }
        //体型目标未对应到特定算法时使用设备默认算法
        if (algorithm == 0 || algorithm == 10) {
            algorithm = device.getDefaultAlgorithm();
        }
        // A valid selfhood value takes precedence over both the shape/goal algorithm and the
        // device default.
        bleScale.setAlgorithm(user.isSelfhoodValid() ? user.getSelfhood() : algorithm);
        bleScale.setMac(device.getMac());
        bleScale.setScaleCategory(device.getScaleCategory());
        bleScale.setModelId(device.getModeId());

        // Success is reported through the callback before the handler is constructed.
        lastStatus = CheckStatus.OK;
        callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
        return new QNBleProtocolHandler(bleScale, bleUser, device, delegate, context);
    }

    /**
     * 创建User对象，可用于需要传入当前用户信息的接口
     *
     * @param userId         <b style="color:red">(必填项)</b> 用户ID，不能为null
     * @param height         <b style="color:red">(必填项)</b> 用户身高
     * @param gender         <b style="color:red">(必填项)</b> 性别，有效值："male"，"female"
     * @param birthDay       <b style="color:red">(必填项)</b> 用户生日，不能为null
     * @param athleteType    <b style="color:red">(必填项)</b> 有效值：0，1
     * @param userShape      <b style="color:red">(必填项)</b> 用户体型，不能为null，且需与userGoal匹配
     * @param userGoal       <b style="color:red">(必填项)</b> 用户目标，不能为null，且需与userShape匹配
     * @param clothesWeight  <b style="color:red">(必填项)</b> 衣服的重量，不能小于0
     * @param selfhoodId     <b style="color:red">(必填项)</b> 不能小于0
     * @param touristState   <b style="color:red">(必填项)</b> 不能小于0
     * @param indicateConfig 指示配置，可为null
     * @param callback       <b style="color:red">(必填项)</b> 结果回调
     * @return <ul>
     * <li>return null，当callback == null</li>
     * <li>参数校验失败时callback回调错误码并返回null，成功时callback回调成功码并返回QNUser对象</li>
     * </ul>
     */
    public QNUser buildUser(String userId, int height, String gender, Date birthDay, int athleteType, UserShape userShape, UserGoal userGoal, double clothesWeight, int selfhoodId, int touristState, QNIndicateConfig indicateConfig, QNResultCallback callback) {
        // Without a callback there is nowhere to report, so null is returned silently and
        // lastStatus is left as it was.
        if (callback == null) {
            SdkLog.debug("QNBleApi-qnsdkX-2.21.5", "buildUser--callback==null");
            return null;
        }

        if (!sdkInitialized) {
            SdkLog.debug("QNBleApi-qnsdkX-2.21.5", "buildUser--还未初始化SDK就调用了此方法");
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }

        //校验体型，运动目标
        if (userShape == null) {
            SdkLog.debug("QNBleApi-qnsdkX-2.21.5", "buildUser--userShape==null");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }
        if (userGoal == null) {
            SdkLog.debug("QNBleApi-qnsdkX-2.21.5", "buildUser--userGoal==null");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }

        //校验性别，用户id
        if (gender == null || !(gender.equals("male") || gender.equals("female"))) {
            SdkLog.debug("QNBleApi-qnsdkX-2.21.5", "buildUser--设置gender异常;gender:" + gender);
            lastStatus = CheckStatus.ERROR_USER_GENDER;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }
        // Only null is rejected; an empty user ID passes.
        if (userId == null) {
            SdkLog.debug("QNBleApi-qnsdkX-2.21.5", "buildUser--userId==null");
            lastStatus = CheckStatus.ERROR_USER_ID_EMPTY;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }

        //校验生日
        if (birthDay == null) {
            SdkLog.debug("QNBleApi-qnsdkX-2.21.5", "buildUser--birthDay==null");
            lastStatus = CheckStatus.ERROR_USER_BIRTHDAY;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }
        if (DateUtils.compareToNow(birthDay) < 0) {
            SdkLog.debug("QNBleApi-qnsdkX-2.21.5", "buildUser--设置birthDay异常;birthDay:" + DateUtils.formatDate(birthDay));
            lastStatus = CheckStatus.ERROR_USER_BIRTHDAY;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }

        //校验运动员模式
        if (athleteType != 0 && athleteType != 1) {
            SdkLog.debug("QNBleApi-qnsdkX-2.21.5", "buildUser--模式设置参数异常");
            lastStatus = CheckStatus.ERROR_USER_ATHLETE_TYPE;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }

        //校验体型目标是否匹配
        if (AlgorithmUtils.getShapeGoalType(userShape, userGoal) == -1) {
            SdkLog.debug("QNBleApi-qnsdkX-2.21.5", "buildUser--算法匹配失败:" + "userShape:" + userShape.getCode() + ";userGoal:" + userGoal.getCode());
            lastStatus = CheckStatus.ERROR_USER_SHAPE_GOAL_TYPE;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }


        //校验衣服重量
        if (clothesWeight < 0 ) {
            SdkLog.debug("QNBleApi-qnsdkX-2.21.5", "buildUser--clothesWeight小于0:" + clothesWeight);
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }

        //校验选中的第几号
        if (selfhoodId < 0) {
            SdkLog.debug("QNBleApi-qnsdkX-2.21.5", "buildUser--index:" + selfhoodId);
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }

        //校验游客状态
        if (touristState < 0) {
            SdkLog.debug("QNBleApi-qnsdkX-2.21.5", "buildUser--secret:" + touristState);
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }

        QNUser qNUser = new QNUser().init(userId, height, gender, birthDay, athleteType, userShape, userGoal, clothesWeight, selfhoodId, touristState, indicateConfig);
        CheckStatus status = CheckStatus.OK;
        callback.onResult(status.getCode(), status.getMsg());
        return qNUser;
    }

    /**
     * 创建User对象，indicateConfig为null
     *
     * @param userId        <b style="color:red">(必填项)</b> 用户ID，不能为null
     * @param height        <b style="color:red">(必填项)</b> 用户身高
     * @param gender        <b style="color:red">(必填项)</b> 性别，有效值："male"，"female"
     * @param birthDay      <b style="color:red">(必填项)</b> 用户生日，不能为null
     * @param athleteType   <b style="color:red">(必填项)</b> 有效值：0，1
     * @param userShape     <b style="color:red">(必填项)</b> 用户体型，不能为null
     * @param userGoal      <b style="color:red">(必填项)</b> 用户目标，不能为null
     * @param clothesWeight <b style="color:red">(必填项)</b> 衣服的重量，不能小于0
     * @param selfhoodId    <b style="color:red">(必填项)</b> 不能小于0
     * @param touristState  <b style="color:red">(必填项)</b> 不能小于0
     * @param callback      <b style="color:red">(必填项)</b> 结果回调
     * @return 校验失败或callback == null时返回null，否则返回QNUser对象
     */
    public QNUser buildUser(String userId, int height, String gender, Date birthDay, int athleteType, UserShape userShape, UserGoal userGoal, double clothesWeight, int selfhoodId, int touristState, QNResultCallback callback) {
        return buildUser(userId, height, gender, birthDay, athleteType, userShape, userGoal, clothesWeight, selfhoodId, touristState, null, callback);
    }

    /**
     * 创建User对象，selfhoodId与touristState为0
     *
     * @param userId        <b style="color:red">(必填项)</b> 用户ID，不能为null
     * @param height        <b style="color:red">(必填项)</b> 用户身高
     * @param gender        <b style="color:red">(必填项)</b> 性别，有效值："male"，"female"
     * @param birthDay      <b style="color:red">(必填项)</b> 用户生日，不能为null
     * @param athleteType   <b style="color:red">(必填项)</b> 有效值：0，1
     * @param userShape     <b style="color:red">(必填项)</b> 用户体型，不能为null
     * @param userGoal      <b style="color:red">(必填项)</b> 用户目标，不能为null
     * @param clothesWeight <b style="color:red">(必填项)</b> 衣服的重量，不能小于0
     * @param callback      <b style="color:red">(必填项)</b> 结果回调
     * @return 校验失败或callback == null时返回null，否则返回QNUser对象
     */
    public QNUser buildUser(String userId, int height, String gender, Date birthDay, int athleteType, UserShape userShape, UserGoal userGoal, double clothesWeight, QNResultCallback callback) {
        // Zero passes the non-negative checks on selfhoodId and touristState.
        return buildUser(userId, height, gender, birthDay, athleteType, userShape, userGoal, clothesWeight, 0, 0, callback);
    }

    /**
     * 创建User对象，衣服重量为0
     *
     * @param userId      <b style="color:red">(必填项)</b> 用户ID，不能为null
     * @param height      <b style="color:red">(必填项)</b> 用户身高
     * @param gender      <b style="color:red">(必填项)</b> 性别，有效值："male"，"female"
     * @param birthDay    <b style="color:red">(必填项)</b> 用户生日，不能为null
     * @param athleteType <b style="color:red">(必填项)</b> 有效值：0，1
     * @param userShape   <b style="color:red">(必填项)</b> 用户体型，不能为null
     * @param userGoal    <b style="color:red">(必填项)</b> 用户目标，不能为null
     * @param callback    <b style="color:red">(必填项)</b> 结果回调
     * @return 校验失败或callback == null时返回null，否则返回QNUser对象
     */
    public QNUser buildUser(String userId, int height, String gender, Date birthDay, int athleteType, UserShape userShape, UserGoal userGoal, QNResultCallback callback) {
        return buildUser(userId, height, gender, birthDay, athleteType, userShape, userGoal, 0.0, 0, 0, callback);
    }

    /**
     * 创建User对象，体型为UserShape.SHAPE_NONE，目标为UserGoal.GOAL_NONE
     *
     * @param userId      <b style="color:red">(必填项)</b> 用户ID，不能为null
     * @param height      <b style="color:red">(必填项)</b> 用户身高
     * @param gender      <b style="color:red">(必填项)</b> 性别，有效值："male"，"female"
     * @param birthDay    <b style="color:red">(必填项)</b> 用户生日，不能为null
     * @param athleteType <b style="color:red">(必填项)</b> 有效值：0，1
     * @param callback    <b style="color:red">(必填项)</b> 结果回调
     * @return 校验失败或callback == null时返回null，否则返回QNUser对象
     */
    public QNUser buildUser(String userId, int height, String gender, Date birthDay, int athleteType, QNResultCallback callback) {
        return buildUser(userId, height, gender, birthDay, athleteType, UserShape.SHAPE_NONE, UserGoal.GOAL_NONE, 0.0, 0, 0, callback);
    }

    /**
     * 创建User对象，athleteType为0
     *
     * @param userId    <b style="color:red">(必填项)</b> 用户ID，不能为null
     * @param height    <b style="color:red">(必填项)</b> 用户身高
     * @param gender    <b style="color:red">(必填项)</b> 性别，有效值："male"，"female"
     * @param birthDay  <b style="color:red">(必填项)</b> 用户生日，不能为null
     * @param userShape <b style="color:red">(必填项)</b> 用户体型，不能为null
     * @param userGoal  <b style="color:red">(必填项)</b> 用户目标，不能为null
     * @param callback  <b style="color:red">(必填项)</b> 结果回调
     * @return 校验失败或callback == null时返回null，否则返回QNUser对象
     */
    public QNUser buildUser(String userId, int height, String gender, Date birthDay, UserShape userShape, UserGoal userGoal, QNResultCallback callback) {
        return buildUser(userId, height, gender, birthDay, 0, userShape, userGoal, 0.0, 0, 0, callback);
    }

    /**
     * 创建User对象，athleteType为0，体型为UserShape.SHAPE_NONE，目标为UserGoal.GOAL_NONE
     *
     * @param userId   <b style="color:red">(必填项)</b> 用户ID，不能为null
     * @param height   <b style="color:red">(必填项)</b> 用户身高
     * @param gender   <b style="color:red">(必填项)</b> 性别，有效值："male"，"female"
     * @param birthDay <b style="color:red">(必填项)</b> 用户生日，不能为null
     * @param callback <b style="color:red">(必填项)</b> 结果回调
     * @return 校验失败或callback == null时返回null，否则返回QNUser对象
     */
    public QNUser buildUser(String userId, int height, String gender, Date birthDay, QNResultCallback callback) {
        return buildUser(userId, height, gender, birthDay, 0, UserShape.SHAPE_NONE, UserGoal.GOAL_NONE, 0.0, 0, 0, callback);
    }

    /**
     * 根据hmac数据计算测量结果，出错时返回null
     *
     * @param qnUser  用户
     * @param hex     本次测量的hmac
     * @param lastHex 上一次八电极测量的hmac，四电极数据时必须为null
     * @return 测量结果
     */
    public QNScaleData calculateScaleDataByHmac(QNUser qnUser, String hex, String lastHex) {
        // Every failure lands in the catch and returns null: a null parsed device, a bad JSON key,
        // a date parse error, or a rejected lastHex. Callers cannot tell the causes apart, and
        // lastStatus is never touched here.
        try {
            SdkLog.debug("QNBleApi-qnsdkX-2.21.5", "culateScaleDataByHmac   传入user " + qnUser);
            SdkLog.debug("QNBleApi-qnsdkX-2.21.5", "culateScaleDataByHmac   传入hmac " + hex);
            SdkLog.debug("QNBleApi-qnsdkX-2.21.5", "culateScaleDataByHmac   传入lastHmac " + lastHex);

            QNScaleData qnScaleData = null;
            QNBleDevice currentDevice = ScaleDataHelper.parseDevice(hex);
            BleUser bleUser = ScaleDataHelper.toBleUser(qnUser, currentDevice.isUserScale());
            int method = ScaleDataHelper.getMethod(qnUser, currentDevice);
            String json = YLPacker.unpack(hex);
            JSONObject jsonObject = new JSONObject(json);
            // "eight_flag", "weight", "measure_time", "resistance_50" and "resistance_500" are
            // required, and getInt/getDouble/get throw when they are absent. "heart_rate" and
            // "stature" are optional: a missing heart rate becomes 0 and a missing stature becomes
            // NaN.
            boolean eightFlag = jsonObject.getInt("eight_flag") == 1;
            double weight = jsonObject.getDouble("weight");
            Object obj = jsonObject.get("measure_time");
            Date measureTime;
            // measure_time is accepted as "yyyy-MM-dd HH:mm:ss" text, read in the device's default
            // time zone, or as epoch seconds, for example 60 becomes 60000 ms. A number sent as a
            // JSON string goes to the text parser and throws.
            if (obj instanceof String) {
                measureTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse((String) obj);
            } else {
                measureTime = new Date(Long.valueOf(obj.toString()) * 1000);
            }

            int resistance50 = jsonObject.getInt("resistance_50");
            int resistance500 = jsonObject.getInt("resistance_500");
            int hr = jsonObject.optInt("heart_rate");
            double stature = jsonObject.optDouble("stature");

            BleScaleData bleScaleData = new BleScaleData();
            bleScaleData.setWeight(weight);
            bleScaleData.setResistance50(resistance50);
            bleScaleData.setResistance500(resistance500);
            bleScaleData.setTrueResistance50(resistance50);
            bleScaleData.setTrueResistance500(resistance500);
            bleScaleData.setHeartRate(hr);
            bleScaleData.setMethod(method);
            bleScaleData.setHeight(stature);
            bleScaleData.setMac(currentDevice.getMac());
            bleScaleData.setMeasureTime(measureTime);

            if (eightFlag) {
                // lastHex is optional for an eight-electrode measurement. When given, it must
                // itself be eight-electrode and must carry a "method" key, otherwise null is
                // returned before any calculation.
                if (!TextUtils.isEmpty(lastHex)) {
                    JSONObject lastJsonObject = new JSONObject(YLPacker.unpack(lastHex));
                    boolean lastEightFlag = lastJsonObject.optInt("eight_flag") == 1;
                    if (!lastEightFlag) {
                        SdkLog.debug("QNBleApi-qnsdkX-2.21.5", "culateScaleDataByHmac 八电极数据计算 lastEightHmac必须也是八电极的!");
                        return null;
                    }
                    if (!lastJsonObject.has("method")) {
                        SdkLog.debug("QNBleApi-qnsdkX-2.21.5", "culateScaleDataByHmac 八电极数据计算 lastEightHmac必须是测量数据!");
                        return null;
                    }
                }

                // This overrides the method from getMethod for every eight-electrode calculation.
                bleScaleData.setMethod(7);
                // The first argument of calcSpecialtyBodyDataFit is 1 for devices without WiFi
                // support and 0 for those with it.
                boolean afterSync = !currentDevice.isSupportWifi();
                // pair.first holds the current measurement's resistances and pair.second the
                // previous one's. Both are read field by field below, so neither may be null.
                Pair<EightResistanceData, EightResistanceData> pair = ScaleDataHelper.getResistancePair(hex, lastHex);
                EightResistanceData eightResistanceData = pair.first;
                EightResistanceData lastEightResistanceData = pair.second;

                // 八电极数据计算
                bleScaleData.calcSpecialtyBodyDataFit(afterSync ? 1 : 0, bleUser.getHeight(), bleUser.getGender(), bleUser.calcAge(),
                        eightResistanceData.getWeight(), eightResistanceData.getResistanceRH20(), eightResistanceData.getResistanceLH20(),
                        eightResistanceData.getResistanceT20(), eightResistanceData.getResistanceRF20(), eightResistanceData.getResistanceLF20(),
                        eightResistanceData.getResistanceRH100(), eightResistanceData.getResistanceLH100(), eightResistanceData.getResistanceT100(),
                        eightResistanceData.getResistanceRF100(), eightResistanceData.getResistanceLF100(), lastEightResistanceData.getWeight(),
                        lastEightResistanceData.getResistanceRH20(), lastEightResistanceData.getResistanceLH20(), lastEightResistanceData.getResistanceT20(),
                        lastEightResistanceData.getResistanceRF20(), lastEightResistanceData.getResistanceLF20(), lastEightResistanceData.getResistanceRH100(),
                        lastEightResistanceData.getResistanceLH100(), lastEightResistanceData.getResistanceT100(), lastEightResistanceData.getResistanceRF100(),
                        lastEightResistanceData.getResistanceLF100(), 0, eightResistanceData.getTimestamp(), lastEightResistanceData.getTimestamp());

                qnScaleData = new QNScaleData();
                String resistance;
                // The device-supplied "origin_resistances" string wins when present. Otherwise 11
                // comma-separated values are rebuilt in the order LH, RH, LF, RF, T at 20, then
                // the same five at 100, then weight. This order differs from the RH-first argument
                // order of calcSpecialtyBodyDataFit, so keep it as written when editing either.
                if (jsonObject.has("origin_resistances")) {
                    resistance = jsonObject.getString("origin_resistances");
                } else {
                    resistance = eightResistanceData.getResistanceLH20()
                            + "," + eightResistanceData.getResistanceRH20()
                            + "," + eightResistanceData.getResistanceLF20()
                            + "," + eightResistanceData.getResistanceRF20()
                            + "," + eightResistanceData.getResistanceT20()
                            + "," + eightResistanceData.getResistanceLH100()
                            + "," + eightResistanceData.getResistanceRH100()
                            + "," + eightResistanceData.getResistanceLF100()
                            + "," + eightResistanceData.getResistanceRF100()
                            + "," + eightResistanceData.getResistanceT100()
                            + "," + eightResistanceData.getWeight();
                }
                qnScaleData.setCur_origin_resistances(resistance);

                qnScaleData.convertData(currentDevice, bleScaleData, qnUser);
            } else {
                // A four-electrode measurement rejects any non-null lastHex, even an empty string.
                // The eight-electrode branch treats an empty lastHex the same as null.
                if (null != lastHex) {
                    SdkLog.debug("QNBleApi-qnsdkX-2.21.5", "culateScaleDataByHmac 四电极数据计算 不允许传入lastEightHmac !");
                    return null;
                }
                // normal four electrode data
                if (stature > 0) {
                    int height = bleUser.getHeight();
                    bleUser.setHeight((int) stature);
                    bleScaleData.init(method, bleUser, 0);
                    bleUser.setHeight(height);
                    // The device BMI overrides the computed one only on the stature path. A
                    // non-numeric "bmi" value becomes NaN rather than failing.
                    if (jsonObject.has("bmi")) {
                        bleScaleData.setBmi(jsonObject.optDouble("bmi"));
                    }
                } else {
                    bleScaleData.init(method, bleUser, 0);
                }
                qnScaleData = new QNScaleData();
                qnScaleData.convertData(currentDevice, bleScaleData, qnUser);
            }
            return qnScaleData;
        } catch (Exception e) {
            e.printStackTrace();
            SdkLog.debug("QNBleApi-qnsdkX-2.21.5", "culateScaleDataByHmac出错" + e);
            return null;
        }
    }

}
