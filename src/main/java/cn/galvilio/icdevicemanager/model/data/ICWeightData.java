package cn.galvilio.icdevicemanager.model.data;

/**
 * A body scale measurement. Published as JSON by field name (the app reads weight_kg).
 */
public class ICWeightData implements Cloneable {
    public boolean isStabilized;
    public double weight_kg;
    public double weight_lb;
    public double bmi;
    public double bodyFatPercent;
    public double imp;
    public long time;

    @Override
    public ICWeightData clone() {
        try {
            return (ICWeightData) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
