/*
 * Ordinals follow declaration order, so they run from 0 to 2.
 */
package com.zalvevo.www.vcomsinglecall;

/**
 * 铃声类型：系统来电铃声、自带来电铃声、呼出回铃
 */
public enum RingingMode {
    Incoming,
    Incoming_Custom,
    Outgoing
}
