package com.garvarel.device.plugin.bloodlipids.ak;

import com.garvarel.device.plugin.bloodlipids.CommonBloodLipidsData;

/**
 * A CCM-111 record; id is its whole "ID..." line.
 */
public class AkCcm111Data extends CommonBloodLipidsData {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
