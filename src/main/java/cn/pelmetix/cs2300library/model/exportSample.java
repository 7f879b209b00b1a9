package cn.pelmetix.cs2300library.model;

/**
 * One white cell sample: counts (10^9/L) and percentages, the patient's age, and per item the
 * reference range (..bz) and the flag (..cs: -1 low, 0 normal, 1 high).
 */
public class exportSample {
    private double wbc;
    private double neu;
    private double lym;
    private double mid;
    private double neuper;
    private double lymper;
    private double midper;
    private int age;
    private int agemonth;
    private int ageday;
    private String wbcbz;
    private int wbccs;
    private String neubz;
    private int neucs;
    private String lymbz;
    private int lymcs;
    private String midbz;
    private int midcs;
    private String neuperbz;
    private int neupercs;
    private String lymperbz;
    private int lympercs;
    private String midperbz;
    private int midpercs;

    public double getWbc() {
        return wbc;
    }

    public void setWbc(double wbc) {
        this.wbc = wbc;
    }

    public double getNeu() {
        return neu;
    }

    public void setNeu(double neu) {
        this.neu = neu;
    }

    public double getLym() {
        return lym;
    }

    public void setLym(double lym) {
        this.lym = lym;
    }

    public double getMid() {
        return mid;
    }

    public void setMid(double mid) {
        this.mid = mid;
    }

    public double getNeuper() {
        return neuper;
    }

    public void setNeuper(double neuper) {
        this.neuper = neuper;
    }

    public double getLymper() {
        return lymper;
    }

    public void setLymper(double lymper) {
        this.lymper = lymper;
    }

    public double getMidper() {
        return midper;
    }

    public void setMidper(double midper) {
        this.midper = midper;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getAgemonth() {
        return agemonth;
    }

    public void setAgemonth(int agemonth) {
        this.agemonth = agemonth;
    }

    public int getAgeday() {
        return ageday;
    }

    public void setAgeday(int ageday) {
        this.ageday = ageday;
    }

    public String getWbcbz() {
        return wbcbz;
    }

    public void setWbcbz(String wbcbz) {
        this.wbcbz = wbcbz;
    }

    public int getWbccs() {
        return wbccs;
    }

    public void setWbccs(int wbccs) {
        this.wbccs = wbccs;
    }

    public String getNeubz() {
        return neubz;
    }

    public void setNeubz(String neubz) {
        this.neubz = neubz;
    }

    public int getNeucs() {
        return neucs;
    }

    public void setNeucs(int neucs) {
        this.neucs = neucs;
    }

    public String getLymbz() {
        return lymbz;
    }

    public void setLymbz(String lymbz) {
        this.lymbz = lymbz;
    }

    public int getLymcs() {
        return lymcs;
    }

    public void setLymcs(int lymcs) {
        this.lymcs = lymcs;
    }

    public String getMidbz() {
        return midbz;
    }

    public void setMidbz(String midbz) {
        this.midbz = midbz;
    }

    public int getMidcs() {
        return midcs;
    }

    public void setMidcs(int midcs) {
        this.midcs = midcs;
    }

    public String getNeuperbz() {
        return neuperbz;
    }

    public void setNeuperbz(String neuperbz) {
        this.neuperbz = neuperbz;
    }

    public int getNeupercs() {
        return neupercs;
    }

    public void setNeupercs(int neupercs) {
        this.neupercs = neupercs;
    }

    public String getLymperbz() {
        return lymperbz;
    }

    public void setLymperbz(String lymperbz) {
        this.lymperbz = lymperbz;
    }

    public int getLympercs() {
        return lympercs;
    }

    public void setLympercs(int lympercs) {
        this.lympercs = lympercs;
    }

    public String getMidperbz() {
        return midperbz;
    }

    public void setMidperbz(String midperbz) {
        this.midperbz = midperbz;
    }

    public int getMidpercs() {
        return midpercs;
    }

    public void setMidpercs(int midpercs) {
        this.midpercs = midpercs;
    }
}
