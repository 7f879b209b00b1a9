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

public class QNBleApi implements QNUnit {
  /**
   * 日志Tag 前缀，日志过滤关键字
   */
  private static final String TAG = "QNBleApi-qnsdkX-2.21.5";

  public static final String SCAN_ID = "qn-sdk-scan";

  static boolean sdkInitialized = false;
  static CheckStatus lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;

  private static class InstanceHolder {
    private static QNBleApi instance = null;

    private static void initInstance(Context context) {
      // The instance is created once. Contexts passed on later calls are ignored.
      if (instance == null) {
        instance = new QNBleApi(context);
      }
    }
  }

  private static class WeakContextHandler extends Handler {
    private final WeakReference<Context> contextRef;
    public WeakContextHandler(Context context){
      contextRef = new WeakReference<>(context);
    }
    @Override
    public void handleMessage(Message msg) {
      Context context = contextRef.get();
    }
  }

  private String appId;
  private QNResultCallback initCallback;
  private final List<String> packageNames = new ArrayList<>();
  private BleUser bleUser;
  private BleScale bleScale;
  private QNBleDevice bleDevice;
  private QNBleRulerDevice rulerDevice;
  private QNBleKitchenDevice kitchenDevice;
  private QNUser user;
  private WSPWiFIInfo wifiInfo;
  private BleConnectionDispatcher connectionDispatcher;
  private BleStateReceiver adapterStateReceiver;
  private DiscoveryReceiver discoveryReceiver;
  private RulerListener rulerListener;
  private QNBleDeviceDiscoveryListener discoveryListener;
  private final WeakContextHandler contextHandler;
  private OtaCallbackHolder otaCallbackHolder;
  private final Context context;
  private UserEventReceiver userEventReceiver;
  private DataEventReceiver dataEventReceiver;
  private DeviceEventReceiver deviceEventReceiver;


  /**
   * 固件升级回调实现
   */
  private final OtaListener otaListener = new OtaListener() {
    @Override
    public void onOtaStart(BleScale bleScale) {
      // OTA events are forwarded only for the currently held device, matched by MAC. A null scale
      // or a null held device drops the event.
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
        // The step is reported as 1 for JieLiOtaStep.FIRST and 2 for any other step.
        otaCallbackHolder.getOtaListener().onOTAProgress(bleDevice, progress, step == JieLiOtaStep.FIRST ? 1 : 2);
      }
    }

    @Override
    public void onOtaUpgrading(BleScale bleScale) {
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
      // A null scale falls back to the scale held by the API for the MAC comparison.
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
   * Only the application context is kept, so the singleton never holds on to an Activity.
   */
  private QNBleApi(Context context) {
    this.context = context.getApplicationContext();
    contextHandler = new WeakContextHandler(context.getApplicationContext());
    updateTimeStore = PreferenceStore.getInstance(context.getApplicationContext());
    ConfigStore.getInstance().setConfig(new QNConfig());
  }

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

  private void verifyPackageName(QNResultCallback callback) {
    checkAppId(appId);
    if (lastStatus.equals(CheckStatus.OK)) {
      ScanConfig scanConfig = ScanConfig.builder()

          .build();
      ScanConfigManager.getInstance()
          .setConfig(scanConfig);

      // sdkInitialized is set only on OK. The callback receives the status code and message in
      // both branches.
      sdkInitialized = true;
      if (callback != null) {
        callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
      }
      SdkLogger.info(TAG, "包名校验成功");
    } else {
      sdkInitialized = false;
      if (callback != null) {
        callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
      }
      SdkLogger.error(TAG, "包名校验失败：" + lastStatus.getMsg());
    }
  }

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

  private void initSdk2(String firstDataFilePath, boolean isLocal, QNResultCallback callback) {
    if (!FileHelper.exists(context, firstDataFilePath)) {
      SdkLogger.error(TAG, "initSdk--初始化文件地址错误,firstDataFilePath:" + firstDataFilePath);
    } else {
      // Newlines are removed and the text is trimmed, so a file holding only whitespace counts as
      // empty.
      String str = FileHelper.readText(context, firstDataFilePath).replaceAll("\n", "").trim();
      SdkLogger.error(TAG, "initSdk--初始化文件读取数据:" + str + "；isLocal：" + isLocal);
      if (str == null) {
        SdkLogger.error(TAG, "initSdk--初始化文件地址错误");
      } else if (!str.isEmpty()) {
        initFromData(str, isLocal, callback);
        return;
      } else {
        SdkLogger.error(TAG, "initSdk--初始化文件读取数据异常,数据为空");
      }
    }

    // This is reached when the file is missing, unreadable or blank. The callback is invoked
    // without a null check, so it must be non-null.
    lastStatus = CheckStatus.ERROR_FIRST_DATA_FILE_URI;
    callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
  }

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
    LocalBroadcastManager.getInstance(context).registerReceiver(userEventReceiver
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
    // The flag is cleared first, so it stays false unless verifyPackageName sees OK afterwards.
    sdkInitialized = false;
    String expectedAppId = DebugInfo.appId;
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
    lastStatus = status;
  }

  /**
   * 获得 {@link QNBleApi} 的实例对象
   *
   * @param context Context 对象
   * @return {@link QNBleApi} 实例对象
   */
  public static QNBleApi getInstance(Context context) {
    InstanceHolder.initInstance(context.getApplicationContext());
    return InstanceHolder.instance;
  }

  /**
   * 停止广播
   */
  private void stopAdvertising() {
    // QNAdvertiseManager is used only on API 21 and above. On older versions stopping does
    // nothing.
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

  private final List<String> packageNameBackup = new ArrayList<>();
  private final PreferenceStore updateTimeStore;

  /**
   * 请求服务器拿到最新的期数据
   *
   * @param str 应用ID
   */
  private void fetchFileData(String str) {
    Long lastUpdateTime = updateTimeStore.getLong(str, 0L);
    // A fetch is made only when at least 30 minutes (1000 * 60 * 30 = 1,800,000 ms) have passed
    // since the last stored update for this app id. Otherwise the cached file on disk is used. The
    // default of 0 means the first call for an app id always fetches.
    if (System.currentTimeMillis() - lastUpdateTime < 1000 * 60 * 30) {
      SdkLogger.error(TAG, "距离上次更新不足 30min");
      initFromFilePath(FileHelper.getFirstDataFilePath(context));
      return;
    }

    String fileData = null;
    try {
      fileData = FirstDataRequest.fetch(str);
      String fileData1 = YLPacker.unpack(fileData);
      SdkLogger.debug(TAG, "请求结果:", fileData1);
      JSONObject jsonObject = new JSONObject(fileData1);
      String code = jsonObject.getString("code");
      // Code "50000" marks the app id invalid and returns without reading the cached file.
      if (code.equalsIgnoreCase("50000")) {
        lastStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;
        return;
      }
      // Code "20001" is only logged, and the method returns without loading the cached file
      // either.
      if (code.equalsIgnoreCase("20001")) {
        SdkLogger.error(TAG, "请求服务器数据时，服务器提示频繁");
        return;
      }

      // The timestamp is written before the file is saved, so a failed write still holds off the
      // next request for 30 minutes. The two early returns above leave the timestamp unchanged.
      updateTimeStore.putLong(str, System.currentTimeMillis());

      // The raw packed response is stored, not the unpacked text, because decodeFileData unpacks
      // it again when it reads the file back.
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

  private void registerBleReceivers() {
    connectionDispatcher = new BleConnectionDispatcher();
    {
      IntentFilter intentFilter = new IntentFilter();
      // The connection-state action is also registered for the data and user receivers, so all
      // three receive it.
      intentFilter.addAction("com.qingniu.ble.BROADCAST_CONNECTION_STATE");
      intentFilter.addAction("com.qingniu.ble.BROADCAST_ERROR");
      intentFilter.addAction("com.qingniu.ble.BROADCAST_SERVICES_DISCOVERED");
      intentFilter.addAction("com.qingniu.ble.BROADCAST_ON_START_INTERACTING");
      intentFilter.addAction("com.qingniu.ble.DEVICE_READY");
      intentFilter.addAction("com.qingniu.ble.BROADCAST_CONNECT_OUTTIME");
      LocalBroadcastManager.getInstance(context)
          .registerReceiver(connectionDispatcher, intentFilter);
    }
    adapterStateReceiver = new BleStateReceiver();
    {
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
      // Adapter state changes are system broadcasts, so this receiver is registered on the
      // context. The other receivers listen for in-process actions through LocalBroadcastManager.
      context.registerReceiver(adapterStateReceiver, intentFilter);
    }
  }

  private void startAdvertising(QNConfig config) {
    // The configured unit is converted to its broadcast form before advertising. Below API 21
    // nothing is sent.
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
    String unpack = YLPacker.unpack(fileData);
    FileData fd = FileDataParser.parse(unpack);
    if (fd == null) {
      SdkLogger.error(TAG, "decodeFileData--解析出来的数据异常：" + unpack);
      return;
    }
    SdkLogger.debug(TAG, "decodeFileData--fileData：" + fd);
    // appId must be non-null here. The comparison ignores case, and a mismatch leaves DebugInfo
    // and packageNames untouched.
    if (!appId.equalsIgnoreCase(fd.getAppId())) {
      //  APP 应用ID不一致
      return;
    }
    // This is a plain substring test on the whole comma-separated string. The exact per-name match
    // happens later in checkAppId.
    if (!TextUtils.isEmpty(fd.getPackageNameArray())) {
      if (!fd.getPackageNameArray().contains(context.getPackageName())) {
        return;
      }
    }

    // File data is stored and packageNames is rebuilt before verifyPackageName, because checkAppId
    // reads packageNames.
    DebugInfo.setFileData(fd);
    packageNames.clear();
    if (!TextUtils.isEmpty(fd.getPackageNameArray())) {
      packageNames.addAll(Arrays.asList(fd.getPackageNameArray().split(",")));
    }
    // With a null callback, the outcome is kept only in lastStatus and sdkInitialized.
    verifyPackageName(null);
  }


  private String notificationInfo2 = "";

}
