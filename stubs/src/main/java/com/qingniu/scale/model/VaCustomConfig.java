// Stand-in for the QN SDK VA-scale user settings.
package com.qingniu.scale.model;

public class VaCustomConfig {
    private boolean closeMeasureFat;
    private boolean effectDurable;
    private boolean babyMeasure;

    public void setCloseMeasureFat(boolean closeMeasureFat) { this.closeMeasureFat = closeMeasureFat; }

    public void setEffectDurable(boolean effectDurable) { this.effectDurable = effectDurable; }

    public void setBabyMeasure(boolean babyMeasure) { this.babyMeasure = babyMeasure; }
}
