package com.garvarel.device.plugin.temp;

public interface ITempData {
    /**
     * In degrees Celsius; -100 marks a frame that failed its check, -200 a rejected 12-byte frame.
     */
    float getTemperature();
}
