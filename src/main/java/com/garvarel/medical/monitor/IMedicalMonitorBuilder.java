package com.garvarel.medical.monitor;

import com.garvarel.medical.IMedical;
import com.garvarel.medical.ecg.IEcg;
import com.garvarel.medical.nibp.INibp;
import com.garvarel.medical.spo2.ISpo2;

import java.util.List;

public interface IMedicalMonitorBuilder {
    void buildSpo2();

    ISpo2 getSpo2();

    void buildNibp();

    INibp getNibp();

    void buildEcg();

    IEcg getEcg();

    void build();

    List<IMedical> getAllMedical();
}
