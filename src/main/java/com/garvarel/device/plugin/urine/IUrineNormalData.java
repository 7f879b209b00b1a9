package com.garvarel.device.plugin.urine;

/**
 * One urine test. Grades: 0 negative, -1 trace, 1 and up the plus grades; PH and SG are values.
 */
public interface IUrineNormalData {
    int getLEU();

    int getNIT();

    int getUBG();

    int getPRO();

    float getPH();

    int getBLD();

    float getSG();

    int getKET();

    int getBIL();

    int getGLU();

    int getVC();
}
