package cn.galvilio.icdevicemanager.model.data;

/**
 * A skipping-rope session.
 */
public class ICSkipData {
}
