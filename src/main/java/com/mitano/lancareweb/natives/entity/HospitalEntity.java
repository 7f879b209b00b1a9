/*
 * Describes a hospital with address, hospital_name, id, message, pay_key, pay_name, power and
 * register_type fields, and a pay_type list of nested entries of the same type. It is parcelled
 * field by field. writeToParcel writes each value in a fixed order, the Parcel constructor reads
 * them back in that same order, and CREATOR delegates to that constructor.
 */
package com.mitano.lancareweb.natives.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** Parcelable: the hospital pickers return it as the "obj" extra that AppointmentActivity and NursingActivity read with getParcelableExtra. */
public class HospitalEntity implements Parcelable {

    private String address;
    private String hospital_name;
    private String id;
    private String message;
    private int pay_key;
    private String pay_name;
    private ArrayList<HospitalEntity> pay_type;
    private String power;
    private int register_type;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHospital_name() {
        return hospital_name;
    }

    public void setHospital_name(String hospital_name) {
        this.hospital_name = hospital_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getPay_key() {
        return pay_key;
    }

    public void setPay_key(int pay_key) {
        this.pay_key = pay_key;
    }

    public String getPay_name() {
        return pay_name;
    }

    public void setPay_name(String pay_name) {
        this.pay_name = pay_name;
    }

    public ArrayList<HospitalEntity> getPay_type() {
        return pay_type;
    }

    public void setPay_type(ArrayList<HospitalEntity> pay_type) {
        this.pay_type = pay_type;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public int getRegister_type() {
        return register_type;
    }

    public void setRegister_type(int register_type) {
        this.register_type = register_type;
    }

    /**
     * Declared explicitly, because adding the Parcel constructor removes the implicit no-arg one.
     */
    public HospitalEntity() {
    }

    /**
     * Reads must mirror writeToParcel exactly. Swapping two reads, or adding a field on only one
     * side, shifts every later value; for example, a string would be read where pay_key's int was
     * written.
     */
    protected HospitalEntity(Parcel in) {
        address = in.readString();
        hospital_name = in.readString();
        id = in.readString();
        message = in.readString();
        pay_key = in.readInt();
        pay_name = in.readString();
        // Rebuilds the nested list with this class's CREATOR, and each nested entry reads its own
        // pay_type the same way. A list written as null comes back as null.
        pay_type = in.createTypedArrayList(CREATOR);
        power = in.readString();
        register_type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(hospital_name);
        dest.writeString(id);
        dest.writeString(message);
        dest.writeInt(pay_key);
        dest.writeString(pay_name);
        // writeTypedList writes the count and then each element through its own writeToParcel, so
        // nested entries recurse. A null list is written as a count of -1.
        dest.writeTypedList(pay_type);
        dest.writeString(power);
        dest.writeInt(register_type);
    }

    @Override
    public int describeContents() {
        // Returns 0, because only strings, ints and nested entries are written, with no file
        // descriptors.
        return 0;
    }

    public static final Creator<HospitalEntity> CREATOR = new Creator<HospitalEntity>() {
        @Override
        public HospitalEntity createFromParcel(Parcel in) {
            return new HospitalEntity(in);
        }

        @Override
        public HospitalEntity[] newArray(int size) {
            return new HospitalEntity[size];
        }
    };
}
