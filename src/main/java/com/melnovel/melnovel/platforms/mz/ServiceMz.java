/*
 * Declares the one GATT service used by the Mz device: service FFE0, whose single characteristic
 * FFE1 carries both commands written without response and notify data.
 */
package com.melnovel.melnovel.platforms.mz;

import com.melnovel.melnovel.core.models.BleService;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import melnovel.BaseConfig;

public class ServiceMz extends BaseConfig {

    public final List<BleService> services;

    public ServiceMz() {
        services = Arrays.asList(new BleService(UUID.fromString("0000FFE0-0000-1000-8000-00805F9B34FB"), Arrays.asList(
                new BleService.BleCharacteristic(
                        "用于App发送命令",
                        UUID.fromString("0000ffe1-0000-1000-8000-00805F9B34FB"),
                        Arrays.asList(
                                BleService.BleCharacteristicPt.write_nores,
                                BleService.BleCharacteristicPt.notify
                        ),
                        true
                )
        )));
    }

    @Override
    public final List<BleService> services() {
        // Returns the fixed-size list built in the constructor, so callers cannot add or remove
        // services.
        return services;
    }
}
