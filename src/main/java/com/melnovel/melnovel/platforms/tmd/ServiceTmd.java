/*
 * Lists the Tmd device's GATT services. The first is the custom FFF0 service: its FFF1
 * characteristic takes commands written without response, and its FFF4 characteristic delivers
 * notifications. The second is the standard 180A Device Information service with three readable
 * characteristics. Commands and incoming data use separate characteristics here, unlike the single
 * shared one on Mz.
 */
package com.melnovel.melnovel.platforms.tmd;

import com.melnovel.melnovel.core.models.BleService;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import melnovel.BaseConfig;

/**
 * Package-private, so only this package can refer to it.
 */
class ServiceTmd extends BaseConfig {

    public final List<BleService> services;

    public ServiceTmd() {
        services = Arrays.asList(
                new BleService(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"), Arrays.asList(
                        new BleService.BleCharacteristic(
                                "用于App发送命令",
                                UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"),
                                Arrays.asList(
                                        BleService.BleCharacteristicPt.write_nores
                                ),
                                true
                        ),
                        new BleService.BleCharacteristic(
                                "用于App接收 Notify 数据",
                                UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb"),
                                Arrays.asList(
                                        BleService.BleCharacteristicPt.notify
                                )
                        )
                )),
                new BleService(UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb"), Arrays.asList(
                        new BleService.BleCharacteristic(
                                "设备制造商的信息",
                                UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb"),
                                Arrays.asList(
                                        BleService.BleCharacteristicPt.read
                                )
                        ),
                        new BleService.BleCharacteristic(
                                "设备型号信息",
                                UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb"),
                                Arrays.asList(
                                        BleService.BleCharacteristicPt.read
                                )
                        ),
                        new BleService.BleCharacteristic(
                                "序列号信息",
                                UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb"),
                                Arrays.asList(
                                        BleService.BleCharacteristicPt.read
                                )
                        )
                ))
        );
    }

    @Override
    public final List<BleService> services() {
        // Returns the same fixed-size list on each call.
        return services;
    }
}
