/*
 * Groups the device manager's enums and its two result callbacks as nested types, used as
 * ICConstant.ICBleState and so on. Each enum's declaration order sets its ordinal(), so inserting
 * or reordering constants changes the ordinal of every constant after it.
 */
package cn.galvilio.icdevicemanager.model.other;

import cn.galvilio.icdevicemanager.model.device.ICDevice;

/**
 * Enumerations and callbacks of the device manager.
 */
public class ICConstant {

    public enum ICBFAType {
        ICBFATypeWLA07, ICBFATypeWLA12, ICBFATypeWLA25, ICBFATypeWLA34, ICBFATypeWLA36, ICBFATypeWLA37
    }

    public enum ICBleState {
        ICBleStateUnknown, ICBleStatePoweredOff, ICBleStatePoweredOn
    }

    public enum ICDeviceConnectState {
        ICDeviceConnectStateConnected, ICDeviceConnectStateDisconnected
    }

    /**
     * Two steps, weight data and then measurement over; these values are the step argument of
     * onReceiveMeasureStepData.
     */
    public enum ICMeasureStep {
        ICMeasureStepMeasureWeightData, ICMeasureStepMeasureOver
    }

    public enum ICConfigWifiState {
        ICConfigWifiStateSuccess, ICConfigWifiStateFail
    }

    public enum ICUpgradeStatus {
        ICUpgradeStatusUpgrading, ICUpgradeStatusSuccess, ICUpgradeStatusFail
    }

    public enum ICWeightUnit {
        ICWeightUnitKg, ICWeightUnitLb
    }

    public enum ICKitchenScaleUnit {
        ICKitchenScaleUnitG, ICKitchenScaleUnitOz
    }

    public enum ICRulerUnit {
        ICRulerUnitCM, ICRulerUnitInch
    }

    public enum ICRulerMeasureMode {
        ICRulerMeasureModeLength, ICRulerMeasureModeGirth
    }

    public enum ICSexType {
        ICSexTypeMale, ICSexTypeFemal
    }

    public enum ICPeopleType {
        ICPeopleTypeNormal, ICPeopleTypeSportman
    }

    public enum ICAddDeviceCallBackCode {
        ICAddDeviceCallBackCodeSuccess, ICAddDeviceCallBackCodeFailed
    }

    public enum ICRemoveDeviceCallBackCode {
        ICRemoveDeviceCallBackCodeSuccess, ICRemoveDeviceCallBackCodeFailed
    }

    /**
     * Reports the result of adding a device: the device plus a success or failure code.
     */
    public interface ICAddDeviceCallBack {
        void onCallBack(ICDevice device, ICAddDeviceCallBackCode code);
    }

    /**
     * Same shape as the add callback, but for removing a device.
     */
    public interface ICRemoveDeviceCallBack {
        void onCallBack(ICDevice device, ICRemoveDeviceCallBackCode code);
    }
}
