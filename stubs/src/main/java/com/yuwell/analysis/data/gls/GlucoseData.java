// Stand-in for Yuwell analysis (com.yuwell.analysis): one glucose reading (value in mmol/L).
package com.yuwell.analysis.data.gls;

import java.util.Calendar;

public class GlucoseData {

    public static final int UNIT_MMOL_L = 1;

    public int sequenceNumber;
    public Calendar time;
    public float value;
    public int type;
    public int sampleLocation;
    public int unit = UNIT_MMOL_L;
    public int status;
}
