package cn.galvilio.icdevicemanager.model.data;

/**
 * A tape-measure reading.
 */
public class ICRulerData {
}
