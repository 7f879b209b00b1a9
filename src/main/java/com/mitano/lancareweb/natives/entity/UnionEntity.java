/*
 * Carries place ids (cid, communityId, did, pid, sid, villageid) and names (cName, dName, pName,
 * sName) as strings, and implements Parcelable so it can travel inside an Intent or Bundle.
 * writeToParcel writes the ten fields in one fixed order and CREATOR reads them back in that same
 * order, so the two lists must change together whenever a field is added, removed or moved.
 */
package com.mitano.lancareweb.natives.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** The place picked on the province/city/district/street/community screens; handed back as the "obj" extra. */
public class UnionEntity implements Parcelable {

    /**
     * Rebuilds an instance by reading strings in exactly the order writeToParcel wrote them;
     * reading in any other order would put values into the wrong fields with no error, since every
     * field is a string.
     */
    public static final Creator<UnionEntity> CREATOR = new Creator<UnionEntity>() {
        @Override
        public UnionEntity createFromParcel(Parcel in) {
            UnionEntity e = new UnionEntity();
            e.cid = in.readString();
            e.communityId = in.readString();
            e.did = in.readString();
            e.pid = in.readString();
            e.sid = in.readString();
            e.villageid = in.readString();
            e.cName = in.readString();
            e.dName = in.readString();
            e.pName = in.readString();
            e.sName = in.readString();
            return e;
        }

        @Override
        public UnionEntity[] newArray(int size) {
            return new UnionEntity[size];
        }
    };

    private String cid;
    private String communityId;
    private String did;
    private String pid;
    private String sid;
    private String villageid;
    private String cName;
    private String dName;
    private String pName;
    private String sName;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getVillageid() {
        return villageid;
    }

    public void setVillageid(String villageid) {
        this.villageid = villageid;
    }

    public String getcName() {
        return cName;
    }

    public void setCName(String cName) {
        this.cName = cName;
    }

    public String getdName() {
        return dName;
    }

    public void setDName(String dName) {
        this.dName = dName;
    }

    public String getpName() {
        return pName;
    }

    public void setPName(String pName) {
        this.pName = pName;
    }

    public String getsName() {
        return sName;
    }

    public void setSName(String sName) {
        this.sName = sName;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors, only strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the ten fields from one array so the order is set in a single place; writeString
        // accepts null, so unset fields come back as null after the round trip.
        for (String v : new String[]{cid, communityId, did, pid, sid, villageid, cName, dName, pName, sName}) {
            dest.writeString(v);
        }
    }
}
