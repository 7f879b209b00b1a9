// Stand-in for the QN SDK VA-scale device settings.
package com.qingniu.scale.model.vaconfig;

public class VaScaleConfig {
    private Buzzer buzzerSetting = Buzzer.NO_SET;

    public void setBuzzerSetting(Buzzer buzzerSetting) { this.buzzerSetting = buzzerSetting; }
}
