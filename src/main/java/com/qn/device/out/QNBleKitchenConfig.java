package com.qn.device.out;

/**
 * 厨房秤配置
 */
public class QNBleKitchenConfig {
}
