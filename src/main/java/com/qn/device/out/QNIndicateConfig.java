package com.qn.device.out;

/**
 * 秤端指标显示配置；给出时秤端显示指标
 */
public class QNIndicateConfig {
}
