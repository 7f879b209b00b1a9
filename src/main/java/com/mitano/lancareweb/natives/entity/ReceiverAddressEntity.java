/*
 * Holds one receiver address. Gson fills its fields by name, and the object is flattened to and
 * rebuilt from an Android Parcel. The Parcel constructor reads back what writeToParcel writes, in
 * the same order: eighteen strings, then latLng as a Serializable, then the default flag as an
 * int. setDefault also sets flag, so the two match whenever that setter is used.
 */
package com.mitano.lancareweb.natives.entity;

import com.google.gson.annotations.SerializedName;

import com.baidu.mapapi.model.LatLng;

import android.os.Parcel;
import android.os.Parcelable;

/** Parcelable: the address screens pass it in intents and read it with getParcelableExtra. */
public class ReceiverAddressEntity implements Parcelable {

    private String aid;
    private String area;
    private String cid;
    private String city;
    private String detail;
    private String flag;
    private String id;
    /**
     * writeSerializable accepts only a Serializable, so this field fits the Parcel path only
     * because LatLng is one. A null value is written and read back as null.
     */
    private LatLng latLng;
    /**
     * map_x and map_y are strings kept apart from latLng; nothing here keeps them in step with it.
     */
    private String map_x;
    private String map_y;
    private String mobile;
    private String PCD;
    private String pid;
    private String postcode;
    private String province;
    private String sid;
    private String street;
    private String telephone;
    private String uname;
    /**
     * The JSON key default is a Java keyword, so the field is named isDefault and mapped to that
     * key by this annotation.
     */
    @SerializedName("default")
    private boolean isDefault;

    /**
     * Leaves every field null and isDefault false.
     */
    public ReceiverAddressEntity() {
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them. Adding, removing or
     * reordering a field on one side without the other shifts every later value into the wrong
     * field.
     */
    protected ReceiverAddressEntity(Parcel in) {
        aid = in.readString();
        area = in.readString();
        cid = in.readString();
        city = in.readString();
        detail = in.readString();
        flag = in.readString();
        id = in.readString();
        map_x = in.readString();
        map_y = in.readString();
        mobile = in.readString();
        PCD = in.readString();
        pid = in.readString();
        postcode = in.readString();
        province = in.readString();
        sid = in.readString();
        street = in.readString();
        telephone = in.readString();
        uname = in.readString();
        latLng = (LatLng) in.readSerializable();
        // Any int other than 1 reads as false. writeToParcel writes only 1 or 0, so the round trip
        // holds.
        isDefault = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(aid);
        out.writeString(area);
        out.writeString(cid);
        out.writeString(city);
        out.writeString(detail);
        out.writeString(flag);
        out.writeString(id);
        out.writeString(map_x);
        out.writeString(map_y);
        out.writeString(mobile);
        out.writeString(PCD);
        out.writeString(pid);
        out.writeString(postcode);
        out.writeString(province);
        out.writeString(sid);
        out.writeString(street);
        out.writeString(telephone);
        out.writeString(uname);
        // Must stay after the eighteen strings and before the int, matching the read order in the
        // Parcel constructor.
        out.writeSerializable(latLng);
        out.writeInt(isDefault ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /**
     * Android looks up this public static final field by the exact name CREATOR to rebuild the
     * object from a Parcel.
     */
    public static final Creator<ReceiverAddressEntity> CREATOR = new Creator<ReceiverAddressEntity>() {
        @Override
        public ReceiverAddressEntity createFromParcel(Parcel in) {
            return new ReceiverAddressEntity(in);
        }

        @Override
        public ReceiverAddressEntity[] newArray(int size) {
            // Returns an array of nulls of the given length.
            return new ReceiverAddressEntity[size];
        }
    };

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public String getMap_x() {
        return map_x;
    }

    public void setMap_x(String map_x) {
        this.map_x = map_x;
    }

    public String getMap_y() {
        return map_y;
    }

    public void setMap_y(String map_y) {
        this.map_y = map_y;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPCD() {
        return PCD;
    }

    public void setPCD(String PCD) {
        this.PCD = PCD;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    /**
     * Returns the boolean field only. flag can differ from it if setFlag ran after setDefault, or
     * if Gson filled both fields directly from JSON.
     */
    public boolean isDefault() {
        return isDefault;
    }

    /**
     * setDefault(true) sets flag to "1" and setDefault(false) sets it to "0"; setFlag alone never
     * changes isDefault.
     */
    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
        this.flag = isDefault ? "1" : "0"; // 保存时以 flag 传是否默认地址
    }
}
