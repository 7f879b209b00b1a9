/*
 * Describes one department node whose clild list holds child departments of the same type, forming
 * a tree of any depth. Parcelling works as in ContractEntity: Gson turns the whole tree into one
 * JSON string on write and rebuilds it from that string on read.
 */
package com.mitano.lancareweb.natives.entity;

import java.util.ArrayList;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

public class DepartmentEntity implements Parcelable {

    /**
     * Children are serialized recursively by Gson, so the tree must not loop back to this node or
     * an ancestor. A null list stays null after a round trip.
     */
    private ArrayList<DepartmentEntity> clild;
    private String dept_name;
    private String dept_no;
    private String id;
    private int service_type;
    private String title;

    public ArrayList<DepartmentEntity> getClild() {
        return clild;
    }

    public void setClild(ArrayList<DepartmentEntity> clild) {
        this.clild = clild;
    }

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public String getDept_no() {
        return dept_no;
    }

    public void setDept_no(String dept_no) {
        this.dept_no = dept_no;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getService_type() {
        return service_type;
    }

    public void setService_type(int service_type) {
        this.service_type = service_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    /** 按 JSON 写入 Parcel */
    @Override
    public int describeContents() {
        // Returns 0, since the parcel carries only a single string.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields are omitted, while service_type is always written even when it is 0. An
        // unset service_type therefore comes back as 0.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<DepartmentEntity> CREATOR = new Creator<DepartmentEntity>() {
        @Override
        public DepartmentEntity createFromParcel(Parcel in) {
            // Reads back the one string writeToParcel wrote; Gson fills a fresh instance along
            // with its nested clild entries.
            return new Gson().fromJson(in.readString(), DepartmentEntity.class);
        }

        @Override
        public DepartmentEntity[] newArray(int size) {
            return new DepartmentEntity[size];
        }
    };
}
