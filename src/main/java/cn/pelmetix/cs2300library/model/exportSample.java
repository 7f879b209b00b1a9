/*
 * Mutable bean for one white cell result, filled in through its setters. It holds three counts,
 * three percentages, the age split into years, months and days, and a reference range and flag for
 * each of the six items. No value is checked or derived inside the class.
 */
package cn.pelmetix.cs2300library.model;

/**
 * One white cell sample: counts (10^9/L) and percentages, the patient's age, and per item the
 * reference range (..bz) and the flag (..cs: -1 low, 0 normal, 1 high) that utils sets.
 */
public class exportSample {
    /**
     * Count in the same 10^9/L unit as neu, lym and mid.
     */
    private double wbc;
    private double neu;
    private double lym;
    private double mid;
    /**
     * Percentages are stored apart from the counts; nothing here checks that they add up to 100 or
     * agree with the counts.
     */
    private double neuper;
    private double lymper;
    private double midper;
    /**
     * Age takes three fields; 0 years, 3 months and 12 days, for example, is three separate setter
     * calls with no range check.
     */
    private int age;
    private int agemonth;
    private int ageday;
    /**
     * Each item has a text range (..bz) and an int flag (..cs), set one after the other through
     * their own setters.
     */
    private String wbcbz;
    /**
     * Any int is stored, not just -1, 0 or 1.
     */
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

    public double getNeu() {
        return neu;
    }

    public double getLym() {
        return lym;
    }

    public double getMid() {
        return mid;
    }

    public double getNeuper() {
        return neuper;
    }

    public double getLymper() {
        return lymper;
    }

    public double getMidper() {
        return midper;
    }

    public int getAge() {
        return age;
    }

    public int getAgemonth() {
        return agemonth;
    }

    public int getAgeday() {
        return ageday;
    }

    /**
     * Setters store the double unchanged, so negative or NaN values pass through.
     */
    public void setWbc(double wbc) {
        this.wbc = wbc;
    }

    public void setNeu(double neu) {
        this.neu = neu;
    }

    public void setLym(double lym) {
        this.lym = lym;
    }

    public void setMid(double mid) {
        this.mid = mid;
    }

    public void setNeuper(double neuper) {
        this.neuper = neuper;
    }

    public void setLymper(double lymper) {
        this.lymper = lymper;
    }

    public void setMidper(double midper) {
        this.midper = midper;
    }

    /**
     * Plain store with no range check, like agemonth and ageday.
     */
    public void setAge(int age) {
        this.age = age;
    }

    public void setAgemonth(int agemonth) {
        this.agemonth = agemonth;
    }

    public void setAgeday(int ageday) {
        this.ageday = ageday;
    }

    /**
     * Range text is stored as given, and null is accepted.
     */
    public void setWbcbz(String wbcbz) {
        this.wbcbz = wbcbz;
    }

    /**
     * The flag is kept next to its range; wbccs and wbcbz describe the same item.
     */
    public void setWbccs(int wbccs) {
        this.wbccs = wbccs;
    }

    public void setNeubz(String neubz) {
        this.neubz = neubz;
    }

    public void setNeucs(int neucs) {
        this.neucs = neucs;
    }

    public void setLymbz(String lymbz) {
        this.lymbz = lymbz;
    }

    public void setLymcs(int lymcs) {
        this.lymcs = lymcs;
    }

    public void setMidbz(String midbz) {
        this.midbz = midbz;
    }

    public void setMidcs(int midcs) {
        this.midcs = midcs;
    }

    public void setNeuperbz(String neuperbz) {
        this.neuperbz = neuperbz;
    }

    public void setNeupercs(int neupercs) {
        this.neupercs = neupercs;
    }

    public void setLymperbz(String lymperbz) {
        this.lymperbz = lymperbz;
    }

    public void setLympercs(int lympercs) {
        this.lympercs = lympercs;
    }

    public void setMidperbz(String midperbz) {
        this.midperbz = midperbz;
    }

    public void setMidpercs(int midpercs) {
        this.midpercs = midpercs;
    }
}
