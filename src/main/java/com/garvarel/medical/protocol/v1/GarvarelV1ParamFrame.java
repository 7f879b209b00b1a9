/*
 * Carries the V1 vital-sign values: heart rate, SpO2, pulse rate, and systolic, diastolic and mean
 * pressure. A frame is either built empty with the parameter header ID for sending or parsed from
 * a received buffer. Each isXValid method checks one value against a fixed inclusive range.
 */
package com.garvarel.medical.protocol.v1;

import com.garvarel.util.DataTypeChangeHelper;

public class GarvarelV1ParamFrame extends GarvarelV1BaseFrame {
    /**
     * Returned by getLength and copied into the header by initHeader.
     */
    public static final short GARVAREL_V1_PARAM_FRAME_LEN = 52;

    private short             hr;
    private byte              spo2;
    private short             pr;
    private short             sys;
    private short             dia;
    private short             map;



    public GarvarelV1ParamFrame() {
        super(GARVAREL_V1_HEADER_ID_PARAM);

    }

    /**
     * Reads just after the 12-byte header: hr at bytes 12-13, spo2 at 14, pr at 15-16, then sys,
     * dia and map in the next pairs. Each pair goes to byte2int higher index first, and a buffer
     * under 23 bytes throws ArrayIndexOutOfBoundsException.
     */
    public GarvarelV1ParamFrame(byte[] out) {
        super(out);
        this.hr = (short) DataTypeChangeHelper.byte2int(new byte[]{out[13],out[12]});
        this.spo2 = out[14];
        this.pr = (short)DataTypeChangeHelper.byte2int(new byte[]{out[16],out[15]});
        this.sys = (short)DataTypeChangeHelper.byte2int(new byte[]{out[18],out[17]});
        this.dia = (short)DataTypeChangeHelper.byte2int(new byte[]{out[20],out[19]});
        this.map = (short)DataTypeChangeHelper.byte2int(new byte[]{out[22],out[21]});
    }

    public short getHr() {
        return hr;
    }

    /**
     * Inclusive 10 to 400, so 9 and 401 fail; isPrValid uses the same bounds.
     */
    public boolean isHrValid(){
        return (hr >= 10 && hr <= 400);
    }
    public void setHr(short hr) {
        this.hr = hr;
    }

    public byte getSpo2() {
        return spo2;
    }

    public boolean isSpo2Valid(){
        return (spo2 >= 0 && spo2 <= 100);
    }
    public void setSpo2(byte spo2) {
        this.spo2 = spo2;
    }

    public void setPr(short pr){
        this.pr = pr;
    }

    public short getPr(){
        return this.pr;
    }

    public boolean isPrValid(){
        return (pr >= 10 && pr <= 400);
    }

    public short getSys() {
        return sys;
    }

    public void setSys(short sys) {
        this.sys = sys;
    }
    /**
     * Inclusive 0 to 300, the same bounds as isDiaValid and isMapValid.
     */
    public boolean isSysValid(){
        return (sys >= 0 && sys <= 300);
    }

    public short getDia() {
        return dia;
    }

    public void setDia(short dia) {
        this.dia = dia;
    }

    public boolean isDiaValid(){
        return (dia >= 0 && dia <= 300);
    }

    public short getMap() {
        return map;
    }

    public void setMap(short map) {
        this.map = map;
    }

    public boolean isMapValid(){
        return (map >= 0 && map <= 300);
    }


    @Override
    protected short getLength() {
        return GARVAREL_V1_PARAM_FRAME_LEN;
    }
}
