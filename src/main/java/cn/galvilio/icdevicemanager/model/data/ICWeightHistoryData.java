package cn.galvilio.icdevicemanager.model.data;

/**
 * A weight stored on the scale while offline.
 */
public class ICWeightHistoryData {
}
