package com.qn.device.listener;

/**
 * 自定义蓝牙通讯的协议代理，由调用方实现并传给 QNBleApi.buildProtocolHandler
 */
public interface QNBleProtocolDelegate {
}
