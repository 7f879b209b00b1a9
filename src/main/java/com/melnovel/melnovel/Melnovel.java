/*
 * Holds one shared instance with the SDK's BLE, serial and log settings, the Android context and
 * the current user, and forwards Bluetooth enable, scan and stop calls to BluetoothHolder.
 * setContext stores the context and then forces the platform singletons to initialize.
 * setCurrentUser pushes the user into the galvilio device manager and the Welland platform, and
 * setSerialConfig starts or stops the serial link. The constructor fills working defaults, so the
 * config and user getters return objects before any setter runs.
 */
package com.melnovel.melnovel;

import android.content.Context;

import beta.BluetoothHolder;

import cn.galvilio.icdevicemanager.ICDeviceManager;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import com.melnovel.melnovel.core.configs.BleConfig;
import com.melnovel.melnovel.core.configs.LogConfig;
import com.melnovel.melnovel.core.configs.SerialConfig;
import com.melnovel.melnovel.core.configs.User;
import com.melnovel.melnovel.platforms.hlw.PlatformHlw;
import com.melnovel.melnovel.platforms.tmd.PlatformTmd;
import com.melnovel.melnovel.platforms.welland.PlatformWl;
import com.melnovel.melnovel.platforms.yucheng.PlatformYc;

import core.SerialManager;

public final class Melnovel {
    public static final Melnovel instance = new Melnovel();
    public BleConfig bleConfig; // 蓝牙配置
    public SerialConfig serialConfig;

    public Context context;

    public LogConfig logConfig; // log信息配置

    public User currentUser; // 当前使用用户信息

    /**
     * Default user, in the order of the five-argument User constructor: sex 0, age 65, smoking 0,
     * height 170 cm, weight 70 kg. BleConfig gets a scan duration of 10.
     */
    public Melnovel() {
        bleConfig = new BleConfig(10);
        serialConfig = new SerialConfig();
        logConfig = new LogConfig(true, false, false, false);
        currentUser = new User(0, 65, 0, 170, 70);
    }

    public static Melnovel getSingle() {
        return instance;
    }

    public void enableBle() {
        BluetoothHolder.instance.enable();
    }

    public Context getContext () {
        return this.context;
    }

    public User getCurrentUser() {
        return this.currentUser;
    }

    public void scan() {
        BluetoothHolder.instance.scan();
    }

    public void setContext(Context context) {
        this.context = context;
        // 加载各平台单例
        BluetoothHolder bluetoothHolder = BluetoothHolder.instance;
        PlatformTmd platformTmd = PlatformTmd.instance;
        PlatformWl platformWl = PlatformWl.single;
        PlatformHlw platformHlw = PlatformHlw.instance;
        PlatformYc platformYc = PlatformYc.INSTANCE;

    }

    /**
     * Sex 2 is sent as female, any other as male; userIndex is always 1. A null weight throws on
     * intValue().
     */
    public void setCurrentUser(User user) {
        this.currentUser = user;
        PlatformWl platformWl = PlatformWl.single;
        ICUserInfo info = new ICUserInfo();
        info.kitchenUnit = ICConstant.ICKitchenScaleUnit.ICKitchenScaleUnitG;
        info.rulerUnit = ICConstant.ICRulerUnit.ICRulerUnitInch;
        info.age = user.age;
        info.weight = user.weight.intValue();
        info.height = user.height;
        info.sex = Integer.valueOf(2).equals(user.sex) ? ICConstant.ICSexType.ICSexTypeFemal : ICConstant.ICSexType.ICSexTypeMale;
        info.userIndex = 1;
        info.peopleType = ICConstant.ICPeopleType.ICPeopleTypeNormal;
        // The manager receives the info before PlatformWl stores it, so both hold the same
        // ICUserInfo object.
        ICDeviceManager.shared().updateUserInfo(info);
        platformWl.userInfo = info;
    }

    /**
     * The given config is stored in the serialConfig field and also goes to connect(). With
     * false, the config is not connected.
     */
    public void setSerialConfig(boolean autoConnect, SerialConfig serialConfig) {
        // The field is replaced even when autoConnect is false; true starts SerialManager with
        // this config and false stops it.
        this.serialConfig = serialConfig;
        if (autoConnect) {
            SerialManager.instance.start(serialConfig);
        } else {
            SerialManager.instance.stop();
        }
    }


    public void stop() {
        BluetoothHolder.instance.stop();
    }

}
