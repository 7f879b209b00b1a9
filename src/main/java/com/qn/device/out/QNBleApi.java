/*
 * Public entry point for a Bluetooth scale SDK: it loads and checks an app configuration file,
 * then scans for, builds, connects to and disconnects from body scales, kitchen scales and
 * measuring tapes, and rebuilds measurement results from packed measurement strings. File-based
 * initialisation runs initSdk, then FileReadTask, initSdk2, parseFileData and finally
 * verifyPackageName, which sets the static sdkInitialized flag that the scan, build and most
 * connect calls check first. Listeners have to be set before connecting: setDataListener creates
 * the two receivers that buildProtocolHandler and the connect methods require, and
 * setBleDeviceDiscoveryListener creates the receiver that startBleDeviceDiscovery requires. The
 * connect methods record the current device and user in fields that disconnectDevice,
 * switchUserScaleUser, the OTA callbacks and the settings calls read later, and each hands a
 * BleScale plus a BleUser to the background service of its device family.
 */
package com.qn.device.out;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.qingniu.qnble.scanner.ScanConfig;
import com.qingniu.qnble.scanner.ScanConfigManager;
import com.qingniu.scale.decoder.AdvertiseStatusCallback;
import com.qingniu.scale.decoder.utils.UnitTransform;
import com.qingniu.scale.measure.broadcast.QNAdvertiseManager;
import com.qingniu.scale.model.BleScale;
import com.qingniu.scale.model.BleUser;
import com.qingniu.scale.model.WSPWiFIInfo;
import com.qingniu.scale.ota.jieli.JieLiOtaStep;
import com.qingniu.scale.ota.jieli.OtaListener;
import com.qn.device.bean.FileData;
import com.qn.device.constant.CheckStatus;
import com.qn.device.constant.QNUnit;
import com.qn.device.listener.QNBleDeviceDiscoveryListener;
import com.qn.device.listener.QNResultCallback;
import com.yl.pack.YLPacker;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;
import sdk.core.base.config.ConfigStore;
import sdk.core.base.receiver.BleConnectionDispatcher;
import sdk.core.base.receiver.BleStateReceiver;
import sdk.core.base.receiver.DiscoveryReceiver;
import sdk.core.base.receiver.RulerListener;
import sdk.core.base.util.DebugInfo;
import sdk.core.base.util.FileDataParser;
import sdk.core.base.util.FileHelper;
import sdk.core.base.util.FirstDataRequest;
import sdk.core.base.util.PreferenceStore;
import sdk.core.base.util.SdkLogger;
import android.bluetooth.BluetoothDevice;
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
import sdk.core.base.util.DeviceChecker;
import sdk.core.base.util.FileParser;
import sdk.core.base.util.Logger;
import android.util.Pair;
import com.qingniu.scale.config.ScaleConfigManager;
import com.qingniu.scale.model.BleScaleConfig;
import com.qingniu.scale.model.BleScaleData;
import com.qingniu.scale.model.EightResistanceData;
import com.qn.device.constant.UserGoal;
import com.qn.device.constant.UserShape;
import com.qn.device.listener.QNBleProtocolDelegate;
import java.text.SimpleDateFormat;
import java.util.Date;
import sdk.internal.common.config.UnitConverter;
import sdk.internal.common.util.AlgorithmUtils;
import sdk.internal.common.util.DateUtils;
import sdk.internal.common.util.SdkLog;
import com.qingniu.tape.model.TapeUser;
import java.util.Calendar;
import com.qingniu.scale.config.WspUserDeleteConfig;
import com.qingniu.scale.model.VaCustomConfig;
import com.qingniu.scale.model.WspCustomConfig;
import com.qingniu.scale.model.WspOTAInfo;
import com.qingniu.scale.model.vaconfig.Buzzer;
import com.qingniu.scale.model.vaconfig.VaScaleConfig;
import com.qingniu.scale.wsp.model.send.VisitUser;
import com.qn.device.constant.QNAreaType;
import com.qn.device.constant.QNBuzzerMode;
import qnsdk.core.impl.util.QNLogger;
import qnsdk.core.internal.util.CoordinateUtils;
import qnsdk.core.internal.util.WeightUtils;
import com.qn.device.constant.QNBLEState;
import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import device.sdk.core.util.RefAsyncTask;
import org.json.JSONException;
import com.qingniu.qnble.utils.QNExternalLogManager;
import com.qn.device.listener.QNBleConnectionChangeListener;
import com.qn.device.listener.QNBleKitchenDataListener;
import com.qn.device.listener.QNBleRulerListener;
import com.qn.device.listener.QNBleStateListener;
import com.qn.device.listener.QNLogListener;
import com.qn.device.listener.QNScaleDataListener;
import sdk.core.internal.util.LogWriter;
import android.annotation.SuppressLint;
import androidx.annotation.NonNull;
import com.qingniu.qnble.scanner.BleScanService;
import com.qn.device.listener.QNBleOTAListener;
import sdk.internal.core.util.WeakAsyncTask;

/**
 * Most public results are written to the static lastStatus before the callback runs, so it holds
 * the latest outcome and starts as ERROR_NOT_INIT_SDK.
 *
 * 蓝牙API接口类。
 *
 * 对外提供 API 接口
 *
 * Entry point of the SDK. Most calls report their outcome through a QNResultCallback, and a null
 * callback makes them return without reporting anything.
 *
 * Description:BLE API管理
 *
 * BLE交互类
 */
public class QNBleApi implements QNUnit {
  /**
   * 日志Tag 前缀，日志过滤关键字
   */
  private static final String TAG = "QNBleApi-qnsdkX-2.21.5";

  /**
   * Same text that startBleDeviceDiscovery passes to BleScanService.startScan as a literal, so
   * changing one without the other makes the two differ.
   */
  public static final String SCAN_ID = "qn-sdk-scan";

  /**
   * Static, so it is shared by every instance and holds the outcome of the most recent check
   * from any of them.
   *
   * While false, buildProtocolHandler and buildUser reject every call with ERROR_NOT_INIT_SDK.
   *
   * The flag is static, so it is one flag for the whole process rather than per instance.
   *
   * This is shared by all calls. Each failed check writes its status here before invoking the
   * callback, so it reflects the most recent outcome.
   *
   * Static, so every instance shares it. It holds the last status passed to a callback and
   * starts as "not initialised" until a call sets it.
   *
   * Shared by all instances. startBleDeviceDiscovery refuses to scan until this is true.
   *
   * Holds the outcome of the last checked call. stopBleDeviceDiscovery reports this value back
   * instead of its own result, so it echoes whatever happened before.
   */
  // QNBleApi是否已经完成初始化
  static boolean sdkInitialized = false;//是否已经初始化完成
  // 最近一次的检查状态；Until some check runs, the recorded status reports that the SDK is not initialised.
  static CheckStatus lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;

  /**
   * Lazy holder for the single QNBleApi; the instance is built by initInstance on the first
   * getInstance call rather than when the class loads, so the first caller's thread and context
   * decide how the singleton is set up.
   */
  private static class InstanceHolder {
    private static QNBleApi instance = null;

    private static void initInstance(Context context) {
      // The instance is created once. Contexts passed on later calls are ignored.
      // Creates the instance only on the first call; the context passed on any later call is
      // ignored.
      if (instance == null) {
        instance = new QNBleApi(context);
      }
    }
  }


  /**
   * Set by every initSdk overload before any file data is read. parseFileData, decodeFileData and
   * the content-based initSdk compare it case-insensitively with the app id inside the file, while
   * checkAppId compares it exactly with DebugInfo.appId.
   */
  private String appId;
  /**
   * Held only while a file-reading task runs: doInBackground reads it and hands it to initSdk2,
   * and onPostExecute clears it, so every task started from this instance shares the one field.
   */
  private QNResultCallback initCallback;
  /**
   * Allowed package names, split from the file data's comma list. checkAppId treats an empty list
   * as no restriction and otherwise needs an exact match with the running app's package.
   */
  private final List<String> packageNames = new ArrayList<>();
  /**
   * BleUser of the last VA connection, set only by the VA branches of connectDevice and
   * connectUserScaleDevice and returned by getOtaBackUpUser.
   */
  private BleUser bleUser;
  /**
   * BleScale of the last VA connection; getOtaBackUpBleScale returns it, and onOtaFail falls back
   * to its MAC when it is given no scale.
   */
  private BleScale bleScale;
  /**
   * Scale chosen by the last buildProtocolHandler or connect call that got past its first checks.
   * disconnectByMac clears it 200 ms after a disconnect, and the OTA callbacks compare its MAC
   * with the scale they are told about.
   */
  private QNBleDevice bleDevice;//已连接设备
  /**
   * Tape set by connectRulerDevice; disconnectByMac clears it 200 ms after a MAC matches it.
   */
  private QNBleRulerDevice rulerDevice;
  /**
   * Kitchen scale set by connectBleKitchenDevice; disconnectByMac checks it before the tape and
   * body scale and clears it 200 ms after a match.
   */
  private QNBleKitchenDevice kitchenDevice;
  /**
   * User recorded with bleDevice; applyOta, setFatMeasurementSwitch, setBabyCarryingModelSwitch
   * and updateUserScaleIdentifyWeight report ERROR_DEVICE_TYPE while it is null.
   */
  private QNUser user;//用户
  /**
   * WiFi details from the last user-scale or WSP connect that carried a WiFi config; the same
   * object is handed to the BleScale for that connection.
   */
  private WSPWiFIInfo wifiInfo;
  /**
   * Recreated on each registerBleReceivers call, that is, by initSdk. It holds the connection
   * listener, the current device and the WiFi config stored by connectDeviceSetWiFi, and all three
   * are lost when it is replaced.
   */
  private BleConnectionDispatcher connectionDispatcher;//连接事件处理类
  /**
   * Receiver for the system adapter on/off broadcast, registered on the application context rather
   * than through LocalBroadcastManager. registerBleReceivers and setBleStateListener share it, and
   * each creates it only when it is null.
   */
  private BleStateReceiver adapterStateReceiver;//状态接收
  /**
   * Created by setBleDeviceDiscoveryListener; startBleDeviceDiscovery refuses to scan while it is
   * null, and stopBleDeviceDiscovery stops the scan through it.
   */
  private DiscoveryReceiver discoveryReceiver;//扫描事件处理类
  /**
   * Created once by setBleRulerListener; connectRulerDevice reports ERROR_MISS_DATA_LISTENER while
   * it is null.
   */
  private RulerListener rulerListener;//体尺接收
  /**
   * Listener passed to setBleDeviceDiscoveryListener. Setting null releases the receiver but
   * leaves this field, and stopBleDeviceDiscovery calls its onStopScan directly for the device
   * types it lists.
   */
  private QNBleDeviceDiscoveryListener discoveryListener;//扫描监听
  /**
   * Posts the delayed disconnect results. Handler's no-argument constructor binds it to the Looper
   * of the thread that first calls getInstance, so that thread must have a Looper, and the delayed
   * results run on it.
   */
  private final WeakContextHandler contextHandler;
  /**
   * OTA 广播
   */
  private OtaCallbackHolder otaCallbackHolder;
  /**
   * Application context taken in the constructor, so the singleton keeps no Activity alive.
   */
  private final Context context;
  /**
   * Created by setDataListener together with dataEventReceiver. buildProtocolHandler and the
   * connect calls fail with ERROR_MISS_DATA_LISTENER while either of the two is null.
   */
  private ScaleEventReceiver scaleEventReceiver;//秤事件接收监听
  /**
   * Receives the broadcasts listed in registerMeasureReceivers; each connect call hands it the
   * device and user it uses.
   */
  private DataEventReceiver dataEventReceiver;//测量数据事件接收监听


  /**
   * 固件升级回调实现
   */
  private final OtaListener otaListener = new OtaListener() {
    @Override
    public void onOtaStart(BleScale bleScale) {
      // Events about any scale other than the current bleDevice are dropped by MAC comparison, and
      // a null bleDevice or scale drops the event as well.
      if (bleDevice == null
          || bleScale == null
          || !bleDevice.getMac().equals(bleScale.getMac())) {
        return;
      }
      if (otaCallbackHolder != null && otaCallbackHolder.getOtaListener() != null) {
        otaCallbackHolder.getOtaListener().onOTAStart(bleDevice);
      }
    }

    @Override
    public void onOtaProgress(BleScale bleScale, int progress, JieLiOtaStep step) {
      if (bleDevice == null
          || bleScale == null
          || !bleDevice.getMac().equals(bleScale.getMac())) {
        return;
      }
      if (otaCallbackHolder != null && otaCallbackHolder.getOtaListener() != null) {
        // The step is reduced to a number for the app's listener: JieLiOtaStep.FIRST becomes 1 and
        // every other step becomes 2.
        otaCallbackHolder.getOtaListener().onOTAProgress(bleDevice, progress, step == JieLiOtaStep.FIRST ? 1 : 2);
      }
    }

    @Override
    public void onOtaUpgrading(BleScale bleScale) {
      // This callback forwards without the MAC check used by the others and passes bleDevice as it
      // is, even when it is null.
      if (otaCallbackHolder != null && otaCallbackHolder.getOtaListener() != null) {
        otaCallbackHolder.getOtaListener().onOTAUpgrading(bleDevice);
      }
    }

    @Override
    public void onOtaEnd(BleScale bleScale) {
      if (bleDevice == null
          || bleScale == null
          || !bleDevice.getMac().equals(bleScale.getMac())) {
        return;
      }
      if (otaCallbackHolder != null && otaCallbackHolder.getOtaListener() != null) {
        otaCallbackHolder.getOtaListener().onOTACompleted(bleDevice);
      }
    }

    @Override
    public void onOtaFail(BleScale bleScale, int errorCode) {
      // The MAC comes from the reported scale, or from the scale kept by the last VA connect when
      // none is reported, or stays empty when neither exists. An empty MAC only passes the check
      // below if bleDevice's MAC is also empty.
      String mac = "";
      if (bleScale == null) {
        if (QNBleApi.this.bleScale == null) {
          mac = "";
        } else {
          mac = QNBleApi.this.bleScale.getMac();
        }
      } else {
        mac = bleScale.getMac();
      }

      if (bleDevice == null
          || !bleDevice.getMac().equals(mac)) {
        return;
      }
      if (otaCallbackHolder != null && otaCallbackHolder.getOtaListener() != null) {
        otaCallbackHolder.getOtaListener().onOTAFailed(bleDevice, errorCode);
      }
    }
  };


  /**
   * Runs once through InstanceHolder. Every store it touches is bound to the application context,
   * and it puts a fresh QNConfig into ConfigStore, replacing any config that was already there.
   */
  private QNBleApi(Context context) {
    this.context = context.getApplicationContext();
    contextHandler = new WeakContextHandler(context.getApplicationContext());
    // Per app id, this keeps the time in milliseconds of the last accepted configuration download;
    // fetchFileData reads it for its 30-minute throttle.
    updateTimeStore = PreferenceStore.getInstance(context.getApplicationContext());
    ConfigStore.getInstance().setConfig(new QNConfig());
  }

  /**
   * Registers dataEventReceiver for connection state, real-time weight and data, stored data,
   * battery and height-failure broadcasts. Only setDataListener calls it, right after creating the
   * receiver.
   */
  private void registerMeasureReceivers() {
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.qingniu.ble.BROADCAST_CONNECTION_STATE");
    intentFilter.addAction("com.qingniu.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT");
    intentFilter.addAction("com.qingniu.scale.constant.BROADCAST_GET_REAL_TIME_DATA");
    intentFilter.addAction("com.qingniu.scale.constant.BROADCAST_GET_STORE_DATA");
    intentFilter.addAction("com.qingniu.scale.constant.BROADCAST_GET_BATTERY_DATA");
    intentFilter.addAction("com.qingniu.heightscale.ACTION_MEASURE_HEIGHT_FAIL");
    LocalBroadcastManager.getInstance(context).registerReceiver(dataEventReceiver
        , intentFilter);
  }

  /**
   * Runs checkAppId, sets sdkInitialized to match its result and reports lastStatus to the
   * callback when one is given. decodeFileData passes null, so a background refresh changes the
   * flag silently, while the user-scale and WSP connects call it with their own callback so that a
   * failed check stops the connect.
   */
  private boolean verifyPackageName(QNResultCallback callback) {
    checkAppId(appId);
    if (lastStatus.equals(CheckStatus.OK)) {
      // A ScanConfig built with no builder options, so after every successful check the scanner
      // runs with the builder's defaults.
      ScanConfig scanConfig = ScanConfig.builder()

          .build();
      ScanConfigManager.getInstance()
          .setConfig(scanConfig);

      sdkInitialized = true;
      if (callback != null) {
        callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
      }
      SdkLogger.info(TAG, "包名校验成功");
      return true;
    } else {
      sdkInitialized = false;
      if (callback != null) {
        callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
      }
      SdkLogger.error(TAG, "包名校验失败：" + lastStatus.getMsg());
      return false;
    }
  }

  /**
   * Re-reads the configuration file saved by fetchFileData, strips newlines and hands non-empty
   * text to decodeFileData. A missing file or empty text leaves the current state as it is.
   */
  private void initFromFilePath(String firstFileDataPath) {
    if (!FileHelper.exists(context, firstFileDataPath)) {
      return;
    }
    String str = FileHelper.readText(context, firstFileDataPath).replaceAll("\n", "").trim();
    if (str == null) {
      return;
    }
    if (str.isEmpty()) {
      return;
    }

    decodeFileData(str);
  }

  /**
   * Background half of file-based initSdk. Non-empty text goes to parseFileData, which owns the
   * callback from then on, while a missing file or empty text ends in ERROR_FIRST_DATA_FILE_URI.
   * Both tasks check initCallback before calling, and that check is what keeps the callback here
   * from being null.
   */
  private void initSdk2(String firstDataFilePath, boolean isLocal, QNResultCallback callback) {
    if (!FileHelper.exists(context, firstDataFilePath)) {
      SdkLogger.error(TAG, "initSdk--初始化文件地址错误,firstDataFilePath:" + firstDataFilePath);
    } else {
      String str = FileHelper.readText(context, firstDataFilePath).replaceAll("\n", "").trim();
      SdkLogger.error(TAG, "initSdk--初始化文件读取数据:" + str + "；isLocal：" + isLocal);
      if (str == null) {
        SdkLogger.error(TAG, "initSdk--初始化文件地址错误");
      } else if (!str.isEmpty()) {
        // Every caller in this file passes false for isLocal, so parseFileData skips its staleness
        // test and may go on to download a newer file.
        parseFileData(str, isLocal, callback);
        return;
      } else {
        SdkLogger.error(TAG, "initSdk--初始化文件读取数据异常,数据为空");
      }
    }

    lastStatus = CheckStatus.ERROR_FIRST_DATA_FILE_URI;
    callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
  }

  /**
   * Registers scaleEventReceiver for the scale-event actions below. Only setDataListener calls it.
   * The connection-state action is also in registerMeasureReceivers' filter, so both receivers get
   * that broadcast.
   */
  private void registerUserReceivers() {
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.qingniu.ble.BROADCAST_CONNECTION_STATE");
    intentFilter.addAction("com.qingniu.scale.constant.BROADCAST_GET_SN");
    intentFilter.addAction("com.qingniu.scale.constant.BROADCAST_GET_USER_REGISTER_DATA");
    intentFilter.addAction("com.qingniu.scale.constant.BROADCAST_VA_USER_REGISTER_DATA");
    intentFilter.addAction("com.qingniu.scale.constant.BROADCAST_GET_USER_DELETE_DATA");
    intentFilter.addAction("com.qingniu.scale.constant.BROADCAST_VA_USER_DELETE_DATA");
    intentFilter.addAction("com.qingniu.scale.constant.BROADCAST_GET_USER_DEFINED_DELETE_DATA");
    intentFilter.addAction("com.qingniu.scale.constant.BROADCAST_GET_USER_VISIT_DATA");
    intentFilter.addAction("com.qingniu.scale.constant.BROADCAST_VA_USER_VISIT_DATA");
    intentFilter.addAction("com.qingniu.scale.constant.BROADCAST_ON_SYNC_USER_INFO_COMPLETE");
    intentFilter.addAction("com.qingniu.scale.constant.BROADCAST_GET_WSP_BOW_LOCATION");
    intentFilter.addAction("com.qingniu.scale.constant.BROADCAST_GET_WSP_BOW_SN");
    intentFilter.addAction("com.qingniu.scale.constant.BROADCAST_GET_WSP_RESET_RESULT");
    intentFilter.addAction("com.qingniu.scale.constant.BROADCAST_UPDATE_IDENTIFY_WEIGHT_RESULT");
    intentFilter.addAction("com.qingniu.scale.constant.BROADCAST_SET_USER_SCALE_CONFIG_RESULT");
    intentFilter.addAction("com.qingniu.scale.constant.BROADCAST_SET_NORMAL_SCALE_MEASURE_FAT_RESULT");
    intentFilter.addAction("com.qingniu.scale.constant.BROADCAST_GET_DEVICE_SUPPORT_FUNCTION");
    intentFilter.addAction("com.qingniu.scale.constant.BROADCAST_GET_VA_SCALE_BLEVERSION");
    intentFilter.addAction("com.qingniu.scale.constant.EVENT_SCALE_NOW_IN_OTA");
    intentFilter.addAction("com.qingniu.scale.constant.EVENT_SCALE_BATTERY_NEW");
    LocalBroadcastManager.getInstance(context).registerReceiver(scaleEventReceiver
        , intentFilter);
  }

  /**
   * 检查app id 是否有效
   * 如果存在包名集合{@link #packageNames} 且包名集合不为空，则会检查包名集合中是否包含当前应用的包名，
   * 如果包含则继续检查，如果不包含则返回 {@link CheckStatus#ERROR_PACKAGE_NAME}；
   * 不存在包名集合时不进行任何包名校验。
   *
   * @param appId 应用ID
   */
  private void checkAppId(String appId) {
    CheckStatus status;
    // Cleared before the check, so nothing sees the SDK as initialised while a re-check runs; only
    // verifyPackageName sets it back to true.
    sdkInitialized = false;
    String expectedAppId = DebugInfo.appId;
    // A null or different app id fails before the package list is looked at. This comparison is
    // exact, unlike the case-insensitive comparison against the file's app id.
    if (appId == null || !appId.equals(expectedAppId)) {
      status = CheckStatus.ERROR_INVALIDATE_APP_ID;
    } else if (!packageNames.isEmpty()) {
      status = CheckStatus.ERROR_PACKAGE_NAME;
      String packageName = context.getPackageName();
      for (String p : packageNames) {
        if (p.equals(packageName)) {
          status = CheckStatus.OK;
          break;
        }
      }
    } else {
      status = CheckStatus.OK;
    }
    // Only the status is recorded here; verifyPackageName decides what sdkInitialized becomes.
    lastStatus = status;
  }

  /**
   * 获得 {@link QNBleApi} 的实例对象
   *
   * @param context Context 对象
   * @return {@link QNBleApi} 实例对象
   */
  public static QNBleApi getInstance(Context context) {
    // getApplicationContext is taken here and again in the constructor, so an Activity passed in
    // is not retained.
    InstanceHolder.initInstance(context.getApplicationContext());
    return InstanceHolder.instance;
  }

  /**
   * 停止广播
   */
  private void stopAdvertising() {
    // Advertising is only started and stopped on API 21 and later, the same guard startAdvertising
    // uses. The manager is fetched with empty status callbacks, so the outcome of stop is not
    // observed.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      QNAdvertiseManager
          .getInstance(new AdvertiseStatusCallback() {
            @Override
            public void onStartSuccess() {
            }

            @Override
            public void onStartFailure() {
            }
          }).stop(context);
    }
  }

  // 已注册的WiFi设备mac
  private final List<String> packageNameBackup = new ArrayList<>();
  private final PreferenceStore updateTimeStore;

  /**
   * 请求服务器拿到最新的期数据
   *
   * @param str 应用ID
   */
  private void fetchFileData(String str) {
    // Downloads are throttled per app id. If the last accepted one is under 30 minutes old (1000 *
    // 60 * 30 = 1,800,000 ms), the saved file is re-read instead, which can be a no-op when no
    // file has been saved yet.
    Long lastUpdateTime = updateTimeStore.getLong(str, 0L);
    if (System.currentTimeMillis() - lastUpdateTime < 1000 * 60 * 30) {
      SdkLogger.error(TAG, "距离上次更新不足 30min");
      initFromFilePath(FileHelper.getFirstDataFilePath(context));
      return;
    }

    String fileData = null;
    try {
      // This runs on the caller's thread, which is the init task's background thread when it is
      // reached from parseFileData. The raw response is what gets saved, and only an unpacked copy
      // is parsed here to read its code.
      fileData = FirstDataRequest.fetch(str);
      String fileData1 = YLPacker.unpack(fileData);
      SdkLogger.debug(TAG, "请求结果:", fileData1);
      JSONObject jsonObject = new JSONObject(fileData1);
      String code = jsonObject.getString("code");
      // Code "50000" sets lastStatus to ERROR_INVALIDATE_APP_ID and stops without saving anything
      // or re-reading the old file.
      if (code.equalsIgnoreCase("50000")) {
        lastStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;
        return;
      }
      // Code "20001" only logs and stops. Neither the file nor the stored time changes, so the
      // next init will try the download again.
      if (code.equalsIgnoreCase("20001")) {
        SdkLogger.error(TAG, "请求服务器数据时，服务器提示频繁");
        return;
      }

      // The time is stored before the file is written, so a response with neither code starts the
      // throttle even if the write below fails.
      updateTimeStore.putLong(str, System.currentTimeMillis());

      // The packed response text becomes the new configuration file, and a failed write jumps to
      // the catch, which re-reads whatever file is already on disk.
      boolean b = FileHelper.writeFirstDataFile(context, fileData);
      if (!b) {
        SdkLogger.error(TAG, "写文件到本地时出错");
        throw new Exception("写文件到本地时出错");
      }
      String firstFileDataPath = FileHelper.getFirstDataFilePath(context);
      initFromFilePath(firstFileDataPath);
    } catch (Exception e) {
      String firstFileDataPath = FileHelper.getFirstDataFilePath(context);
      initFromFilePath(firstFileDataPath);
    }
  }

  /**
   * Replaces the local connection dispatcher on every call and unregisters the old one first, so
   * connection broadcasts are not delivered twice. The adapter receiver is created once and then
   * kept.
   */
  private void registerBleReceivers() {
    if (connectionDispatcher != null) {
      LocalBroadcastManager.getInstance(context).unregisterReceiver(connectionDispatcher);
    }
    connectionDispatcher = new BleConnectionDispatcher();
    {
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction("com.qingniu.ble.BROADCAST_CONNECTION_STATE");
      intentFilter.addAction("com.qingniu.ble.BROADCAST_ERROR");
      intentFilter.addAction("com.qingniu.ble.BROADCAST_SERVICES_DISCOVERED");
      intentFilter.addAction("com.qingniu.ble.BROADCAST_ON_START_INTERACTING");
      intentFilter.addAction("com.qingniu.ble.DEVICE_READY");
      intentFilter.addAction("com.qingniu.ble.BROADCAST_CONNECT_OUTTIME");
      LocalBroadcastManager.getInstance(context)
          .registerReceiver(connectionDispatcher, intentFilter);
    }
    // Created only if setBleStateListener has not already created it, or after that method removed
    // it.
    if (adapterStateReceiver == null) {
      adapterStateReceiver = new BleStateReceiver();
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
      context.registerReceiver(adapterStateReceiver, intentFilter);
    }
  }

  /**
   * Broadcasts the app's weight unit, converted by UnitTransform.bleToBroadcast.
   * startBleDeviceDiscovery and connectDevice's broadcast branch call it when the config enables
   * enhanced broadcasting, and like stopAdvertising it ignores the start result.
   */
  private void startAdvertising(QNConfig config) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      SdkLogger.info(TAG, "发送增强广播");
      QNAdvertiseManager.getInstance(new AdvertiseStatusCallback() {
            @Override
            public void onStartSuccess() {
            }

            @Override
            public void onStartFailure() {
            }
          })
          .advertise(context, "00:00:00:00:00:00", "0000",
              UnitTransform.bleToBroadcast(config.getUnit()));
    }
  }

  private String pendingFileData = "";

  private void decodeFileData(String fileData) {
    SdkLogger.debug(TAG, "decodeFileDataNet");
    // Used only for files refreshed in the background. Every mismatch below returns silently, and
    // success replaces DebugInfo's data and the package list, then re-runs verifyPackageName with
    // no callback.
    String unpack = YLPacker.unpack(fileData);
    FileData fd = FileDataParser.parse(unpack);
    if (fd == null) {
      SdkLogger.error(TAG, "decodeFileData--解析出来的数据异常：" + unpack);
      return;
    }
    SdkLogger.debug(TAG, "decodeFileData--fileData：" + fd);
    // appId is set by initSdk before any file is read, so this compares the file against the id
    // the app gave.
    if (!appId.equalsIgnoreCase(fd.getAppId())) {
      //  APP 应用ID不一致
      return;
    }
    // This is a substring test on the whole comma-joined string, so package "a.b" passes against
    // "a.bc,d.e"; the exact per-entry test happens later in checkAppId.
    if (!TextUtils.isEmpty(fd.getPackageNameArray())) {
      if (!fd.getPackageNameArray().contains(context.getPackageName())) {
        return;
      }
    }

    DebugInfo.setFileData(fd);
    packageNames.clear();
    if (!TextUtils.isEmpty(fd.getPackageNameArray())) {
      // Entries are kept as split, without trimming. A list written as "a.b, c.d" therefore stores
      // " c.d", and package "c.d" then fails the exact match.
      packageNames.addAll(Arrays.asList(fd.getPackageNameArray().split(",")));
    }
    verifyPackageName(null);
  }


  /**
   * Stored by setNotificationInfo together with notificationInfo1.
   */
  private String notificationInfo2 = "";





    /**
     * Matches the MAC against the kitchen scale, then the tape, then the body scale, and stops the
     * matching service. Each match waits 200 ms on contextHandler before clearing the field and
     * reporting OK. A MAC matching none of them fails with ERROR_ILLEGAL_ARGUMENT, except that
     * with no body scale set the call reports OK at once.
     */
    private void disconnectByMac(String mac, final QNResultCallback callback) {
        if (kitchenDevice != null && mac.equals(kitchenDevice.getMac())) { //断开连接的是蓝牙厨房秤
            Logger.info("QNBleApi-qnsdkX-2.21.5", "disconnectDevice--断开蓝牙厨房秤的连接");
            ScaleFoodietManager.getInstance(context).stopConnect();
            // The field and the callback wait 200 ms, so the caller only hears OK after that
            // delay, and a call made in between still sees the old kitchenDevice.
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
            // Type 120 without the one-to-one flag is handled by the broadcast service, the same
            // split connectDevice makes when it picks a service.
            if (bleDevice.getDeviceType() == 120 && !bleDevice.getOneToOne()) {
                ScaleBroadcastService.stop(context);
            } else if (bleDevice.getDeviceType() == 140) {
                if (bleDevice.isVaScale()) {
                    // Disconnecting a VA scale in the middle of an update reports an OTA failure
                    // with no scale before the connection is stopped.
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
                // Any other type stops all three of the body-scale, broadcast and kitchen services
                // rather than picking one.
                ScaleBleService.stop(context);
                ScaleBroadcastService.stop(context);
                ScaleFoodietManager.getInstance(context).stopConnect();
            }

            Logger.info("QNBleApi-qnsdkX-2.21.5", "disconnectDevice方法调用");

            // Captured so the delayed task clears bleDevice only if no connect call set a
            // different device during the 200 ms. The OK result is reported either way.
            final QNBleDevice disconnectedDevice = bleDevice;
            contextHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (bleDevice == disconnectedDevice) {
                        bleDevice = null;
                    }
                    lastStatus = CheckStatus.OK;
                    callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
                }
            }, 200);
        }
    }

    private void parseFileData(String s, boolean hasNet, QNResultCallback callback) {
        // Unpacks and parses the configuration text, checks it against appId and the app's
        // package, saves it in DebugInfo, fills packageNames and ends in verifyPackageName, which
        // sets sdkInitialized and reports to the callback. A parse failure reports
        // ERROR_INIT_FILE, and an app id mismatch reports ERROR_INVALIDATE_APP_ID.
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
                // With hasNet true, a file older than the stored timestamp, or one for another app
                // id, is not applied, and the current state is re-verified instead. Callers in
                // this file pass false, so there this branch is never taken.
                verifyPackageName(callback);
                return;
            }
            //判断appId是否正确
            if (!appId.equalsIgnoreCase(fileData.getAppId())) {
                lastStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;
            } else {
                if (!TextUtils.isEmpty(fileData.getPackageNameArray())) {
                    // Substring test on the comma-joined list, as in decodeFileData; a mismatch
                    // reports ERROR_PACKAGE_NAME here instead of returning silently.
                    if (!fileData.getPackageNameArray().contains(context.getPackageName())) {
                        lastStatus = CheckStatus.ERROR_PACKAGE_NAME;
                        callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
                        return;
                    }
                }
                DebugInfo.save(fileData);

                //是否需要联网检查
                boolean checkOnline = fileData.getServerType() == 0 && !hasNet;
                packageNames.clear();

                if (!TextUtils.isEmpty(fileData.getPackageNameArray())) {
                    packageNames.addAll(Arrays.asList(fileData.getPackageNameArray().split(",")));
                }
                // When the file's server type is 0 and the call came without a network result, the
                // local file is verified first and a fresh copy is then downloaded. The callback
                // therefore hears the result of the local file, and the download can change
                // sdkInitialized afterwards through decodeFileData.
                if (checkOnline) {
                    Logger.info("decodeFileData--联网检查配置文件合法性");
                    verifyPackageName(callback);
                    // fetchFileData runs synchronously on the init task's thread, so the task and
                    // its onPostExecute only finish after the download or its fallback.
                    fetchFileData(appId);
                } else {
                    verifyPackageName(callback);
                    Logger.info("decodeFileData--离线检查配置文件合法性");
                }
                return;
            }
        }
        // Reached only for a parse failure or an app id mismatch, and lastStatus already holds
        // that failure.
        callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
    }


    /**
     * 检查设备是否支持BLE、蓝牙是否打开、是否有定位权限
     *
     * @param callback 检查结果
     * @return 检查结果-成功性
     */
    private boolean checkBle(QNResultCallback callback) {
        // Stops at the first failing check and reports it through the callback, which must not be
        // null. The connect and scan calls run this after their own argument checks.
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
        // A missing config leaves isNotCheckGPS false, so the location checks below still run.
        QNConfig config = ConfigStore.getInstance().getConfig();
        boolean isNotCheckGPS = false;
        if (config != null) {
            isNotCheckGPS = config.isNotCheckGPS();
        }
        //android12模式或配置了不检查GPS时，跳过定位检查
        if (!BleUtils.isRunOnAndroid12Mode(context) && !isNotCheckGPS) {
            // A missing location permission fails the check, but location services switched off
            // only log a warning and the check still passes.
            if (!BleUtils.hasLocationPermission(context)) {
                lastStatus = CheckStatus.ERROR_LOCATION_PERMISSION;
                callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
                Logger.error("QNBleApi-qnsdkX-2.21.5", "checkBle--没有定位权限");
                return false;
            }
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
        // Reports ERROR_DEVICE_TYPE unless a user and device are set, the device is a VA scale and
        // the VA service accepts the data. The service receives otaListener, so update events come
        // back through its MAC filter. The callback is required.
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
        // Unlike buildDevice, this checks the scan data with ScaleBleUtils and DeviceChecker and
        // accepts only scale types 120 and 121. Every outcome, success included, goes through
        // lastStatus and the callback, so the callback is required.
        CheckStatus checkStatus = CheckStatus.OK;
        if (!sdkInitialized) {
            Logger.error("QNBleApi-qnsdkX-2.21.5", "buildDevice--还未初始化就调用了此方法");
            checkStatus = CheckStatus.ERROR_NOT_INIT_SDK;
        } else {
            ScanRecord record = ScanRecord.parseFromBytes(scanRecord);
            ScanResult deviceInfo = new ScanResult(bluetoothDevice, record, rssi, null);
            int type = ScaleBleUtils.checkScaleType(deviceInfo);
            if (!ScaleBleUtils.isQNScale(deviceInfo) || !DeviceChecker.check(deviceInfo)) {
                Logger.error("QNBleApi-qnsdkX-2.21.5", "buildBroadcastDevice--参数异常");
                checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            } else {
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
        // Without a callback the method returns null at once, since the callback is its only way
        // to report a failure.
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
        // A null from buildFromScan is reported as ERROR_ILLEGAL_ARGUMENT. The log line is skipped
        // under one app-id setting in BleScanManager, but the status is set either way.
        if (device == null) {
            if (!BleScanManager.isRenphoAppId()) {
                Logger.error("QNBleApi-qnsdkX-2.21.5", "buildDevice--广播数据异常");
            }
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }
        // Success returns the device without calling the callback and leaves lastStatus as it was,
        // so callers only see success as a non-null return.
        return device;
    }

    @Deprecated
    public QNBleDevice buildFlutterDevice(String macAddress, String deviceName) {
        // No init or argument checks: the device is built from the MAC and name alone.
        return new QNBleDevice().buildFromMac(macAddress, deviceName);
    }

    /**
     * 通过广播数据构建厨房秤设备
     */
    public QNBleKitchenDevice buildKitchenDevice(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord, QNResultCallback callback) {
        // Types 123 and 101 both give a kitchen device and differ only in the flag passed to
        // buildData; any other scale type fails with ERROR_DEVICE_TYPE. The callback is required.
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
        lastStatus = checkStatus;
        callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
        return null;
    }





    /**
     * 根据设备和用户构建协议处理器，校验结果通过callback回调，校验失败时返回null
     */
    public QNBleProtocolHandler buildProtocolHandler(QNBleDevice device, QNUser user, QNBleProtocolDelegate delegate, final QNResultCallback callback) {
        // Checks, in order, init, device and MAC, user, delegate, both data receivers and the
        // user's gender. It then records the device and user on this instance and on the receivers
        // before the algorithm check, so a shape-goal failure still leaves them set.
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

        // Both receivers come from setDataListener, which therefore has to run before this method.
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

        // toBleUser returning null is reported as ERROR_USER_GENDER.
        BleUser bleUser = user.toBleUser(user, device.isUserScale());
        if (bleUser == null) {
            SdkLog.debug("QNBleApi-qnsdkX-2.21.5", "buildProtocolHandler--qnUser中的性别设置异常");
            lastStatus = CheckStatus.ERROR_USER_GENDER;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }

        this.bleDevice = device;
        this.user = user;
        if (dataEventReceiver != null) {
            dataEventReceiver.setDevice(device);
            dataEventReceiver.setUser(user);
        }

        if (scaleEventReceiver != null) {
            scaleEventReceiver.setDevice(device);
            scaleEventReceiver.setUser(user);
        }

        // Unit settings go into the shared ScaleConfigManager config, so they apply to any
        // connection that reads it next. Height unit 0 becomes 1 and 1 becomes 2, and any other
        // value leaves the stored height unit unchanged.
        QNConfig qnConfig = ConfigStore.getInstance().getConfig();
        int scaleUnit = 0;
        if (qnConfig == null) {
            // With no QNConfig the app unit code 0 is converted, the same default the connect
            // methods use.
            scaleUnit = UnitConverter.toScaleUnit(0);
        } else {
            scaleUnit = UnitConverter.toScaleUnit(qnConfig.getUnit());
        }
        BleScaleConfig bleScaleConfig = ScaleConfigManager.getInstance().getScaleConfig();
        bleScaleConfig.setScaleUnit(scaleUnit);
        if (qnConfig != null) {
            if (qnConfig.getHeightUnit() == 0){
                bleScaleConfig.setHeightUnit(1);
            } else if (1 == qnConfig.getHeightUnit()){
                bleScaleConfig.setHeightUnit(2);
            }
        }
        ScaleConfigManager.getInstance().setScaleConfig(bleScaleConfig);

        BleScale bleScale = new BleScale();
        // A result of -1 is reported as ERROR_USER_SHAPE_GOAL_TYPE, while 0 and 10 fall back to
        // the device's default algorithm below.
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
        // A valid selfhood value overrides the algorithm chosen above. Unlike connectDevice, a
        // device default of 1 does not override it here.
        bleScale.setAlgorithm(user.isSelfhoodValid() ? user.getSelfhood() : algorithm);
        bleScale.setMac(device.getMac());
        bleScale.setScaleCategory(device.getScaleCategory());
        bleScale.setModelId(device.getModeId());

        lastStatus = CheckStatus.OK;
        callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
        // The handler gets the BleScale built here and the BleUser from toBleUser; this method
        // does not keep either of them in bleScale or bleUser.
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
        // Validates in this order and stops at the first failure: callback, init, shape, goal,
        // gender, user id, birthday, athlete type, shape-goal pairing, clothes weight, selfhood id
        // and tourist state. Height is passed through without a check.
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
            // Reached for null and for any text other than exactly "male" or "female", so "Male"
            // fails as well.
            lastStatus = CheckStatus.ERROR_USER_GENDER;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }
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
        // A negative result from DateUtils.compareToNow is reported as ERROR_USER_BIRTHDAY, the
        // same status as a null birthday.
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
            // Same getShapeGoalType pairing test that buildProtocolHandler applies later, so a
            // user built here passes that check there.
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
        // Success is reported with a local status and leaves lastStatus as it was, unlike the
        // failure paths above.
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
        // Rebuilds a result from a packed measurement string. The device comes from parseDevice;
        // weight, resistances, time, heart rate and stature come from the unpacked JSON; and the
        // user's BleUser supplies height, gender and age. Any exception, such as a missing
        // required key, is caught and turns into null.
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
            // eight_flag picks the path. A value of 1 uses eight-electrode resistances and may use
            // lastHex; any other value uses the four-electrode path, which requires lastHex to be
            // null.
            boolean eightFlag = jsonObject.getInt("eight_flag") == 1;
            double weight = jsonObject.getDouble("weight");
            Object obj = jsonObject.get("measure_time");
            Date measureTime;
            // measure_time is either a "yyyy-MM-dd HH:mm:ss" string or a number of seconds; for
            // example, 1500 becomes new Date(1,500,000 ms).
            if (obj instanceof String) {
                measureTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse((String) obj);
            } else {
                measureTime = new Date(Long.valueOf(obj.toString()) * 1000);
            }

            int resistance50 = jsonObject.getInt("resistance_50");
            int resistance500 = jsonObject.getInt("resistance_500");
            // heart_rate and stature are optional: optInt gives 0 and optDouble gives NaN when the
            // key is missing, and NaN fails the stature > 0 test below.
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
                // lastHex is optional here, but when given it must itself be an eight-electrode
                // string that carries a method key, or null is returned.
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

                // Method 7 is used for every eight-electrode result, replacing the one from
                // getMethod.
                bleScaleData.setMethod(7);
                // The first argument of the calculation is 1 for scales without WiFi and 0 for
                // WiFi scales.
                boolean afterSync = !currentDevice.isSupportWifi();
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
                // The raw resistance text is taken from origin_resistances when present. Otherwise
                // it is rebuilt in the order LH20, RH20, LF20, RF20, T20, LH100, RH100, LF100,
                // RF100, T100, weight.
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
                // Four-electrode data never uses a previous measurement, so any non-null lastHex
                // fails, even an empty string.
                if (null != lastHex) {
                    SdkLog.debug("QNBleApi-qnsdkX-2.21.5", "culateScaleDataByHmac 四电极数据计算 不允许传入lastEightHmac !");
                    return null;
                }
                // normal four electrode data
                if (stature > 0) {
                    // A measured stature replaces the user's height only while init runs, and the
                    // old height is restored afterwards. For example, height 170 with stature
                    // 172.6 gives init a height of 172. A bmi key in the JSON then overrides the
                    // computed BMI.
                    int height = bleUser.getHeight();
                    bleUser.setHeight((int) stature);
                    bleScaleData.init(method, bleUser, 0);
                    bleUser.setHeight(height);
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






    /**
     * 连接蓝牙厨房秤
     *
     * @param callback         蓝牙体脂秤连接状态结果
     * @param kitchenDevice 蓝牙厨房设备
     */
    public void connectBleKitchenDevice(final QNBleKitchenDevice kitchenDevice, QNResultCallback callback) {

        // Needs a callback, init, a device with a MAC, the receiver from setKitchenDataListener
        // and a passing checkBle, in that order. It then records the device, points the receiver
        // at it and starts the kitchen manager with scale category 101.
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


        if (kitchenDataReceiver == null) {
            Logger.e("QNBleApi-qnsdkX-2.21.5", "connectBleKitchenDevice--mKitchenEventReceiver==null");
            lastStatus = CheckStatus.ERROR_MISS_DATA_LISTENER;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }
        if (!checkBle(callback)) {
            return;
        }
        this.kitchenDevice = kitchenDevice;
        kitchenDataReceiver.setKitchenDevice(kitchenDevice);

        BleScale qnScale = new BleScale();
        qnScale.setMac(kitchenDevice.getMac());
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

        // Checks callback, init and device MAC, then fills in a default user when none is given.
        // The data receivers and checkBle are checked after that, so missing listeners are
        // reported even for a defaulted user.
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

        // The default user has height 170, male gender, SHAPE_NONE and GOAL_NONE, and a birthday
        // 30 years before now; it is built without a callback.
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

        if (dataEventReceiver == null) {
            Logger.e("QNBleApi-qnsdkX-2.21.5", "connectDevice--dataEventReceiver==null");
            callback.onResult((lastStatus = CheckStatus.ERROR_MISS_DATA_LISTENER).getCode(), lastStatus.getMsg());
            return;
        }

        if (scaleEventReceiver == null) {
            Logger.e("QNBleApi-qnsdkX-2.21.5", "connectDevice--scaleEventReceiver==null");
            callback.onResult((lastStatus = CheckStatus.ERROR_MISS_DATA_LISTENER).getCode(), lastStatus.getMsg());
            return;
        }
        if (!checkBle(callback)) {
            return;
        }

        // A null from toBleUser is reported as ERROR_USER_GENDER. It runs after checkBle, so a
        // closed adapter is reported before a bad gender.
        final BleUser user = qnUser.toBleUser(qnUser, qnBleDevice.isUserScale());
        if (user == null) {
            Logger.e("QNUser", "connectDevice--qnUser中的性别设置异常");
            callback.onResult((lastStatus = CheckStatus.ERROR_USER_GENDER).getCode(), lastStatus.getMsg());
            return;
        }

        // Device and user are recorded before the algorithm and device-type steps below, so they
        // stay set even if those fail.
        this.bleDevice = qnBleDevice;
        this.user = qnUser;
        if (connectionDispatcher != null) {
            connectionDispatcher.setDevice(qnBleDevice);
        }
        //数据监听回调设置
        if (dataEventReceiver != null) {
            dataEventReceiver.setDevice(qnBleDevice);
            dataEventReceiver.setUser(qnUser);
        }
        if (scaleEventReceiver != null) {
            scaleEventReceiver.setDevice(qnBleDevice);
            scaleEventReceiver.setUser(qnUser);
        }
        //秤单位设置
        QNConfig config = ConfigStore.getInstance().getConfig();
        // Unit and height unit go into the shared ScaleConfigManager config with the same mapping
        // as in buildProtocolHandler.
        int unitType = UnitConverter.toScaleUnit(config != null ? config.getUnit() : 0);
        BleScaleConfig bleScaleConfig = ScaleConfigManager.getInstance().getScaleConfig();
        bleScaleConfig.setScaleUnit(unitType);
        if(config != null){
            if(config.getHeightUnit() == 0){
                bleScaleConfig.setHeightUnit(1);
            }else if(1 == config.getHeightUnit()){
                bleScaleConfig.setHeightUnit(2);
            }
        }
        ScaleConfigManager.getInstance().setScaleConfig(bleScaleConfig);

        final BleScale scale = new BleScale();

        // Order of choice: the shape-goal match, with 0 or 10 replaced by the device default, then
        // a valid selfhood, then a device default of 1, which overrides both. For example, match
        // 10, device default 3 and no selfhood give 3, while device default 1 gives 1 even when a
        // selfhood is set.
        int algorithmId = AlgorithmUtils.matchAlgorithm(qnUser.getUserShape(), qnUser.getUserGoal());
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
        // The category set here is kept only in the broadcast branch below, as 120, 121 or 124.
        // The other branches replace it with the decoder type, except the blocked-scale branch,
        // which starts no service.
        if (qnBleDevice.getDeviceType() == 120 && !qnBleDevice.getOneToOne()) {
            if (qnBleDevice.useAlternateCategory()) {
                scale.setScaleCategory(121);
            } else {
                scale.setScaleCategory(120);
            }
        } else {
            scale.setScaleCategory(qnBleDevice.getOneToOne() ? 124 : (qnBleDevice.isSupportWifi() ? 130 : 100));
        }


        // Type 120 without the one-to-one flag, and every one-to-one device, take the broadcast
        // branch at the end; every other device connects through a per-family service.
        if (qnBleDevice.getDeviceType() != 120 && !qnBleDevice.getOneToOne()) {
            if (qnBleDevice.getDeviceType() == 140) {
                if (connectionDispatcher != null) {
                    // The WiFi config comes from connectDeviceSetWiFi through
                    // connectionDispatcher; without one the scale gets no WiFi info.
                    QNWiFiConfig wiFiConfig = connectionDispatcher.getWiFiConfig();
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


                // For type 140 the user's algorithm comes from resolveAlgorithm with the athlete
                // type and becomes 7 on eight-electrode scales, and the user syncs in visitor
                // mode.
                user.setAlgorithm(AlgorithmUtils.resolveAlgorithm(user.getAthleteType(), algorithmId));
                user.setNeedSyncUserInfo(true);
                user.setVisitorMode(true);

                scale.setUseResistanceEncrypt(qnBleDevice.isSupportEncryptRes());
                if (qnBleDevice.isSupportEightElectrodes()) {
                    scale.setSupportWSPEight(true);
                    user.setAlgorithm(7);
                }
                if (qnBleDevice.isVaScale()) {
                    scale.setSupportVisitorResistanceAdjust(true);

                    user.setChangeScaleBodyAge(qnUser.isAdjustBodyAge());
                    scale.setSupportChangeScaleBodyAge(qnBleDevice.isSupportAdjustBodyAge());
                    scale.setVaSupportBabyMeasure(qnBleDevice.isSupportBabyCarryingModel());
                    scale.setVaSupportBuzzer(qnBleDevice.isSupportBuzzer());

                    // Within this method only the VA branch keeps scale and user in bleScale and
                    // bleUser, which is what the OTA backup getters return.
                    ScaleVAManagerService.getInstance(context).startConnect(context, scale, user);
                    bleScale = scale;
                    bleUser = user;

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
                    return;
                }


            } else {
                // Devices flagged by isBlockedScale only get a log line, and no service starts for
                // them.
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
                    // Decoder type 127 forces algorithm 7 on both the scale and the user.
                    if (qnBleDevice.getDecoderDeviceType() == 127) {
                        scale.setAlgorithm(7);
                        user.setAlgorithm(7);
                    }
                    ScaleBleService.start(context, scale, user);
                    Logger.d("QNBleApi-qnsdkX-2.21.5", "connectDevice--开启蓝牙体脂秤连接服务");
                }
            }
        } else {
            // The broadcast path may start enhanced advertising and sets the shared config's
            // duration to 0 before starting the service. GPS checks are skipped when the config
            // says so or in Android 12 mode.
            QNConfig qnConfig = ConfigStore.getInstance().getConfig();
            boolean isNotCheckGPS = false;
            if (qnConfig != null) {
                isNotCheckGPS = qnConfig.isNotCheckGPS();
                if (qnConfig.isEnhanceBleBroadcast()) {
                    startAdvertising(qnConfig);
                }
                qnConfig.setDuration(0);
            }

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
            // Only devices that report isSupportWifi go on; the WiFi password and SSID checks
            // follow.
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

        // The config is parked in connectionDispatcher, where connectDevice's type 140 branch
        // reads it. The dispatcher exists only after initSdk, and the next initSdk replaces it and
        // drops the config. Device, config and callback are used without null checks before this
        // point.
        connectionDispatcher.setWiFiConfig(wifiConfig);

        //wifi参数合法，连接设备
        connectDevice(qnBleDevice, qnUser, callback);
    }

    public void connectRulerDevice(QNBleRulerDevice qnBleDevice, QNResultCallback callback) {
        // Needs only the ruler listener: there is no init, null or Bluetooth check. The tape
        // service starts with the device's MAC, model and Bluetooth name.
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







    /**
     * 连接用户管理秤：校验参数与监听后，按秤的类型开启 va、旧版 wsp 或新版 wsp 蓝牙连接服务。
     *
     * @param device   需要连接的秤
     * @param config   用户管理秤的连接配置
     * @param callback 结果回调
     */
    public void connectUserScaleDevice(QNBleDevice device, QNUserScaleConfig config, QNResultCallback callback) {
        CheckStatus status;
        // Same steps as connectWspDevice without the bow and display options, but VA scales are
        // also handled: argument and listener checks, a fresh verifyPackageName, the user or a
        // placeholder, the algorithm, delete lists, user-mode checks, WiFi checks, then the VA or
        // WSP service.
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

        // Only type 140 is accepted. This failure and the flag conflict below report through the
        // callback without changing lastStatus.
        if (device.getDeviceType() != 140) {
            //只能是USER_SCALE
            status = CheckStatus.ERROR_DEVICE_TYPE;
            callback.onResult(status.getCode(), status.getMsg());
            QNLogger.error("QNBleApi-qnsdkX-2.21.5", "connectUserScaleDevice--设备异常，该方法只支持用户管理秤：" + status.getMsg());
            return;
        }
        // Outside visitor mode, change and register cannot both be set; in visitor mode the two
        // flags are not compared.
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
        // An OTA config needs the OTA receiver from setQNBleOTAListener, which is how update
        // events reach the app.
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
        // Re-runs the app id and package check. A failure reports through the callback and also
        // clears sdkInitialized.
        if (!verifyPackageName(callback)) {
            return;
        }
        QNUser user = config.getCurUser();
        BleUser bleUser;
        // Without a user, a placeholder BleUser is used, with index and key -1, no visitor mode
        // and no sync, so that only network setup happens. The QNUser is then filled from it.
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
        // Device and user are recorded here, before the algorithm, user-mode and WiFi checks, so a
        // later failure leaves them set.
        this.bleDevice = device;
        this.user = user;
        if (connectionDispatcher != null) {
            connectionDispatcher.setDevice(device);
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
        int unit = UnitConverter.toScaleUnit(qnConfig == null ? 0 : qnConfig.getUnit());
        BleScaleConfig scaleConfig = ScaleConfigManager.getInstance().getScaleConfig();
        scaleConfig.setScaleUnit(unit);
        ScaleConfigManager.getInstance().setScaleConfig(scaleConfig);
        BleScale scale = new BleScale();
        // Same order of choice as connectDevice: shape-goal match, device default for 0 or 10,
        // selfhood, then a device default of 1.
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
        // The user algorithm is converted for user-management scales with the athlete type and
        // becomes 7 on eight-electrode scales.
        bleUser.setAlgorithm(AlgorithmUtils.convertUserScaleAlgorithm(bleUser.getAthleteType(), algorithm));
        QNLogger.debug("QNBleApi-qnsdkX-2.21.5", "connectUserScaleDevice--使用算法:" + algorithm + ", 转化后的用户管理秤算法：" + bleUser.getAlgorithm());
        if (device.isSupportEightElectrodes()) {
            scale.setSupportWSPEight(true);
            bleUser.setAlgorithm(7);
        }
        // A user list means only those slots are kept: every slot from 1 to 8 that is not in the
        // list is queued for deletion. For example, users in slots 2 and 5 queue 1, 3, 4, 6, 7 and
        // 8, and an empty list queues all eight.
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
        // User-mode checks apply only when a real user was given. Visitor mode syncs as a visitor.
        // Registration sets index -1 and needs a secret from 1 to 9999, so 0 or 10000 fails.
        // Otherwise the index must be from 1 to 8, with sync only when change is set.
        if (config.getCurUser() != null) {
            if (config.isVisitor()) {
                //游客模式
                bleUser.setVisitorMode(true);
                bleUser.setNeedSyncUserInfo(true);
            } else {
                if (config.isRegist()) {
                    //注册用户
                    bleUser.setUserIndex(-1);
                    if (config.getCurUser().getSecret() < 1 || config.getCurUser().getSecret() > 9999) {
                        QNLogger.error("QNBleApi-qnsdkX-2.21.5", "connectUserScaleDevice--传入的用户secret错误：" + config.getCurUser().getSecret());
                        status = CheckStatus.ERROR_USER_SECRET;
                        callback.onResult(status.getCode(), status.getMsg());
                        return;
                    }
                } else {
                    if (!bleUser.isVisitorMode()) {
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
        // With WiFi settings, the SSID, server URL, OTA URL and encryption key must all be
        // non-empty, and the key must be exactly 16 characters; the password is not checked.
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
            scale.setWspWiFIInfo(null);
            QNLogger.info("QNBleApi-qnsdkX-2.21.5", "connectUserScaleDevice-配网信息为空");
        }
        scale.setUseResistanceEncrypt(device.isSupportEncryptRes());
        if (device.isSupportBuzzer()) {
            QNLogger.info("QNBleApi-qnsdkX-2.21.5", "connectUserScaleDevice-秤端支持蜂鸣器 " + config.getBuzzerMode());
            // DEFAULT leaves the buzzer alone, CLOSE disables it, OPEN enables it, and any other
            // mode sends NO_SET.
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
            // Fat grade is 1 for the Asia area code and 2 for every other area.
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
            ScaleVAManagerService.getInstance(context).startConnect(context, scale, bleUser);
            // Kept for the OTA backup getters, as in connectDevice's VA branch.
            bleScale = scale;
            this.bleUser = bleUser;
            QNLogger.info("QNBleApi-qnsdkX-2.21.5", "connectUserScaleDevice--开启va蓝牙体脂秤连接服务");
        } else {
            WspCustomConfig wspCustomConfig = new WspCustomConfig();
            wspCustomConfig.setCloseMeasureFat(config.isCloseMeasureFat());
            wspCustomConfig.setEffectDurable(config.isLongTimeValid());
            bleUser.setWspCustomConfig(wspCustomConfig);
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
        status = CheckStatus.OK;
        lastStatus = status;
        callback.onResult(status.getCode(), status.getMsg());
        QNLogger.info("QNBleApi-qnsdkX-2.21.5", "connectUserScaleDevice--蓝牙连接服务开启成功,开始连接");
    }


    public void connectWspDevice(QNBleDevice bleDevice, QNWspConfig wspConfig, QNResultCallback resultCallback) {
        // Connects a type 140 scale through the old or new WSP service only; this method never
        // starts the VA service.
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

        // Same flag rule as connectUserScaleDevice: outside visitor mode, change and register
        // cannot both be true.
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

        // Display and measurement options from the user and the config go onto the BleUser before
        // the later checks; a placeholder user takes them from a fresh QNUser.
        targetUser.setCloseMeasureBodyFat(!qnUser.isMeasureFat());
        targetUser.setHideIndicator(!qnUser.isIndicateDis());
        targetUser.setHideWeight(wspConfig.isHideWeight());
        targetUser.setCloseHeartRate(wspConfig.isCloseHeartRate());
        targetUser.setBleTransfer(wspConfig.isBleTransfer());

        // For bow-capable scales the coordinates count only as a pair. If either is empty, both
        // stay as given. If both are set, both must pass isValidCoordinate and are written back
        // into the caller's wspConfig in formatted form.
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
                    return;
                }
            }
        }

        // Recorded before the algorithm, user-mode and WiFi checks, so a later failure leaves
        // device and user set.
        this.bleDevice = bleDevice;
        this.user = qnUser;

        if (connectionDispatcher != null) {
            connectionDispatcher.setDevice(bleDevice);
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

        QNConfig globalConfig = ConfigStore.getInstance().getConfig();
        int scaleUnit = UnitConverter.toScaleUnit(
            globalConfig == null ? 0 : globalConfig.getUnit()
        );
        BleScaleConfig scaleConfig = ScaleConfigManager.getInstance().getScaleConfig();
        scaleConfig.setScaleUnit(scaleUnit);
        ScaleConfigManager.getInstance().setScaleConfig(scaleConfig);

        BleScale bleScale = new BleScale();
        // Same order of choice as connectDevice, including the device default of 1 that overrides
        // a selfhood.
        int algorithmId = AlgorithmUtils.matchAlgorithm(qnUser.getUserShape(), qnUser.getUserGoal());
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
        // WSP conversion of the algorithm with the athlete type, replaced by 7 on eight-electrode
        // scales.
        targetUser.setAlgorithm(AlgorithmUtils.toWspAlgorithm(targetUser.getAthleteType(), algorithmId));
        QNLogger.debug("QNBleApi-qnsdkX-2.21.5", "connectWspDevice--使用算法:" + algorithmId + ", 转化后的wsp算法：" + targetUser.getAlgorithm());

        if (bleDevice.isSupportEightElectrodes()) {
            bleScale.setSupportWSPEight(true);
            targetUser.setAlgorithm(7);
        }

        // Only an explicit delete list is sent. There is no user list to derive one from, so an
        // empty list leaves whatever WspUserDeleteConfig already holds.
        if (!wspConfig.getDeleteUsers().isEmpty()) {
            List<VisitUser> users = new ArrayList<>();
            for (Integer index : wspConfig.getDeleteUsers()) {
                VisitUser visitUser = new VisitUser();
                visitUser.setUserIndex(index);
                users.add(visitUser);
            }
            WspUserDeleteConfig.getInstance().setDeleteUser(users);
        }

        // Same user-mode rules as connectUserScaleDevice, but the secret and index failures use
        // the WSP status codes.
        if (wspConfig.getCurUser() != null) {
            if (wspConfig.isVisitor()) {
                targetUser.setVisitorMode(true);
                targetUser.setNeedSyncUserInfo(true);
            } else if (wspConfig.isRegist()) {
                targetUser.setUserIndex(-1);
                if (wspConfig.getCurUser().getSecret() < 1 || wspConfig.getCurUser().getSecret() > 9999) {
                    QNLogger.error("QNBleApi-qnsdkX-2.21.5", "connectWspDevice--传入的用户secret错误：" + wspConfig.getCurUser().getSecret());
                    CheckStatus errorType = CheckStatus.ERROR_WSP_USER_SECRET;
                    resultCallback.onResult(errorType.getCode(), errorType.getMsg());
                    return;
                }
            } else if (!targetUser.isVisitorMode()) {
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

        // A missing server URL is filled from dataUrl and written back into the caller's WiFi
        // config, and having neither is an error. An OTA URL and a 16-character encryption key are
        // then required, so a 32-character key fails.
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
            bleScale.setWspWiFIInfo(null);
            QNLogger.debug("QNBleApi-qnsdkX-2.21.5", "connectWspDevice-配网信息为空");
        }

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

        lastStatus = CheckStatus.OK;
        resultCallback.onResult(lastStatus.getCode(), lastStatus.getMsg());
        QNLogger.info("QNBleApi-qnsdkX-2.21.5", "connectWspDevice--蓝牙连接服务开启成功,开始连接");
    }

    /**
     * targetUnit is an app unit code that is first converted to the scale's unit numbering, the
     * same conversion the connect methods use.
     */
    public double convertWeight(double weight, int targetUnit) {
        return WeightUtils.convertWeight(weight, UnitConverter.toScaleUnit(targetUnit));
    }

    @Deprecated
    public String convertWeightWithTargetUnit(double weight, int targetUnit) {
        // Same conversion as convertWeight, but it returns WeightUtils' text form.
        return WeightUtils.convertWeightToText(weight, UnitConverter.toScaleUnit(targetUnit));
    }

    /**
     * Dispatches by decoder type: 128, 129, 134 and 143 go to the VA service, 131 to the old WSP
     * service and 132 to the new one. Any other type, no device, or a false answer reports
     * ERROR_DEVICE_TYPE. The callback is required.
     */
    public void deleteScaleUsers(List<Integer> userIds, QNResultCallback resultCallback) {
        boolean result = false;
        if (bleDevice != null) {
            switch (bleDevice.getDecoderDeviceType()) {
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

        CheckStatus checkStatus = result ? CheckStatus.OK : CheckStatus.ERROR_DEVICE_TYPE;
        resultCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
    }





    /**
     * Checks callback, init and a non-null device, then hands the device's MAC to disconnectByMac.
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

    /**
     * A null or empty MAC is rejected here, so disconnectByMac gets a non-empty string on this
     * path.
     */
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

    /**
     * Tapes go through the common disconnect path, so the init check applies, and disconnectByMac
     * finds the tape by MAC after checking the kitchen scale.
     */
    public void disconnectRulerDevice(QNBleRulerDevice rulerDevice, QNResultCallback callback) {
        disconnectDevice(rulerDevice.getMac(), callback);
    }

    /**
     * Only allowed while resistance encryption is off, the opposite of recalculateScaleData. The
     * caller's weight, time, model, heart rate and resistances must match the packed string before
     * a result is built, and any mismatch or JSON error returns null.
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
            int hHeartRate = json.optInt("heart_rate");
            String mac = json.has("mac")? json.getString("mac") : "";

            // 设备类型字段和设备用户字段
            int category = json.has("category") ? json.getInt("category"):0;
            int user_scale_flag = json.has("user_scale_flag") ?
                    QNUtils.getIntMaybeBoolean(json, "user_scale_flag") : 0;

            // Weight may differ by at most 0.5: 70.4 against 70.0 passes, while 70.6 fails.
            if(Math.abs(hWeight-weight)>0.5){
                SdkLogger.log("QNBleApi-qnsdkX-2.21.5", "体重不一致,weight=" + weight + ",hWeight=" + hWeight);
                return null;
            }

            // The caller's date is formatted the way the packed string stores it and then compared
            // as text: a string time as "yyyy-MM-dd HH:mm:ss", a numeric one as whole seconds, so
            // 12,345,678 ms becomes "12345".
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

            // The resistances are ints, so the 0.5 tolerance means they must be exactly equal.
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
            // Inner resistances are derived from the two given ones: inner50 = round(3·r500 −
            // 1.5·r50) and inner500 = round(1.5·r50 − r500), rounding half up. For example, r50 =
            // 500 and r500 = 450 give 1350 − 750 = 600 and 750 − 450 = 300.
            double hResistance2 = 3* resistance500-hResistance1;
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

    /**
     * Falls back to a new QNConfig that is not put into ConfigStore, so settings made on that
     * object are not seen by the connect and scan code.
     */
    public QNConfig getConfig() {
        QNConfig config = ConfigStore.getInstance().getConfig();
        if ( config == null ){
            config = new QNConfig();
        }
        return config;
    }

    /**
     * Returns the ordinal of the QNBLEState value, so reordering that enum changes the numbers
     * callers get. An adapter that is disabled but not fully off, such as one turning on, reads as
     * Unknown, as does any exception.
     */
    public int getCurSystemBleState() {
        QNBLEState bleState;
        if (!BleUtils.isSupportBLE(context)) {
            bleState = QNBLEState.Unsupported;
        } else if (!BleUtils.hasBlePermission(context)) {
            bleState = QNBLEState.Unauthiorized;
        } else {
            try {
                boolean enable = BleUtils.getBluetoothAdapter(context).isEnabled();
                if (!enable) {
                    boolean disable = BleUtils.getBluetoothAdapter(context).getState() == BluetoothAdapter.STATE_OFF;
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

    /**
     * Set only by the VA branches of connectDevice and connectUserScaleDevice, and null until one
     * of them has run.
     */
    public BleScale getOtaBackUpBleScale() { return bleScale; }

    /**
     * Paired with getOtaBackUpBleScale and set by the same two VA branches.
     */
    public BleUser getOtaBackUpUser() { return bleUser; }

    /**
     * File-based initialisation. After the argument and BLE checks it stores appId, publishes it
     * to BleScanManager and reads the file on a background task whose result reaches the callback
     * later. The connection and adapter receivers are registered at once, even if starting the
     * task fails.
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
        BleScanManager.NOW_APP_ID = appId;
        // 在后台任务中解析数据文件
        try {
            this.initCallback = callback;
            // The task gets this instance and the file name; initSdk2 does the reading and
            // checking on its background thread.
            new FileReadTask(QNBleApi.this).execute(fileName);
        }catch (Exception e){
            e.printStackTrace();
            SdkLogger.log("QNBleApi-qnsdkX-2.21.5",  "读取文件数据异常："+e);
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
        }

        registerBleReceivers();
    }

    /**
     * Inline-content initialisation, run synchronously. Line breaks are stripped, then the text is
     * unpacked, parsed, checked against appId and the package, stored with DebugInfo.setFileData
     * and verified. packageNames is not refilled, so checkAppId sees whatever an earlier load
     * left, empty on first use, and BleScanManager.NOW_APP_ID is not set.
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

        if (!this.appId.equalsIgnoreCase(fileData.getAppId())) {
            lastStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;
            SdkLogger.log("QNBleApi-qnsdkX-2.21.5", "decodeFileData--APPID异常："+fileData.getAppId());
            callback.onResult(lastStatus.getCode(),lastStatus.getMsg());
            return;
        }
        if(!TextUtils.isEmpty(fileData.getPackageNameArray()) && !fileData.getPackageNameArray().contains(context.getPackageName())){
            lastStatus = CheckStatus.ERROR_PACKAGE_NAME;
            SdkLogger.log("QNBleApi-qnsdkX-2.21.5", "decodeFileData--包名异常：");
            callback.onResult(lastStatus.getCode(),lastStatus.getMsg());
            return;
        }

        DebugInfo.setFileData(fileData);

        verifyPackageName(callback);

        registerBleReceivers();
    }

    /**
     * Same as the file-name form, except that the path comes from the URI and
     * BleScanManager.NOW_APP_ID is not set.
     */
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
            // new File(uri) throws for a URI that is not an absolute file URI, and the catch
            // reports that as ERROR_ILLEGAL_ARGUMENT.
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
     * Estimates a result from weight alone when the configuration allows it. The comparison value
     * is 8 when physique_id equals the Asia area code and 1 otherwise, and the user is converted
     * without the user-scale flag.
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
        if (physique_id == QNAreaType.AreaTypeAsia.getCode()){
            mPwsCompare = 8;
        }
        bleScaleData.initWithSecAthlete(mPwsCompare, bleUser.getHeight(), bleUser.calcAge(), bleUser.getGender(), bleUser.getAthleteType(), BleScaleData.getAdjustProtein());
        QNScaleData noRConvert = new QNScaleData();
        return  noRConvert.convertDataWithPhysiqueCalculation(bleScaleData);
    }

    /**
     * Returns update_time_stamp plus one entry per configured model, keyed by internal model, so a
     * repeated internal model keeps the last one. The callback is required and is called before
     * the map is returned.
     */
    public Map<String, String> readAuthDeviceInfoList(QNResultCallback callback) {
        if(!sdkInitialized){
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            SdkLogger.log("QNBleApi-qnsdkX-2.21.5", "readAuthDeviceInfoList 还未初始化就调用了此方法");
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }
        Map<String, String> map = new HashMap<>();
        map.put("update_time_stamp",String.valueOf(DebugInfo.updateTimeStamp));
        for (int i = 0; i < DebugInfo.models.size(); i++) {
            FileData.ModelsBean modelsBean = DebugInfo.models.get(i);
            map.put(modelsBean.getInternalModel(), modelsBean.getModel());
        }
        callback.onResult(CheckStatus.OK.getCode(), CheckStatus.OK.getMsg());
        return map;
    }

    /**
     * Static nested class, so it holds no implicit reference to the outer instance; the instance
     * reaches it only through the constructor.
     */
    private static class FileReadTask extends RefAsyncTask<String, Integer, Void, QNBleApi> {

        public FileReadTask(QNBleApi qnBleApi) {
            super(qnBleApi);
        }

        @Override
        protected Void doInBackground(QNBleApi ref, String... params) {
            // An empty name or a cleared initCallback makes the task do nothing, and the app then
            // gets no result.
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
            // Cleared once the work is done, so the callback is not held after initialisation has
            // reported.
            ref.initCallback = null;
        }

        @Override
        protected void onPreExecute(QNBleApi ref) {

        }
    }

    /**
     * Created by setKitchenDataListener; connectBleKitchenDevice requires it and hands it the
     * device.
     */
    private DeviceEventReceiver kitchenDataReceiver;
    private String notificationInfo1 = "";

    /**
     * Counterpart of generateScaleData for encrypted resistances. It needs encryption enabled,
     * reads model, weight, time, heart rate and current resistances from the packed string, and
     * checks that the caller's resist50 and resist500 decrypt to those resistances before building
     * a result. Each failure reports its own status and returns null, and the callback is
     * required.
     */
    public QNScaleData recalculateScaleData(QNUser user, int resist50, int resist500, String hmac, com.qn.device.listener.QNResultCallback callback) {
        CheckStatus check;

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
            int heartRate = hmacObj.optInt("heart_rate");
            //如果hmac中带有mac则使用，否则为空
            localMac = hmacObj.has("mac") ? hmacObj.getString("mac") : "";

            int category = hmacObj.has("category") ? hmacObj.getInt("category") : 0;
            int userScaleFlag = 0;
            if (hmacObj.has("user_scale_flag")) {
                userScaleFlag = com.qn.device.out.QNUtils.getIntMaybeBoolean(hmacObj, "user_scale_flag");
            }

            // measure_time takes the same two forms as in calculateScaleDataByHmac.
            Date usedMeasureTime = time instanceof String ?
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse((String) time) :
                    new Date(Long.valueOf(time.toString()) * 1000L);

            if (TextUtils.isEmpty(modelId)) {
                LogWriter.error("QNBleApi-qnsdkX-2.21.5", "设备型号为空");
                check = CheckStatus.INVALIDATE_HMAC;
                callback.onResult(check.getCode(), check.getMsg());
                return null;
            }

            BleScaleData data = new BleScaleData();
            // A calibration result of 0 for either value is reported as DATA_VALIDATION_FAILED.
            if (data.calcCalibrationPublicResistance(weight, resist50) == 0 ||
                    data.calcCalibrationPublicResistance(weight, resist500) == 0) {
                LogWriter.error("QNBleApi-qnsdkX-2.21.5", "校验失败");
                check = CheckStatus.DATA_VALIDATION_FAILED;
                callback.onResult(check.getCode(), check.getMsg());
                return null;
            }

            double value1 = data.calcDecryptPublicResistance(weight, resist50);
            double value2 = data.calcDecryptPublicResistance(weight, resist500);
            // Each decrypted value must be within 0.5 of the stored int resistance, so 499.6
            // against 500 passes while 499.4 fails.
            if (Math.abs(value1 - curResistance50) > 0.5 || Math.abs(value2 - curResistance500) > 0.5) {
                LogWriter.error("QNBleApi-qnsdkX-2.21.5", "阻抗不一致");
                check = CheckStatus.DATA_VALIDATION_FAILED;
                callback.onResult(check.getCode(), check.getMsg());
                return null;
            }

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
        // Only type 100 scales with WiFi are registered, and type 140 is rejected first with its
        // own log. A MAC already in packageNameBackup reports OK without a request; otherwise
        // RegisterWifiTask runs with the app id, MAC and model and receives the same list and
        // callback.
        if (device.getDeviceType() == 140) {
            CheckStatus check = CheckStatus.ERROR_DEVICE_TYPE;
            callback.onResult(check.getCode(), check.getMsg());
            LogWriter.error("QNBleApi-qnsdkX-2.21.5", "connectDeviceSetWiFi--设备异常，该方法不支持用户管理秤：" + check.getMsg());
            return;
        }
        if (device.getDeviceType() == 100 && device.isSupportWifi()) {
            if ((packageNameBackup.size() > 0) && packageNameBackup.contains(device.getMac())) {
                lastStatus = CheckStatus.OK;
                callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            } else {
                try {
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
        // Only the old WSP service is asked to reset, whatever device is connected, and a false
        // answer is reported as ERROR_DEVICE_TYPE.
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
        // Needs both user and bleDevice, and only VA scales are asked; every other case reports
        // ERROR_DEVICE_TYPE.
        boolean isReady = true;
        if (null == user) {
            isReady = false;
        } else if (null == bleDevice) {
            isReady = false;
        }

        CheckStatus checkStatus;
        if (isReady) {
            boolean result;
            if (bleDevice.isVaScale()) {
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
        // Ignored without BLE, before init, or for a null listener. Otherwise the listener and
        // current device go to the dispatcher made by the last initSdk, so a later initSdk needs
        // the listener to be set again.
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
        if (null != connectionDispatcher) {
            connectionDispatcher.setListener(listener);
            connectionDispatcher.setDevice(bleDevice);
        }
    }

    /**
     * 设置扫描监听
     *
     * @param listener 扫描监听，为null时注销扫描事件接收
     */
    public void setBleDeviceDiscoveryListener(final QNBleDeviceDiscoveryListener listener) {

        // Null tears down the receiver but keeps discoveryListener; startBleDeviceDiscovery still
        // refuses to scan because it checks the receiver too.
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

        // The previous receiver is unregistered before the new one is made, so only one listener
        // at a time gets discovery broadcasts.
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
        // Stored as given, with no check on the config.
        KitchenConfigManager.getInstance().setConfig(config);
    }

    /**
     * 设置体尺数据监听{@link QNBleRulerListener}
     *
     * @param listener
     */
    public void setBleRulerListener(QNBleRulerListener listener) {
        // A non-null listener is only taken when none is registered. To switch listeners, pass
        // null first, which unregisters and drops the current one.
        if (null == listener) {
            if (null != rulerListener) {
                rulerListener.setListener((QNBleRulerListener) null);
                rulerListener.unregister(context);
                rulerListener = null;
            }
        } else {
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
        // Without BLE support or permission the listener is told once and nothing is registered. A
        // null listener unregisters the shared adapter receiver that registerBleReceivers also
        // uses.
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
                context.unregisterReceiver(adapterStateReceiver);
                adapterStateReceiver = null;
            }
            return;
        }
        if (null == adapterStateReceiver) {
            adapterStateReceiver = new BleStateReceiver();
            context.registerReceiver(adapterStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        }
        adapterStateReceiver.setListener(listener);
    }

    /**
     * 蓝牙测量数据监听{@link QNScaleDataListener}
     *
     * @param listener 数据监听，不能为null，否则不会执行其内回调
     */
    public void setDataListener(final QNScaleDataListener listener) {
        // Both receivers are torn down first, so passing null removes measurement and scale-event
        // delivery, and later connect calls fail with ERROR_MISS_DATA_LISTENER.
        if (!BleUtils.isSupportBLE(context)) {
            LogWriter.error("QNBleApi-qnsdkX-2.21.5", "setDataListener--手机设备不支持蓝牙BLE");
            return;
        }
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
        // Both receivers are built with the current bleDevice and user. Call this again
        // after either changes so the receivers use the new values.
        dataEventReceiver = new DataEventReceiver(bleDevice, user, listener);
        registerMeasureReceivers();

        LogWriter.info("QNBleApi-qnsdkX-2.21.5", "setDataListener--设置秤事件监听");
        scaleEventReceiver = new ScaleEventReceiver(bleDevice, user, listener);
        registerUserReceivers();
    }

    /**
     * 设置是否测脂，按已连接设备的类型选择对应的服务
     */
    public void setFatMeasurementSwitch(boolean measurementFat, boolean isAdultModel, final QNResultCallback callback) {
        // Needs user and bleDevice. VA and old WSP scales get both flags, a normal pregnant scale
        // gets only measurementFat through ScaleBleService, and new WSP or other scales report
        // ERROR_DEVICE_TYPE.
        boolean isReady = true;
        if (null == user) {
            isReady = false;
        } else if (null == bleDevice) {
            isReady = false;
        }

        CheckStatus checkStatus;
        if (isReady) {
            boolean result;
            if (bleDevice.isVaScale()) {
                result = ScaleVAManagerService.getInstance(context).setFatMeasurementSwitch(measurementFat, isAdultModel);
            } else if (bleDevice.isOldWspScale()) {
                result = ScaleWspBleService.setFatMeasurementSwitch(context, measurementFat, isAdultModel);
            } else {
                if (!bleDevice.isNewWspScale()) {
                    if (bleDevice.isNormalPregnantScale()) {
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

    /**
     * Passes the flag straight to BleUtils; nothing else in this class reads it.
     */
    public void setIgnoreAdvertise(boolean enable) {
        BleUtils.setIgnoreAdvertise(enable);
    }

    /**
     * 厨房秤设备监听器
     *
     * @param listener the listener 该对象不能为 null, 否则将不会调用返回回调
     */
    public void setKitchenDataListener(QNBleKitchenDataListener listener) {
        // Null unregisters and drops the kitchen receiver. A listener creates a receiver for
        // food-scale data plus the connection state and error broadcasts.
        if (!BleUtils.isSupportBLE(context)) {
            LogWriter.error("QNBleApi-qnsdkX-2.21.5", "setKitchenDataListener--手机设备不支持蓝牙BLE");
            return;
        }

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
        // The wrapper is installed even for a null listener, in which case log lines are dropped.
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
        // Before init this reports lastStatus as it stands, which is the outcome of the last check
        // and not necessarily ERROR_NOT_INIT_SDK.
        if (null == callback) {
            LogWriter.error("QNBleApi-qnsdkX-2.21.5", "setNotificationInfo--callback==null");
            return;
        }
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




    /**
     * 设置蓝牙OTA监听
     *
     * @param otaListener 蓝牙OTA监听
     */
    public void setQNBleOTAListener(QNBleOTAListener otaListener) {
        // Null unregisters the OTA receiver. A listener creates one for the start, upgrading,
        // completed, failed and progress actions plus the general error broadcast.
        if (!BleUtils.isSupportBLE(context)) {
            QNLogger.error("QNBleApi-qnsdkX-2.21.5", "setQNBleOTAListener--手机设备不支持蓝牙BLE");
            return;
        }
        if (otaListener == null) {
            QNLogger.info("QNBleApi-qnsdkX-2.21.5", "setQNBleOTAListener--listener==null");
            if (otaCallbackHolder != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(otaCallbackHolder);
                otaCallbackHolder = null;
            }
        } else {
            QNLogger.info("QNBleApi-qnsdkX-2.21.5", "setQNBleOTAListener--设置蓝牙数据监听");
            otaCallbackHolder = new OtaCallbackHolder(otaListener);
            IntentFilter filter = new IntentFilter("action_ota_start");
            filter.addAction("action_ota_upgrading");
            filter.addAction("action_ota_completed");
            filter.addAction("action_ota_failed");
            filter.addAction("action_ota_progress");
            filter.addAction("com.qingniu.ble.BROADCAST_ERROR");
            LocalBroadcastManager.getInstance(context).registerReceiver(otaCallbackHolder, filter);
        }
    }

    /**
     * 开始搜索BLE设备
     *
     * @param callback 开始搜索的结果
     */
    public void startBleDeviceDiscovery(QNResultCallback callback) {
        // Needs a callback, init, both the discovery receiver and listener, and a passing
        // checkBle, in that order. GPS checks are skipped when the config or Android 12 mode calls
        // for it.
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
        if (discoveryListener == null || discoveryReceiver == null) {
            lastStatus = CheckStatus.ERROR_MISS_DISCOVERY_LISTENER;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            QNLogger.error("QNBleApi-qnsdkX-2.21.5", "startBleDeviceDiscovery--但是没有设置扫描监听");
            return;
        }
        if (!checkBle(callback)) {
            QNLogger.error("QNBleApi-qnsdkX-2.21.5", "startBleDeviceDiscovery--蓝牙检测未通过，未开启扫描");
            return;
        }

        QNConfig config = ConfigStore.getInstance().getConfig();

        boolean isNotGPS = false;
        if (config != null) {
            isNotGPS = config.isNotCheckGPS();
            if (config.isEnhanceBleBroadcast()) {
                startAdvertising(config);
            }
        }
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
        // Stops advertising when the config enables enhanced broadcasting. A null callback is
        // allowed here, unlike in startBleDeviceDiscovery.
        QNLogger.info("QNBleApi-qnsdkX-2.21.5", "进入stopBleDeviceDiscovery");
        QNConfig config = ConfigStore.getInstance().getConfig();

        if (config != null && config.isEnhanceBleBroadcast()) {
            stopAdvertising();
        }
        // 广播秤的设备类型
        if (bleDevice != null &&
                discoveryListener != null &&
                (bleDevice.getDeviceType() == 124 ||
                        bleDevice.getDeviceType() == 121 ||
                        bleDevice.getDeviceType() == 120 ||
                        bleDevice.getDeviceType() == 123)) {
            // For these device types the receiver's scan is not stopped; only the listener's
            // onStopScan is called.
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
        // Always asks the VA service to switch, whatever the device family, and a false answer or
        // a missing device reports ERROR_DEVICE_TYPE. The algorithm follows the same order of
        // choice as connectDevice but reads getAlgorithmId instead of getDefaultAlgorithm.
        if (bleDevice != null) {
            // 构建BleUser
            BleUser bleUser = user.toBleUser(user, bleDevice.isUserScale());

            // 获取算法
            int algorithm = AlgorithmUtils.getAlgorithm(user.getUserShape(), user.getUserGoal());
            // A result of -1 cannot be paired, and only this failure updates lastStatus.
            if (algorithm != -1) {
                if (algorithm == 0 || algorithm == 10) {
                    algorithm = bleDevice.getAlgorithmId();
                }
                if (user.isSelfhoodValid()) {
                    algorithm = user.getSelfhood();
                }
                // 秤的算法ID为1时，固定使用算法1
                if (bleDevice.getAlgorithmId() == 1) {
                    algorithm = 1;
                }

                QNLogger.debug("QNBleApi-qnsdkX-2.21.5", "切换到用户 " + user);
                QNLogger.debug("QNBleApi-qnsdkX-2.21.5", "fmf: " + DebugInfo.fmf);

                QNLogger.debug("QNBleApi-qnsdkX-2.21.5", "switchUserScaleUser--秤类型:" + bleDevice.getDeviceType());
                QNLogger.debug("QNBleApi-qnsdkX-2.21.5", "switchUserScaleUser--DecoderDeviceType:" + bleDevice.getDecoderDeviceType());

                bleUser.setAlgorithm(AlgorithmUtils.convertAlgorithm(bleUser.getAthleteType(), algorithm));

                QNLogger.debug("QNBleApi-qnsdkX-2.21.5", "switchUserScaleUser--使用算法:" + algorithm + ", 转化后的用户管理秤算法：" + bleUser.getAlgorithm());

                if (bleDevice.isSupportEightElectrodes()) {
                    bleUser.setAlgorithm(7);
                }

                CheckStatus checkStatus = ScaleVAManagerService.getInstance(context).switchUser(bleUser) ?
                        CheckStatus.OK : CheckStatus.ERROR_DEVICE_TYPE;
                callback.onResult(checkStatus.getCode(), checkStatus.getMsg());

            } else {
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
        // Needs user and bleDevice and goes to the VA, old WSP or new WSP service. A scale in none
        // of these families, or a false answer, reports ERROR_DEVICE_TYPE.
        CheckStatus checkStatus = CheckStatus.ERROR_DEVICE_TYPE;
        if (user != null && bleDevice != null) {
            boolean result = false;
            if (bleDevice.isVaScale()) {
                result = ScaleVAManagerService.getInstance(context).identifyWeight(weight);
            } else if (bleDevice.isOldWspScale()) {
                result = ScaleWspBleService.identifyWeight(context, weight);
            } else if (bleDevice.isNewWspScale()) {
                result = ScaleNewWspService.identifyWeight(context, weight);
            }
            checkStatus = result ? CheckStatus.OK : CheckStatus.ERROR_DEVICE_TYPE;
        }
        callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
    }

    /**
     * Same work as FileReadTask, run through WeakAsyncTask: a non-empty name with a pending
     * initCallback goes to initSdk2, and onPostExecute clears the callback.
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
            if (!TextUtils.isEmpty(params[0]) && owner.initCallback != null) {
                owner.initSdk2(params[0], false, owner.initCallback);
            } else {
                QNLogger.error("QNAsyncTask", "doInBackground中数据异常:" + params[0]);
            }
            return null;
        }

        @Override
        protected void onPostExecute(QNBleApi owner, Void aVoid) {
            owner.initCallback = null;
        }
    }

    /**
     * Handler used for postDelayed runnables. It holds the context weakly, and handleMessage does
     * nothing with it, so messages sent to it have no effect.
     */
    @SuppressLint("HandlerLeak")
    private static class WeakContextHandler extends Handler {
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
