/*
 * Describes the HLW device's BLE layout as a singleton holding two services. The first is a vendor
 * service with one write-without-response characteristic labelled for app commands. The second is
 * the standard Battery Service (0x180F), whose Battery Level characteristic (0x2A19) is readable
 * and notifiable.
 */
package com.melnovel.melnovel.platforms.hlw;

import com.melnovel.melnovel.core.models.BleService;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import melnovel.BaseConfig;

public final class ServiceHlw extends BaseConfig {
    /**
     * The one shared instance, returned by PlatformHlw.config().
     */
    public static final ServiceHlw instance = new ServiceHlw();
    /**
     * Built once in the constructor and returned as is by services().
     */
    public final List services;

    private ServiceHlw() {
        // Arrays.asList gives a fixed-size list, so callers cannot add or remove services from it.
        services = Arrays.asList(
                new BleService(
                        UUID.fromString("01FF0100-BA5E-F4EE-5CA1-EB1E5E4B1CE1"),
                        Arrays.asList(
                                new BleService.BleCharacteristic(
                                        "用于App发送命令",
                                        UUID.fromString("01FF0101-BA5E-F4EE-5CA1-EB1E5E4B1CE1"),
                                        Arrays.asList(
                                                BleService.BleCharacteristicPt.write_nores
                                        ),
                                        true
                                )
                        )
                ),
                new BleService(
                        UUID.fromString("0000180F-0000-1000-8000-00805F9B34FB"),
                        Arrays.asList(
                                new BleService.BleCharacteristic(
                                        "读取&订阅通知",
                                        UUID.fromString("00002A19-0000-1000-8000-00805F9B34FB"),
                                        Arrays.asList(
                                                BleService.BleCharacteristicPt.read,
                                                BleService.BleCharacteristicPt.notify
                                        )
                                )
                        )
                )
        );
    }

    @Override
    public final List services() {
        return services;
    }
}
