/*
 * Process-wide singleton, created eagerly when the class loads, that keeps the last kitchen config
 * passed to setConfig.
 */
package com.qn.device.out;

/**
 * 保存当前的厨房秤配置
 */
class KitchenConfigManager {
    private static final KitchenConfigManager INSTANCE = new KitchenConfigManager();
    private QNBleKitchenConfig config;

    static KitchenConfigManager getInstance() {
        return INSTANCE;
    }

    void setConfig(QNBleKitchenConfig config) {
        this.config = config;
    }
}
