package cn.galvilio.icdevicemanager.model.data;

/**
 * Left/right weight balance.
 */
public class ICWeightCenterData {
}
