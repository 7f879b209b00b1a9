/*
 * Three buzzer choices: the scale's default, switched on, or switched off.
 */
package com.qn.device.constant;

/**
 * 秤端蜂鸣器设置
 */
public enum QNBuzzerMode {
    DEFAULT, OPEN, CLOSE
}
