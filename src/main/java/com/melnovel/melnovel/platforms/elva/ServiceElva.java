/*
 * Supplies a platform config whose service list is always empty.
 */
package com.melnovel.melnovel.platforms.elva;

import java.util.Arrays;
import java.util.List;

import melnovel.BaseConfig;

public class ServiceElva extends BaseConfig {
    @Override
    public final List services() {
        return Arrays.asList();
    }
}
