package cn.galvilio.icdevicemanager.model.data;

/**
 * Centre-of-gravity coordinates from a balance scale.
 */
public class ICCoordData {
}
