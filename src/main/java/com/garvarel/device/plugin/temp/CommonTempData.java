/*
 * Mutable temperature record; the value stays 0 until setTemperature is called.
 */
package com.garvarel.device.plugin.temp;

public class CommonTempData implements ITempData {
    private float temperature;

    @Override
    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }
}
