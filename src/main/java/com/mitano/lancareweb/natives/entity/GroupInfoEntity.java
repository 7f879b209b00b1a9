/*
 * Holds one group's details as plain serializable fields, with accessors that store and return
 * values unchanged. id and groupId, and name and groupName, are kept as independent fields, and
 * setting one does not update the other.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;

public class GroupInfoEntity implements Serializable {

    /**
     * createTime is a long, so it holds values past the int limit of 2147483647. updateTime below
     * is a string, so comparing the two needs a conversion by the caller.
     */
    private long createTime;
    private String createtype;
    private String creator;
    private String groupId;
    private String groupName;
    /**
     * groupNumber is an int, whereas totalnum is a string. They are stored separately, and nothing
     * here keeps them in step.
     */
    private int groupNumber;
    private String groupPublic;
    private String groupheadimgs;
    private String id;
    private String name;
    /**
     * Defaults to 0 when never set, the same as for groupNumber.
     */
    private int rec_type;
    private String totalnum;
    /**
     * Kept as text, unlike createTime, and never parsed here.
     */
    private String updateTime;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getCreatetype() {
        return createtype;
    }

    public void setCreatetype(String createtype) {
        this.createtype = createtype;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupNumber() {
        return groupNumber;
    }

    public void setGroupNumber(int groupNumber) {
        this.groupNumber = groupNumber;
    }

    public String getGroupPublic() {
        return groupPublic;
    }

    public void setGroupPublic(String groupPublic) {
        this.groupPublic = groupPublic;
    }

    public String getGroupheadimgs() {
        return groupheadimgs;
    }

    public void setGroupheadimgs(String groupheadimgs) {
        this.groupheadimgs = groupheadimgs;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRec_type() {
        return rec_type;
    }

    public void setRec_type(int rec_type) {
        this.rec_type = rec_type;
    }

    public String getTotalnum() {
        return totalnum;
    }

    public void setTotalnum(String totalnum) {
        this.totalnum = totalnum;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
