/*
 * Mutable urine test record, filled by setters and read through IUrineNormalData. The int fields
 * hold grades and the two floats hold measured values, and every getter returns its field as
 * stored without any conversion.
 */
package com.garvarel.device.plugin.urine;

public class CommonUrineData implements IUrineNormalData {
    /**
     * Grade fields default to 0, which the IUrineNormalData scale reads as negative, so an item
     * never set looks negative rather than missing.
     */
    private int leu;
    private int nit;
    private int ubg;
    private int pro;
    /**
     * pH and specific gravity are kept as floats and stay 0.0 until set.
     */
    private float ph;
    private int bld;
    private float sg;
    private int ket;
    private int bil;
    private int glu;
    /**
     * vc is a grade like the other int fields.
     */
    private int vc;

    @Override
    public int getLEU() {
        return leu;
    }

    public void setLEU(int leu) {
        this.leu = leu;
    }

    @Override
    public int getNIT() {
        return nit;
    }

    public void setNIT(int nit) {
        this.nit = nit;
    }

    @Override
    public int getUBG() {
        return ubg;
    }

    public void setUBG(int ubg) {
        this.ubg = ubg;
    }

    @Override
    public int getPRO() {
        return pro;
    }

    public void setPRO(int pro) {
        this.pro = pro;
    }

    @Override
    public float getPH() {
        return ph;
    }

    public void setPH(float ph) {
        this.ph = ph;
    }

    @Override
    public int getBLD() {
        return bld;
    }

    public void setBLD(int bld) {
        this.bld = bld;
    }

    @Override
    public float getSG() {
        return sg;
    }

    public void setSG(float sg) {
        this.sg = sg;
    }

    @Override
    public int getKET() {
        return ket;
    }

    public void setKET(int ket) {
        this.ket = ket;
    }

    @Override
    public int getBIL() {
        return bil;
    }

    public void setBIL(int bil) {
        this.bil = bil;
    }

    @Override
    public int getGLU() {
        return glu;
    }

    public void setGLU(int glu) {
        this.glu = glu;
    }

    @Override
    public int getVC() {
        return vc;
    }

    public void setVC(int vc) {
        this.vc = vc;
    }
}
