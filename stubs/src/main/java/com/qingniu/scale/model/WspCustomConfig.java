// Stand-in for the QN SDK WSP-scale user settings.
package com.qingniu.scale.model;

public class WspCustomConfig {
    private boolean closeMeasureFat;
    private boolean effectDurable;

    public void setCloseMeasureFat(boolean closeMeasureFat) { this.closeMeasureFat = closeMeasureFat; }

    public void setEffectDurable(boolean effectDurable) { this.effectDurable = effectDurable; }
}
