/*
 * Read side of one getUa value together with the time it was taken.
 */
package com.garvarel.device.plugin.ua;

import java.util.Date;

public interface IUaData {
    double getUa();

    Date getTime();
}
