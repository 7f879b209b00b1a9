/*
 * Read side of one blood-lipids record: five lipid values and the time it was measured.
 */
package com.garvarel.device.plugin.bloodlipids;

import java.util.Date;

public interface IDevBloodLipidsData {
    double getChol();

    double getHdl();

    double getTrig();

    double getCholHdl();

    double getLdl();

    Date getTime();
}
