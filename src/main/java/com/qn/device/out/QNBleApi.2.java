package com.qn.device.out;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import com.qingniu.heightscale.ble.HeightScaleBleService;
import com.qingniu.qnble.scanner.BleScanManager;
import com.qingniu.qnble.scanner.ScanRecord;
import com.qingniu.qnble.scanner.ScanResult;
import com.qingniu.qnble.utils.BleUtils;
import com.qingniu.scale.measure.ble.ScaleBleService;
import com.qingniu.scale.measure.ble.ScaleFoodietManager;
import com.qingniu.scale.measure.ble.va.ScaleVAManagerService;
import com.qingniu.scale.measure.broadcast.ScaleBroadcastService;
import com.qingniu.scale.ota.jieli.OtaEventUtil;
import com.qingniu.scale.utils.ScaleBleUtils;
import com.qingniu.scale.wsp.ble.ScaleNewWspService;
import com.qingniu.scale.wsp.ble.ScaleWspBleService;
import com.qingniu.tape.ble.TapeBleService;
import com.qn.device.bean.FileData;
import com.qn.device.constant.CheckStatus;
import com.qn.device.constant.QNUnit;
import com.qn.device.listener.QNResultCallback;
import com.yl.pack.YLPacker;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sdk.core.base.config.ConfigStore;
import sdk.core.base.util.DebugInfo;
import sdk.core.base.util.DeviceChecker;
import sdk.core.base.util.FileParser;
import sdk.core.base.util.Logger;

/**
 * Most public results are written to the static lastStatus before the callback runs, so it holds
 * the latest outcome and starts as ERROR_NOT_INIT_SDK.
 */
public class QNBleApi implements QNUnit {

    static boolean sdkInitialized;
    static CheckStatus lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
    private QNUser user;
    private QNBleRulerDevice rulerDevice;
    private QNBleKitchenDevice kitchenDevice;
    private QNBleDevice bleDevice;
    private String appId;
    private final List<String> packageNames = new ArrayList<>();
    private final Context context;
    private final WeakContextHandler contextHandler;

    private static class InstanceHolder {
        private static QNBleApi instance;

        /**
         * Creates the instance only on the first call; the context passed on any later call is
         * ignored.
         */
        private static void initInstance(Context context) {
            if (instance == null) {
                instance = new QNBleApi(context);
            }
        }
    }

    /**
     * The mac is matched against the kitchen scale first, then the ruler, then the scale, so one
     * mac stored in two fields disconnects only the first match. A null mac throws here.
     */
    private void disconnectDevice(String mac, final QNResultCallback callback) {
        if (kitchenDevice != null && mac.equals(kitchenDevice.getMac())) { //断开连接的是蓝牙厨房秤
            Logger.info("QNBleApi-qnsdkX-2.21.5", "disconnectDevice--断开蓝牙厨房秤的连接");
            ScaleFoodietManager.getInstance(context).stopConnect();
            // The field is cleared, and the callback runs, 200 ms later on contextHandler, not
            // before this method returns.
            contextHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    kitchenDevice = null;
                    lastStatus = CheckStatus.OK;
                    callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
                }
            }, 200);
        } else if (rulerDevice != null && mac.equals(rulerDevice.getMac())) {//断开连接的是围度尺
            Logger.info("QNBleApi-qnsdkX-2.21.5", "disconnectDevice--断开围度尺的连接");
            TapeBleService.stop(context);
            contextHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rulerDevice = null;
                    lastStatus = CheckStatus.OK;
                    callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
                }
            }, 200);
        } else {//断开连接的是秤或者没有设备
            // With no scale set, this still reports OK at once, so it is not an error path.
            if (bleDevice == null) {
                Logger.error("QNBleApi-qnsdkX-2.21.5", "disconnectDevice--还没有设置连接设备就调用断开连接");
                lastStatus = CheckStatus.OK;
                callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
                return;
            }
            if (!mac.equals(bleDevice.getMac())) {
                lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
                Logger.error("QNBleApi-qnsdkX-2.21.5", "disconnectDevice--设置断开的设备不是当前连接的设备");
                return;
            }
            // Only a type-120 device that is not one-to-one stops just the broadcast service. A
            // one-to-one 120 falls to the last branch, which stops all three services.
            if (bleDevice.getDeviceType() == 120 && !bleDevice.getOneToOne()) {
                ScaleBroadcastService.stop(context);
            } else if (bleDevice.getDeviceType() == 140) {
                // A type-140 device that is none of VA, old WSP or new WSP stops no service, but
                // bleDevice is still cleared after the delay.
                if (bleDevice.isVaScale()) {
                    // The OTA failure is raised before the connection stops, so OTA listeners
                    // learn the reason first.
                    if (OtaEventUtil.isInOta) {//断开时若正在OTA，触发OTA失败
                        OtaEventUtil.onOtaFail(null);
                    }
                    ScaleVAManagerService.getInstance(context).stopConnect();
                } else if (bleDevice.isOldWspScale()) {
                    ScaleWspBleService.stop(context);
                } else if (bleDevice.isNewWspScale()) {
                    ScaleNewWspService.stop(context);
                }
            } else if (bleDevice.getDeviceType() == 160) {
                HeightScaleBleService.stop(context);
            } else {
                ScaleBleService.stop(context);
                ScaleBroadcastService.stop(context);
                ScaleFoodietManager.getInstance(context).stopConnect();
            }

            Logger.info("QNBleApi-qnsdkX-2.21.5", "disconnectDevice方法调用");

            contextHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bleDevice = null;
                    lastStatus = CheckStatus.OK;
                    callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
                }
            }, 200);
        }
    }

    private void parseFileData(String s, boolean hasNet, QNResultCallback callback) {
        // The input is unpacked before parsing. A null parse result reports ERROR_INIT_FILE
        // through the final callback.
        s = YLPacker.unpack(s);

        FileData fileData;
        if ((fileData = FileParser.parse(s)) == null) {
            lastStatus = CheckStatus.ERROR_INIT_FILE;
            Logger.error("QNBleApi-qnsdkX-2.21.5", "decodeFileData--解析出来的数据异常：" + s);
        } else {
            Logger.debug("QNBleApi-qnsdkX-2.21.5", "decodeFileData--fileData：" + fileData);
            //判断本地文件是否过期
            if (hasNet && (DebugInfo.storedTimeStamp > fileData.getUpdateTimeStamp()
                    || !DebugInfo.storedAppId.equals(fileData.getAppId()))) {
                verifyPackageName(callback);
                return;
            }
            //判断appId是否正确
            if (!appId.equalsIgnoreCase(fileData.getAppId())) {
                lastStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;
            } else {
                // An empty package list skips this check, so any package name passes.
                if (!TextUtils.isEmpty(fileData.getPackageNameArray())) {
                    if (!fileData.getPackageNameArray().contains(context.getPackageName())) {
                        lastStatus = CheckStatus.ERROR_PACKAGE_NAME;
                        callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
                        return;
                    }
                }
                // The file is saved before packageNames is rebuilt and before verification runs.
                DebugInfo.save(fileData);

                //是否需要联网检查
                boolean checkOnline = fileData.getServerType() == 0 && !hasNet;
                // The list is cleared so names from an earlier file never remain, even when the
                // new list is empty.
                packageNames.clear();

                if (!TextUtils.isEmpty(fileData.getPackageNameArray())) {
                    packageNames.addAll(Arrays.asList(fileData.getPackageNameArray().split(",")));
                }
                if (checkOnline) {
                    Logger.info("decodeFileData--联网检查配置文件合法性");
                    verifyPackageName(callback);
                    fetchFileData(appId);
                } else {
                    verifyPackageName(callback);
                    Logger.info("decodeFileData--离线检查配置文件合法性");
                }
                // These paths return without calling the callback here; only the two error results
                // above reach the final callback.
                return;
            }
        }
        callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
    }


    /**
     * 检查设备是否支持BLE、蓝牙是否打开、是否有定位权限
     *
     * @param callback 检查结果
     * @return 检查结果-成功性
     */
    private boolean checkBle(QNResultCallback callback) {
        // Checks run in order: BLE support, Bluetooth on, then location. The first failure reports
        // its status and returns false.
        if (!BleUtils.isSupportBLE(context)) {
            lastStatus = CheckStatus.ERROR_BLUETOOTH_UNSUPPORTED;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            Logger.error("QNBleApi-qnsdkX-2.21.5", "checkBle--不支持蓝牙BLE");
            return false;
        }
        if (!BleUtils.isEnable(context)) {
            lastStatus = CheckStatus.ERROR_BLUETOOTH_CLOSED;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            Logger.error("QNBleApi-qnsdkX-2.21.5", "checkBle--没有开启蓝牙");
            return false;
        }
        QNConfig config = ConfigStore.getInstance().getConfig();
        boolean isNotCheckGPS = false;
        // A null config leaves the location checks active.
        if (config != null) {
            isNotCheckGPS = config.isNotCheckGPS();
        }
        //android12模式或配置了不检查GPS时，跳过定位检查
        if (!BleUtils.isRunOnAndroid12Mode(context) && !isNotCheckGPS) {
            if (!BleUtils.hasLocationPermission(context)) {
                lastStatus = CheckStatus.ERROR_LOCATION_PERMISSION;
                callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
                Logger.error("QNBleApi-qnsdkX-2.21.5", "checkBle--没有定位权限");
                return false;
            }
            // Location being off is only logged, not treated as a failure.
            if (!BleUtils.isLocationOpen(context)) {
                Logger.info("QNBleApi-qnsdkX-2.21.5", "checkBle--没有开启定位功能，可能导致扫描不到设备");
            }
        }

        return true;
    }

    /**
     * 应用ota数据，目前仅支持VA系列秤
     */
    public void applyOta(byte[] content, QNResultCallback callback) {
        // ERROR_DEVICE_TYPE is reported when the user or device is unset, when the device is not a
        // VA scale, or when the service rejects the data.
        CheckStatus checkStatus = CheckStatus.ERROR_DEVICE_TYPE;
        if (user != null && bleDevice != null) {
            Logger.error("QNBleApi-qnsdkX-2.21.5", "调用applyData 分支1");
            /*VA系列*/
            if (bleDevice.isVaScale()) {
                checkStatus = ScaleVAManagerService.getInstance(context).applyOta(content, otaListener) ? CheckStatus.OK : CheckStatus.ERROR_DEVICE_TYPE;
            }
        } else {
            Logger.error("QNBleApi-qnsdkX-2.21.5", "调用applyData 分支2");
        }
        // The callback runs exactly once on every path.
        callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
    }

    /**
     * 通过广播数据构建广播设备
     *
     * @param bluetoothDevice 蓝牙设备
     * @param rssi            信号强度
     * @param scanRecord      广播数据
     * @param callback        检查结果
     * @return 蓝牙设备
     */
    public QNBleBroadcastDevice buildBroadcastDevice(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord, QNResultCallback callback) {
        CheckStatus checkStatus = CheckStatus.OK;
        if (!sdkInitialized) {
            Logger.error("QNBleApi-qnsdkX-2.21.5", "buildDevice--还未初始化就调用了此方法");
            checkStatus = CheckStatus.ERROR_NOT_INIT_SDK;
        } else {
            ScanRecord record = ScanRecord.parseFromBytes(scanRecord);
            ScanResult deviceInfo = new ScanResult(bluetoothDevice, record, rssi, null);
            int type = ScaleBleUtils.checkScaleType(deviceInfo);
            // The type is computed before validity is checked, but it is used only when both
            // checks pass.
            if (!ScaleBleUtils.isQNScale(deviceInfo) || !DeviceChecker.check(deviceInfo)) {
                Logger.error("QNBleApi-qnsdkX-2.21.5", "buildBroadcastDevice--参数异常");
                checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            } else {
                // Only types 120 and 121 count as broadcast scales.
                if (type == 121 || type == 120) {
                    QNBleBroadcastDevice device = new QNBleBroadcastDevice();
                    device.buildData(context, deviceInfo);
                    lastStatus = CheckStatus.OK;
                    callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
                    return device;
                }
                Logger.error("QNBleApi-qnsdkX-2.21.5", "buildBroadcastDevice--不是广播秤");
                checkStatus = CheckStatus.ERROR_DEVICE_TYPE;
            }
        }
        lastStatus = checkStatus;
        callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
        return null;
    }

    /**
     * 构建蓝牙设备实例
     *
     * @param bluetoothDevice 蓝牙设备
     * @param rssi            信号强度
     * @param scanRecord      广播数据
     * @param callback        创建结果
     * @return 蓝牙设备
     */
    public QNBleDevice buildDevice(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord,
                                   QNResultCallback callback) {
        // A null callback returns null without updating lastStatus.
        if (callback == null) {
            Logger.error("QNBleApi-qnsdkX-2.21.5", "buildDevice--callback==null");
            return null;
        }
        if (!sdkInitialized) {
            Logger.error("QNBleApi-qnsdkX-2.21.5", "buildDevice--还未初始化就调用了此方法");
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }
        if (bluetoothDevice == null || scanRecord == null) {
            Logger.error("QNBleApi-qnsdkX-2.21.5", "buildDevice--参数为null");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }
        QNBleDevice device = new QNBleDevice().buildFromScan(bluetoothDevice, rssi, scanRecord);
        if (device == null) {
            // When BleScanManager.isRenphoAppId() is true, only the log is skipped; the error is
            // still reported.
            if (!BleScanManager.isRenphoAppId()) {
                Logger.error("QNBleApi-qnsdkX-2.21.5", "buildDevice--广播数据异常");
            }
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }
        // On success, neither lastStatus nor the callback is touched.
        return device;
    }

    @Deprecated
    public QNBleDevice buildFlutterDevice(String macAddress, String deviceName) {
        return new QNBleDevice().buildFromMac(macAddress, deviceName);
    }

    /**
     * 通过广播数据构建厨房秤设备
     */
    public QNBleKitchenDevice buildKitchenDevice(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord, QNResultCallback callback) {
        CheckStatus checkStatus = CheckStatus.OK;
        if (!sdkInitialized) {
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            Logger.error("QNBleApi-qnsdkX-2.21.5", "buildKitchenDevice--还未初始化就调用了此方法");
            return null;
        } else {
            ScanRecord record = ScanRecord.parseFromBytes(scanRecord);
            ScanResult deviceInfo = new ScanResult(bluetoothDevice, record, rssi, null);
            int type = ScaleBleUtils.checkScaleType(deviceInfo);
            if (!ScaleBleUtils.isQNScale(deviceInfo) || !DeviceChecker.check(deviceInfo)) {
                Logger.error("QNBleApi-qnsdkX-2.21.5", "buildKitchenDevice--参数异常");
                checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            } else {
                QNBleKitchenDevice device;
                // Types 123 and 101 both build a kitchen scale and differ only in the flag given
                // to buildData: 123 passes false and 101 passes true.
                if (type == 123) {
                    device = new QNBleKitchenDevice();
                    device.buildData(deviceInfo, false);
                    lastStatus = CheckStatus.OK;
                    callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
                    return device;
                } else if (type == 101) {
                    device = new QNBleKitchenDevice();
                    device.buildData(deviceInfo, true);
                    lastStatus = CheckStatus.OK;
                    callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
                    return device;
                }
                Logger.error("QNBleApi-qnsdkX-2.21.5", "buildKitchenDevice--不是厨房秤");
                checkStatus = CheckStatus.ERROR_DEVICE_TYPE;
            }
        }
        // This is reached only for an invalid scan or an unsupported type. The not-initialised
        // case returns earlier.
        lastStatus = checkStatus;
        callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
        return null;
    }
}
