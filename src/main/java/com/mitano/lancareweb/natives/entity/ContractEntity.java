/*
 * Carries one contract record as flat text and int fields: location names and ids from province
 * down to village, identity and contact strings, clinic, price and period values, and the
 * upgrade_flg fields. It also holds a families list that nests further records of the same type.
 * Getters and setters only read and write fields, with no checks or copying. Parcelling turns the
 * whole object, nested families included, into one JSON string with Gson and rebuilds it from that
 * string, so writeToParcel and CREATOR must both keep using this class with Gson's default
 * settings for a record to survive the round trip.
 */
package com.mitano.lancareweb.natives.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson builds instances through the implicit no-arg constructor and fills fields by reflection. A
 * JSON key with no matching field is skipped, and a field with no key keeps its default: null for
 * objects, 0 for ints.
 */
public class ContractEntity implements Parcelable {

    /**
     * Gson uses these field names as the JSON keys. Renaming a field also renames its key, and
     * both writeToParcel and createFromParcel follow the new name.
     */
    private String areaid;
    private String areaname;
    private String avatar;
    private String begintime;
    /**
     * cid and the other int fields (family_id, isCheck, recordid, statusid, upgrade_flg_icon) read
     * as 0 when the JSON lacks them, so a 0 cannot be told apart from an absent value.
     */
    private int cid;
    private String citizen_id_number;
    private String citizen_id_number_full;
    private String cityid;
    private String cityname;
    private String clinicsId;
    private String clinicsName;
    private String communityid;
    private String communityname;
    private String endtime;
    /**
     * Each member is itself a ContractEntity whose own families list is serialized too, so toJson
     * walks the whole tree. The list must not contain this entity or one of its ancestors, or the
     * walk never ends and overflows the stack.
     */
    private List<ContractEntity> families;
    private int family_id;
    private String fulllocation;
    private String fullname;
    private String gender;
    private String id;
    private String idCard;
    private String idtype;
    private int isCheck;
    private String mealId;
    private String mobile;
    private String mobile_full;
    private String mylocation;
    private String name;
    private String pinyin;
    private String price;
    private String provinceid;
    private String provincename;
    private int recordid;
    private String relation;
    private int statusid;
    private String streetid;
    private String streetname;
    private String telephone;
    private String upgrade_flg;
    private String upgrade_flg_button;
    private int upgrade_flg_icon;
    private String upgrade_flg_str;
    /**
     * Declared as ArrayList, so Gson creates an ArrayList when reading. A null list stays null
     * after a parcel round trip, because Gson leaves null fields out of the JSON by default.
     */
    private ArrayList<String> user_crowd;
    private String villageid;
    private String villagename;
    private String status;

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBegintime() {
        return begintime;
    }

    public void setBegintime(String begintime) {
        this.begintime = begintime;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getCitizen_id_number() {
        return citizen_id_number;
    }

    public void setCitizen_id_number(String citizen_id_number) {
        this.citizen_id_number = citizen_id_number;
    }

    public String getCitizen_id_number_full() {
        return citizen_id_number_full;
    }

    public void setCitizen_id_number_full(String citizen_id_number_full) {
        this.citizen_id_number_full = citizen_id_number_full;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getClinicsId() {
        return clinicsId;
    }

    public void setClinicsId(String clinicsId) {
        this.clinicsId = clinicsId;
    }

    public String getClinicsName() {
        return clinicsName;
    }

    public void setClinicsName(String clinicsName) {
        this.clinicsName = clinicsName;
    }

    public String getCommunityid() {
        return communityid;
    }

    public void setCommunityid(String communityid) {
        this.communityid = communityid;
    }

    public String getCommunityname() {
        return communityname;
    }

    public void setCommunityname(String communityname) {
        this.communityname = communityname;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    /**
     * Returns the stored list itself, not a copy. Adding or removing members through it changes
     * this entity and what the next writeToParcel emits.
     */
    public List<ContractEntity> getFamilies() {
        return families;
    }

    /**
     * Stores the caller's list by reference, so later changes the caller makes to that list show
     * up here.
     */
    public void setFamilies(List<ContractEntity> families) {
        this.families = families;
    }

    public int getFamily_id() {
        return family_id;
    }

    public void setFamily_id(int family_id) {
        this.family_id = family_id;
    }

    public String getFulllocation() {
        return fulllocation;
    }

    public void setFulllocation(String fulllocation) {
        this.fulllocation = fulllocation;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getIdtype() {
        return idtype;
    }

    public void setIdtype(String idtype) {
        this.idtype = idtype;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public String getMealId() {
        return mealId;
    }

    public void setMealId(String mealId) {
        this.mealId = mealId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile_full() {
        return mobile_full;
    }

    public void setMobile_full(String mobile_full) {
        this.mobile_full = mobile_full;
    }

    public String getMylocation() {
        return mylocation;
    }

    public void setMylocation(String mylocation) {
        this.mylocation = mylocation;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProvinceid() {
        return provinceid;
    }

    public void setProvinceid(String provinceid) {
        this.provinceid = provinceid;
    }

    public String getProvincename() {
        return provincename;
    }

    public void setProvincename(String provincename) {
        this.provincename = provincename;
    }

    public int getRecordid() {
        return recordid;
    }

    public void setRecordid(int recordid) {
        this.recordid = recordid;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public int getStatusid() {
        return statusid;
    }

    public void setStatusid(int statusid) {
        this.statusid = statusid;
    }

    public String getStreetid() {
        return streetid;
    }

    public void setStreetid(String streetid) {
        this.streetid = streetid;
    }

    public String getStreetname() {
        return streetname;
    }

    public void setStreetname(String streetname) {
        this.streetname = streetname;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getUpgrade_flg() {
        return upgrade_flg;
    }

    public void setUpgrade_flg(String upgrade_flg) {
        this.upgrade_flg = upgrade_flg;
    }

    public String getUpgrade_flg_button() {
        return upgrade_flg_button;
    }

    public void setUpgrade_flg_button(String upgrade_flg_button) {
        this.upgrade_flg_button = upgrade_flg_button;
    }

    public int getUpgrade_flg_icon() {
        return upgrade_flg_icon;
    }

    public void setUpgrade_flg_icon(int upgrade_flg_icon) {
        this.upgrade_flg_icon = upgrade_flg_icon;
    }

    public String getUpgrade_flg_str() {
        return upgrade_flg_str;
    }

    public void setUpgrade_flg_str(String upgrade_flg_str) {
        this.upgrade_flg_str = upgrade_flg_str;
    }

    public ArrayList<String> getUser_crowd() {
        return user_crowd;
    }

    /**
     * Keeps the caller's list by reference, like setFamilies.
     */
    public void setUser_crowd(ArrayList<String> user_crowd) {
        this.user_crowd = user_crowd;
    }

    public String getVillageid() {
        return villageid;
    }

    public void setVillageid(String villageid) {
        this.villageid = villageid;
    }

    public String getVillagename() {
        return villagename;
    }

    public void setVillagename(String villagename) {
        this.villagename = villagename;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    /** 按 JSON 写入 Parcel */
    @Override
    public int describeContents() {
        // Returns 0 because the parcel only ever holds one string, with no file descriptors
        // inside.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new Gson is made on each call, and flags is ignored. Null fields are left out of the
        // JSON, and Gson's defaults skip static members such as CREATOR, so only instance data is
        // written. For example, an entity with only name set and one family member yields a string
        // with a name key and a families array holding that member's own non-null fields.
        dest.writeString(new Gson().toJson(this));
    }

    /**
     * Android finds this public static CREATOR field by name to rebuild ContractEntity objects,
     * including inside arrays and lists of them.
     */
    public static final Creator<ContractEntity> CREATOR = new Creator<ContractEntity>() {
        @Override
        public ContractEntity createFromParcel(Parcel in) {
            // Reads the single string written by writeToParcel and lets Gson rebuild the object
            // graph. It must read exactly one string to match the one write, or later values in a
            // shared parcel would be read from the wrong position.
            return new Gson().fromJson(in.readString(), ContractEntity.class);
        }

        @Override
        public ContractEntity[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new ContractEntity[size];
        }
    };
}
