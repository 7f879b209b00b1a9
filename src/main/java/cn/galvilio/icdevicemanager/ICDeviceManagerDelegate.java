/*
 * Listener contract for the device manager, with one method per event. onInitFinish and onBleState
 * report manager-wide state; every other method takes the ICDevice the event concerns as its first
 * argument. None of the methods has a default body, so an implementer must supply all of them.
 */
package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.model.data.ICCoordData;
import cn.galvilio.icdevicemanager.model.data.ICKitchenScaleData;
import cn.galvilio.icdevicemanager.model.data.ICRulerData;
import cn.galvilio.icdevicemanager.model.data.ICSkipData;
import cn.galvilio.icdevicemanager.model.data.ICWeightCenterData;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.data.ICWeightHistoryData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.device.ICDeviceInfo;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.util.List;

/**
 * Events ICDeviceManager reports: manager state, device links and measurements.
 */
public interface ICDeviceManagerDelegate {
    void onInitFinish(boolean b);
    /**
     * Radio state as one of three ICBleState values: unknown, powered off or powered on.
     */
    void onBleState(ICConstant.ICBleState icBleState);
    /**
     * Link change of the whole device, either connected or disconnected.
     */
    void onDeviceConnectionChanged(ICDevice icDevice, ICConstant.ICDeviceConnectState icDeviceConnectState);
    /**
     * Uses the same two link states, but for the single node named by nodeId.
     */
    void onNodeConnectionChanged(ICDevice device, int nodeId, ICConstant.ICDeviceConnectState state);
    void onReceiveDebugData(ICDevice icDevice, int i, Object o);
    void onReceiveHR(ICDevice icDevice, int i);
    void onReceiveDeviceInfo(ICDevice icDevice, ICDeviceInfo icDeviceInfo);
    /**
     * step is one of ICMeasureStep's two values; data is typed only as Object, so a listener must
     * check its class before casting it.
     */
    void onReceiveMeasureStepData(ICDevice device, ICConstant.ICMeasureStep step, Object data);
    void onReceiveWeightCenterData(ICDevice icDevice, ICWeightCenterData icWeightCenterData);
    void onReceiveCoordData(ICDevice icDevice, ICCoordData icCoordData);
    void onReceiveBattery(ICDevice icDevice, int i, Object o);
    void onReceiveConfigWifiResult(ICDevice icDevice, ICConstant.ICConfigWifiState icConfigWifiState);
    void onReceiveDeviceLightSetting(ICDevice icDevice, Object o);
    void onReceiveUserInfo(ICDevice icDevice, ICUserInfo user);
    /**
     * percent comes with the status, which tells apart upgrading, success and failure.
     */
    void onReceiveUpgradePercent(ICDevice icDevice, ICConstant.ICUpgradeStatus state, int percent);
    /**
     * Delivers the whole list in one call, unlike onReceiveUserInfo, which delivers a single user.
     */
    void onReceiveUserInfoList(ICDevice icDevice, List<ICUserInfo> list);
    void onReceiveRSSI(ICDevice icDevice, int i);
    /**
     * data carries the isStabilized flag next to the kg, lb, bmi, fat and imp values.
     */
    void onReceiveWeightData(ICDevice device, ICWeightData data);
    void onReceiveWeightHistoryData(ICDevice icDevice, ICWeightHistoryData icWeightHistoryData);
    /**
     * The weight, kitchen scale and ruler unit changes each have their own method and their own
     * unit enum.
     */
    void onReceiveWeightUnitChanged(ICDevice icDevice, ICConstant.ICWeightUnit icWeightUnit);
    /**
     * Stored and live skip results share the ICSkipData type; only the method that is called tells
     * them apart.
     */
    void onReceiveHistorySkipData(ICDevice icDevice, ICSkipData icSkipData);
    void onReceiveSkipData(ICDevice icDevice, ICSkipData icSkipData);
    void onReceiveKitchenScaleData(ICDevice icDevice, ICKitchenScaleData icKitchenScaleData);
    void onReceiveKitchenScaleUnitChanged(ICDevice icDevice, ICConstant.ICKitchenScaleUnit icKitchenScaleUnit);
    void onReceiveRulerData(ICDevice icDevice, ICRulerData icRulerData);
    void onReceiveRulerHistoryData(ICDevice icDevice, ICRulerData icRulerData);
    void onReceiveRulerUnitChanged(ICDevice icDevice, ICConstant.ICRulerUnit icRulerUnit);
    /**
     * Mode is length or girth, from ICRulerMeasureMode.
     */
    void onReceiveRulerMeasureModeChanged(ICDevice icDevice, ICConstant.ICRulerMeasureMode icRulerMeasureMode);
}
