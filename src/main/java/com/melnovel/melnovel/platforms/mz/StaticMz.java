package com.melnovel.melnovel.platforms.mz;

import java.util.ArrayList;

/**
 * Samples of one pulse measurement, kept across packets: samples[side][position][stage], side 0
 * left and 1 right, position 0 cun, 1 guan, 2 chi, stage 0..5 one per pressure level. The levels
 * are the last reported cun/guan/chi levels.
 */
final class StaticMz {
    public static final ArrayList[][][] samples = new ArrayList[2][3][6];
    public static float cunLevel;
    public static float guanLevel;
    public static float chiLevel;

    static {
        clear();
    }

    private StaticMz() {
    }

    public static void clear() {
        for (ArrayList[][] side : samples) {
            for (ArrayList[] position : side) {
                for (int i = 0; i < position.length; i++) {
                    position[i] = new ArrayList<Float>();
                }
            }
        }
        cunLevel = 0f;
        guanLevel = 0f;
        chiLevel = 0f;
    }
}
