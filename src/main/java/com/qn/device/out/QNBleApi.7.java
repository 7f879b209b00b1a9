package com.qn.device.out;
import android.content.Context;
import android.text.TextUtils;
import com.qingniu.qnble.scanner.BleScanManager;
import com.qingniu.qnble.utils.BleUtils;
import com.qingniu.scale.model.BleScale;
import com.qingniu.scale.model.BleScaleData;
import com.qingniu.scale.model.BleUser;
import com.qn.device.bean.FileData;
import com.qn.device.constant.CheckStatus;
import com.qn.device.constant.QNAreaType;
import com.qn.device.constant.QNBLEState;
import com.qn.device.constant.QNUnit;
import com.qn.device.listener.QNResultCallback;
import com.yl.pack.YLPacker;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import device.sdk.core.config.ConfigStore;
import device.sdk.core.util.DebugInfo;
import device.sdk.core.util.FileDataParser;
import device.sdk.core.util.RefAsyncTask;
import device.sdk.core.util.SdkLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry point of the SDK. Most calls report their outcome through a QNResultCallback, and a null
 * callback makes them return without reporting anything.
 */
public class QNBleApi implements QNUnit {
    private final Context context;

    private QNResultCallback initCallback;
    /**
     * Static, so every instance shares it. It holds the last status passed to a callback and
     * starts as "not initialised" until a call sets it.
     */
    static CheckStatus lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
    static boolean sdkInitialized;

    private BleScale otaBackUpBleScale;
    private BleUser otaBackUpUser;

    private String appId;

    /**
     * Checks run in this order: callback, init state, device. The callback comes first because the
     * other two failures are reported through it.
     */
    public void disconnectDevice(QNBleDevice device, QNResultCallback callback) {
        if (callback == null){
            SdkLogger.log("QNBleApi-qnsdkX-2.21.5", "disconnectDevice--callback==null");
            return;
        }
        if(!sdkInitialized){
            SdkLogger.log("QNBleApi-qnsdkX-2.21.5", "disconnectDevice--未初始化就调用了此方法");
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }

        if (device == null){
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            SdkLogger.log("QNBleApi-qnsdkX-2.21.5", "disconnectDevice--设置断开的设备为Null");
            return;
        }
        disconnectByMac(device.getMac(), callback);
    }

    public void disconnectDevice(String mac, QNResultCallback callback) {
        if (callback == null){
            SdkLogger.log("QNBleApi-qnsdkX-2.21.5", "disconnectDevice--callback==null");
            return;
        }
        if(!sdkInitialized){
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            SdkLogger.log("QNBleApi-qnsdkX-2.21.5", "disconnectDevice--还未初始化就调用了此方法");
            return;
        }

        if (TextUtils.isEmpty(mac)){
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            SdkLogger.log("QNBleApi-qnsdkX-2.21.5", "设置断开的设备mac为Null");
            return;
        }

        disconnectByMac(mac, callback);
    }

    public void disconnectRulerDevice(QNBleRulerDevice rulerDevice, QNResultCallback callback) {
        // rulerDevice must not be null, because getMac() runs before any check. An empty mac is
        // then rejected by the String overload.
        disconnectDevice(rulerDevice.getMac(), callback);
    }

    /**
     * Rebuilds scale data only if every value the caller passes matches the values packed in
     * encryptedData. Any mismatch, unpack failure or JSON error is logged and returns null.
     * measureDate must not be null; only JSONException is caught.
     */
    public QNScaleData generateScaleData(QNUser user, String model_id, double weight, int resistance50, int resistance500, int heartRate, String encryptedData, Date measureDate) {
        if (DebugInfo.isResistanceEncryptEnabled()){
            SdkLogger.log("QNBleApi-qnsdkX-2.21.5", "启用阻抗加密时不能使用此方法!");
            return null;
        }
        QNScaleStoreData storeData = new QNScaleStoreData();
        String dycryptedData = YLPacker.unpack(encryptedData);
        if (dycryptedData == null) {
            SdkLogger.log("QNBleApi-qnsdkX-2.21.5", "hmac 不合法，无法进行解析");
            return null;
        }
        JSONObject json;
        try {
            json = new JSONObject(dycryptedData);
            String hModel_id = json.getString("model_id");
            Double hWeight = json.getDouble("weight");
            Object hMeaureTime = json.get("measure_time");
            int hResistance_50 = json.getInt("resistance_50");
            int hResistance_500 = json.getInt("resistance_500");
            // optInt yields 0 when heart_rate is absent, so the caller must then pass 0 as well.
            int hHeartRate = json.optInt("heart_rate");
            String mac = json.has("mac")? json.getString("mac") : "";

            // 设备类型字段和设备用户字段
            int category = json.has("category") ? json.getInt("category"):0;
            int user_scale_flag = json.has("user_scale_flag") ?
                    QNUtils.getIntMaybeBoolean(json, "user_scale_flag") : 0;

            // A difference of exactly 0.5 kg still passes.
            if(Math.abs(hWeight-weight)>0.5){
                SdkLogger.log("QNBleApi-qnsdkX-2.21.5", "体重不一致,weight=" + weight + ",hWeight=" + hWeight);
                return null;
            }

            // The comparison string takes the same shape as the packed value. A string gets
            // "yyyy-MM-dd HH:mm:ss" in the default time zone. Anything else gets whole epoch
            // seconds, e.g. 1700000000123 ms becomes "1700000000".
            String measureTime = "";
            if (hMeaureTime instanceof String){
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                measureTime = simpleDateFormat.format(measureDate);
            }else{
                measureTime = String.valueOf(measureDate.getTime() / 1000);
            }

            if (!String.valueOf(hMeaureTime).equalsIgnoreCase(measureTime)){
                SdkLogger.log("QNBleApi-qnsdkX-2.21.5", "上传时间不一致,measureTime=" + measureTime
                        + ",hMeaureTime=" + hMeaureTime);
                return null;
            }
            if (TextUtils.isEmpty(hModel_id) || !hModel_id.equals(model_id)){
                SdkLogger.log("QNBleApi-qnsdkX-2.21.5", "服务器返回设备型号为空或者与modelId不一致,hModel_id="+hModel_id+"modeId： "+ model_id);
                return null;
            }

            if( hHeartRate != heartRate){
                SdkLogger.log("QNBleApi-qnsdkX-2.21.5", "心率不一致,heartRate=" + heartRate + ",hHeartRate=" + hHeartRate);
                return null;
            }

            // All four values are ints, so a difference of 1 already fails. In effect both
            // resistances must match exactly.
            if(Math.abs(resistance50-hResistance_50)>0.5 || Math.abs(resistance500-hResistance_500)>0.5){
                SdkLogger.log("QNBleApi-qnsdkX-2.21.5", "阻抗不一致,resistance=" + resistance50 + ",hResistance_50=" + hResistance_50);
                SdkLogger.log("QNBleApi-qnsdkX-2.21.5", "阻抗不一致,secResistance=" + resistance500 + ",hResistance_500=" + hResistance_500);
                return null;
            }

            // 添加用户设备
            QNBleDevice device = new QNBleDevice().buildDevice(model_id, mac);

            storeData.setUser(user);
            storeData.setWeight(weight);
            // 此处反向阻抗估算出内电阻值
            double hResistance1 = resistance50*1.5;
            double hResistance2 = 3* resistance500-hResistance1;
            // Going through String and HALF_UP rounds .5 upward rather than to even.
            BigDecimal b_Resistance1 = new BigDecimal(String.valueOf(hResistance2));
            hResistance2 = b_Resistance1.setScale(0, RoundingMode.HALF_UP).intValue();
            BigDecimal b_Resistance2 = new BigDecimal(String.valueOf(hResistance1-resistance500));
            hResistance1 = b_Resistance2.setScale(0, RoundingMode.HALF_UP).intValue();
            storeData.setInnerResistance50((int) hResistance2);
            storeData.setInnerResistance500((int) hResistance1);
            storeData.setHeartRate(heartRate);
            storeData.setDeviceCategory(category);
            storeData.setMeasureTime(measureDate);
            storeData.setUserScaleFlag(user_scale_flag);
            storeData.setBleDevice(device);

            return storeData.generateScaleData();

        } catch (JSONException e) {
            e.printStackTrace();
            SdkLogger.log("QNBleApi-qnsdkX-2.21.5", "generateScaleData 加密字符串解析错误:" + e.getMessage());
            return null;
        }
    }

    public QNConfig getConfig() {
        // When nothing is stored, each call returns a new default QNConfig.
        QNConfig config = ConfigStore.getInstance().getConfig();
        if ( config == null ){
            config = new QNConfig();
        }
        return config;
    }

    /**
     * The result is the enum ordinal, so reordering QNBLEState constants changes the ints callers
     * receive. Support is checked before permission. Any exception from the adapter maps to
     * Unknown.
     */
    public int getCurSystemBleState() {
        QNBLEState bleState;
        if (!BleUtils.isSupportBLE(context)) {
            bleState = QNBLEState.Unsupported;
        } else if (!BleUtils.hasBlePermission(context)) {
            bleState = QNBLEState.Unauthiorized;
        } else {
            try {
                boolean enable = BleUtils.getBluetoothAdapter(context).enable();
                if (!enable) {
                    boolean disable = BleUtils.getBluetoothAdapter(context).disable();
                    if (disable) {
                        bleState = QNBLEState.PoweredOff;
                    } else {
                        bleState = QNBLEState.Unknown;
                    }
                } else {
                    bleState = QNBLEState.PoweredOn;
                }
            } catch (Exception e) {
                bleState = QNBLEState.Unknown;
            }
        }
        return bleState.ordinal();
    }

    public BleScale getOtaBackUpBleScale() { return otaBackUpBleScale; }

    public BleUser getOtaBackUpUser() { return otaBackUpUser; }

    /**
     * Reading the file is asynchronous. The callback is stored before the task starts because
     * doInBackground reads initCallback.
     */
    public void initSdk(String appId, String fileName, QNResultCallback callback) {
        if (callback == null) {
            SdkLogger.log("QNBleApi-qnsdkX-2.21.5", "initSdk--callback为null");
            return;
        }
        if (appId == null){
            SdkLogger.log("QNBleApi-qnsdkX-2.21.5",  "initSdk--appId为null");
            lastStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }

        if(fileName == null){
            SdkLogger.log("QNBleApi-qnsdkX-2.21.5", "initSdk--firstDataFile为null");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }

        if (!BleUtils.isSupportBLE(context)) {
            lastStatus = CheckStatus.ERROR_BLUETOOTH_UNSUPPORTED;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            SdkLogger.log("QNBleApi-qnsdkX-2.21.5",  "initSdk--手机设备不支持蓝牙BLE");
            return;
        }

        this.appId = appId;
        // Only this overload also publishes the app id to the scanner.
        BleScanManager.NOW_APP_ID = appId;
        // 在后台任务中解析数据文件
        try {
            this.initCallback = callback;
            new FileReadTask(QNBleApi.this).execute(fileName);
        }catch (Exception e){
            e.printStackTrace();
            SdkLogger.log("QNBleApi-qnsdkX-2.21.5",  "读取文件数据异常："+e);
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
        }

        // Receivers are registered on every path that reaches here, including when starting the
        // task threw.
        registerBleReceivers();
    }

    /**
     * Decodes the content synchronously on the calling thread, unlike the file and URI overloads.
     */
    public void initSdk(String appId, String fileContent, boolean cr, QNResultCallback callback) {

        if (callback == null) {
            SdkLogger.log("QNBleApi-qnsdkX-2.21.5", "initSdk--callback为null");
            return;
        }
        if (appId == null){
            SdkLogger.log("QNBleApi-qnsdkX-2.21.5",  "initSdk--appId为null");
            lastStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }

        if(TextUtils.isEmpty(fileContent)){
            SdkLogger.log("QNBleApi-qnsdkX-2.21.5", "initSdk--fileContent为null");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }


        if (!BleUtils.isSupportBLE(context)) {
            lastStatus = CheckStatus.ERROR_BLUETOOTH_UNSUPPORTED;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            SdkLogger.log("QNBleApi-qnsdkX-2.21.5",  "initSdk--手机设备不支持蓝牙BLE");
            return;
        }

        this.appId = appId;
        this.initCallback = callback;

        // 解密并解析文件内容
        String decodeFileData = YLPacker.unpack(fileContent.replaceAll("\\n", "").trim());
        SdkLogger.log("QNBleApi-qnsdkX-2.21.5", "decodeFileData："+decodeFileData);
        FileData fileData = FileDataParser.parse(decodeFileData);
        if(fileData == null){
            SdkLogger.log("QNBleApi-qnsdkX-2.21.5", "decodeFileData--解析出来的数据异常："+decodeFileData);
            lastStatus = CheckStatus.ERROR_INIT_FILE;
            callback.onResult(lastStatus.getCode(),lastStatus.getMsg());
            return;
        }

        // The app id is compared ignoring case.
        if (!this.appId.equalsIgnoreCase(fileData.getAppId())) {
            lastStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;
            SdkLogger.log("QNBleApi-qnsdkX-2.21.5", "decodeFileData--APPID异常："+fileData.getAppId());
            callback.onResult(lastStatus.getCode(),lastStatus.getMsg());
            return;
        }
        // An empty package list skips this check. Otherwise the list is tested as one string with
        // contains.
        if(!TextUtils.isEmpty(fileData.getPackageNameArray()) && !fileData.getPackageNameArray().contains(context.getPackageName())){
            lastStatus = CheckStatus.ERROR_PACKAGE_NAME;
            SdkLogger.log("QNBleApi-qnsdkX-2.21.5", "decodeFileData--包名异常：");
            callback.onResult(lastStatus.getCode(),lastStatus.getMsg());
            return;
        }

        // The parsed data is stored only after the app id and package checks pass.
        DebugInfo.setFileData(fileData);

        verifyPackageName(callback);

        registerBleReceivers();
    }

    public void initSdk(String appId, URI uri, QNResultCallback callback) {
        if (callback == null) {
            SdkLogger.log("QNBleApi-qnsdkX-2.21.5", "initSdk--callback为null");
            return;
        }
        if (appId == null){
            SdkLogger.log("QNBleApi-qnsdkX-2.21.5",  "initSdk--appId为null");
            lastStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }

        if(uri == null){
            SdkLogger.log("QNBleApi-qnsdkX-2.21.5", "initSdk--uri为null");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }


        if (!BleUtils.isSupportBLE(context)) {
            lastStatus = CheckStatus.ERROR_BLUETOOTH_UNSUPPORTED;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            SdkLogger.log("QNBleApi-qnsdkX-2.21.5",  "initSdk--手机设备不支持蓝牙BLE");
            return;
        }

        this.appId = appId;
        // 在后台任务中解析数据文件
        try {
            // new File(uri) throws for a non-file URI. That is caught and reported as an illegal
            // argument.
            String dataFilePath = new File(uri).getAbsolutePath();
            this.initCallback = callback;
            new FileReadTask(QNBleApi.this).execute(dataFilePath);
        }catch (Exception e){
            e.printStackTrace();
            SdkLogger.log("QNBleApi-qnsdkX-2.21.5",  "uri异常："+e);
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
        }

        registerBleReceivers();
    }

    /**
     * Works without resistance values and needs the physique calculation feature enabled. user
     * must not be null.
     */
    public QNScaleData physiqueCalculation(QNUser user, int physique_id, double weight, Date measureDate) {
        if (!DebugInfo.isPhysiqueCalculationEnabled()){
            SdkLogger.log("QNBleApi-qnsdkX-2.21.5", "当前配置不支持体质推算");
            return null;
        }
        BleUser bleUser = user.convertToBleUser(user,false);

        BleScaleData bleScaleData = new BleScaleData();
        bleScaleData.setWeight(weight);
        bleScaleData.setMeasureTime(measureDate);
        int mPwsCompare = 1;
        // Only the Asia area id selects 8; every other id uses 1.
        if (physique_id == QNAreaType.AreaTypeAsia.getCode()){
            mPwsCompare = 8;
        }
        bleScaleData.initWithSecAthlete(mPwsCompare, bleUser.getHeight(), bleUser.calcAge(), bleUser.getGender(), bleUser.getAthleteType(), BleScaleData.getAdjustProtein());
        QNScaleData noRConvert = new QNScaleData();
        return  noRConvert.convertDataWithPhysiqueCalculation(bleScaleData);
    }

    /**
     * callback is not null-checked here and must be supplied.
     */
    public Map<String, String> readAuthDeviceInfoList(QNResultCallback callback) {
        if(!sdkInitialized){
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            SdkLogger.log("QNBleApi-qnsdkX-2.21.5", "readAuthDeviceInfoList 还未初始化就调用了此方法");
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }
        Map<String, String> map = new HashMap<>();
        // The timestamp key is written first, so a model whose internal name equals it would
        // overwrite it. For duplicate internal models, the later entry wins.
        map.put("update_time_stamp",String.valueOf(DebugInfo.updateTimeStamp));
        for (int i = 0; i < DebugInfo.models.size(); i++) {
            FileData.ModelsBean modelsBean = DebugInfo.models.get(i);
            map.put(modelsBean.getInternalModel(), modelsBean.getModel());
        }
        callback.onResult(CheckStatus.OK.getCode(), CheckStatus.OK.getMsg());
        return map;
    }

    private static class FileReadTask extends RefAsyncTask<String, Integer, Void, QNBleApi> {

        public FileReadTask(QNBleApi qnBleApi) {
            super(qnBleApi);
        }

        @Override
        protected Void doInBackground(QNBleApi ref, String... params) {
            String fileName = params[0];
            if (TextUtils.isEmpty(fileName) || ref.initCallback == null) {
                SdkLogger.log("QNAsyncTask", "doInBackground中数据异常:" + fileName);
                return null;
            }
            ref.initSdk2(params[0], false, ref.initCallback);
            return null;
        }

        @Override
        protected void onPostExecute(QNBleApi ref, Void aVoid) {
            // Clears the callback after the work, so a later task started without a new initSdk
            // call does nothing.
            ref.initCallback = null;
        }

        @Override
        protected void onPreExecute(QNBleApi ref) {

        }
    }
}
