/*
 * Holds BLE scan settings: the scan duration, a reconnect flag, and a device-name filter compiled
 * on first use.
 */
package com.melnovel.melnovel.core.configs;

import java.util.regex.Pattern;

public class BleConfig {

    public Pattern pattern;

    public Pattern getPattern() {
        // Compiled on first call and reused. For example, "E5200YC-0001" and "MIWD1" match, while
        // "E263" alone does not, because a separator must follow it.
        if(pattern == null) {
            pattern = Pattern.compile("^[YTM]\\d{0,5}[-\\s_].*|^E(5[12]00Y)(A|C|D1)[-\\s_].*|^(E22017|E263)[-\\s_].*|^(Y163D|Y610B|Y623B)[-\\s_].*|^GLM[-\\s_].*|^MIWD.*");
        }
        return pattern;
    }

    public Integer scanTimer; // 扫描时长

    public boolean reconnect = true;

    public final boolean filterWithServices = false; // 是否过滤广播中的服务


    public BleConfig(Integer scanTimer) {
        this.scanTimer = scanTimer;
    }

}
