/*
 * Mutable result bean: one int each for the sample bits and the type, then one double per measured
 * item, each with a getter and a setter that store and return the value unchanged. No field is
 * computed from another inside this class, so every value is whatever the last setter call stored.
 */
package com.garvarel.device.plugin.biochemistry.mnchip;

/**
 * One Celercare M1 result. sampleCharacter bits: 1 haemolysis, 2 jaundice, 4 lipaemia.
 */
public class CelercareM1Data {
    /**
     * Bits combine: 3 means haemolysis and jaundice (1 | 2) and 6 means jaundice and lipaemia;
     * test one bit with, for example, (sampleCharacter & 4) != 0.
     */
    private int sampleCharacter;
    private int biochemistryType;
    /**
     * Doubles start at 0.0, so an item the producer never set reads as 0.0 and cannot be told
     * apart from a measured zero.
     */
    private double tp;
    private double alb;
    private double glo;
    private double albGlo;
    private double tbil;
    private double dbil;
    private double ibil;
    private double alt;
    private double ast;
    private double ggt;
    private double alp;
    private double ck;
    private double ckMb;
    private double ldh;
    private double aHbdh;
    private double amy;
    private double cre;
    private double urea;
    private double ua;
    private double co2;
    private double k;
    private double na;
    private double ca2;
    private double p;
    private double mg2;
    private double cl;
    private double tg;
    private double chol;
    private double hdlC;
    private double ldlC;
    private double glu;
    private double gsp;

    /**
     * Returns the raw bit set; the caller decodes the bits.
     */
    public int getSampleCharacter() {
        return sampleCharacter;
    }

    /**
     * Replaces the whole bit set. To add one bit, read the value, OR the bit in and set it again;
     * 1 with 4 added gives 5.
     */
    public void setSampleCharacter(int sampleCharacter) {
        this.sampleCharacter = sampleCharacter;
    }

    public int getBiochemistryType() {
        return biochemistryType;
    }

    /**
     * Any int is accepted, since the class keeps no list of valid codes.
     */
    public void setBiochemistryType(int biochemistryType) {
        this.biochemistryType = biochemistryType;
    }

    public double getTp() {
        return tp;
    }

    /**
     * Like every double setter below, stores the value with no unit conversion, rounding or range
     * check.
     */
    public void setTp(double tp) {
        this.tp = tp;
    }

    public double getAlb() {
        return alb;
    }

    public void setAlb(double alb) {
        this.alb = alb;
    }

    public double getGlo() {
        return glo;
    }

    public void setGlo(double glo) {
        this.glo = glo;
    }

    public double getAlbGlo() {
        return albGlo;
    }

    public void setAlbGlo(double albGlo) {
        this.albGlo = albGlo;
    }

    public double getTbil() {
        return tbil;
    }

    public void setTbil(double tbil) {
        this.tbil = tbil;
    }

    public double getDbil() {
        return dbil;
    }

    public void setDbil(double dbil) {
        this.dbil = dbil;
    }

    public double getIbil() {
        return ibil;
    }

    public void setIbil(double ibil) {
        this.ibil = ibil;
    }

    public double getAlt() {
        return alt;
    }

    public void setAlt(double alt) {
        this.alt = alt;
    }

    public double getAst() {
        return ast;
    }

    public void setAst(double ast) {
        this.ast = ast;
    }

    public double getGgt() {
        return ggt;
    }

    public void setGgt(double ggt) {
        this.ggt = ggt;
    }

    public double getAlp() {
        return alp;
    }

    public void setAlp(double alp) {
        this.alp = alp;
    }

    public double getCk() {
        return ck;
    }

    public void setCk(double ck) {
        this.ck = ck;
    }

    public double getCkMb() {
        return ckMb;
    }

    public void setCkMb(double ckMb) {
        this.ckMb = ckMb;
    }

    public double getLdh() {
        return ldh;
    }

    public void setLdh(double ldh) {
        this.ldh = ldh;
    }

    /**
     * The accessors are getAHbdh and setAHbdh; java.beans.Introspector leaves a name whose first
     * two letters are capitals as it is, so it reports this property as AHbdh.
     */
    public double getAHbdh() {
        return aHbdh;
    }

    public void setAHbdh(double aHbdh) {
        this.aHbdh = aHbdh;
    }

    public double getAmy() {
        return amy;
    }

    public void setAmy(double amy) {
        this.amy = amy;
    }

    public double getCre() {
        return cre;
    }

    public void setCre(double cre) {
        this.cre = cre;
    }

    public double getUrea() {
        return urea;
    }

    public void setUrea(double urea) {
        this.urea = urea;
    }

    public double getUa() {
        return ua;
    }

    public void setUa(double ua) {
        this.ua = ua;
    }

    public double getCo2() {
        return co2;
    }

    public void setCo2(double co2) {
        this.co2 = co2;
    }

    public double getK() {
        return k;
    }

    public void setK(double k) {
        this.k = k;
    }

    public double getNa() {
        return na;
    }

    public void setNa(double na) {
        this.na = na;
    }

    public double getCa2() {
        return ca2;
    }

    public void setCa2(double ca2) {
        this.ca2 = ca2;
    }

    public double getP() {
        return p;
    }

    public void setP(double p) {
        this.p = p;
    }

    public double getMg2() {
        return mg2;
    }

    public void setMg2(double mg2) {
        this.mg2 = mg2;
    }

    public double getCl() {
        return cl;
    }

    public void setCl(double cl) {
        this.cl = cl;
    }

    public double getTg() {
        return tg;
    }

    public void setTg(double tg) {
        this.tg = tg;
    }

    public double getChol() {
        return chol;
    }

    public void setChol(double chol) {
        this.chol = chol;
    }

    public double getHdlC() {
        return hdlC;
    }

    public void setHdlC(double hdlC) {
        this.hdlC = hdlC;
    }

    public double getLdlC() {
        return ldlC;
    }

    public void setLdlC(double ldlC) {
        this.ldlC = ldlC;
    }

    public double getGlu() {
        return glu;
    }

    public void setGlu(double glu) {
        this.glu = glu;
    }

    public double getGsp() {
        return gsp;
    }

    public void setGsp(double gsp) {
        this.gsp = gsp;
    }
}
