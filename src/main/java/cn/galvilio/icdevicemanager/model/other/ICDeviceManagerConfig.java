package cn.galvilio.icdevicemanager.model.other;

import android.content.Context;

/**
 * Settings ICDeviceManager.initMgr starts with.
 */
public class ICDeviceManagerConfig {
    public Context context;
}
