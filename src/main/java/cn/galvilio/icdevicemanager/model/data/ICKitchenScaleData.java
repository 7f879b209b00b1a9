package cn.galvilio.icdevicemanager.model.data;

/**
 * A kitchen scale reading.
 */
public class ICKitchenScaleData {
}
