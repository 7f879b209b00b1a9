/*
 * Carries a chat attachment's details: file name and path, size, time, sender name and id,
 * firstName and firstPath, and video duration. As a Parcelable it can be passed between
 * components. writeToParcel writes the fields in a fixed order, and the Parcel constructor reads
 * them back in that same order. CREATOR is what the platform uses to rebuild instances.
 */
package com.mitano.lancareweb.natives.chat.adapter.entity;

import android.os.Parcel;
import android.os.Parcelable;

// 聊天文件/视频消息的附加信息(extjson), contentType 10 视频, 11 文件
public class ExtJsonBean implements Parcelable {
    private int contentType;
    private String fileName;
    private String filePath;
    private String size;
    private String time;
    private String fromName;
    private String fromUserId;
    private String firstName;
    private String firstPath;
    private String videoDuration;

    public ExtJsonBean() {
    }

    /**
     * Reads must mirror writeToParcel field for field. Inserting, removing or reordering a field
     * on one side only shifts every later value.
     */
    protected ExtJsonBean(Parcel in) {
        contentType = in.readInt();
        fileName = in.readString();
        filePath = in.readString();
        size = in.readString();
        time = in.readString();
        fromName = in.readString();
        fromUserId = in.readString();
        firstName = in.readString();
        firstPath = in.readString();
        videoDuration = in.readString();
    }

    /**
     * Parcelable requires this exact name; the platform finds it by reflection when unparceling.
     */
    public static final Creator<ExtJsonBean> CREATOR = new Creator<ExtJsonBean>() {
        @Override
        public ExtJsonBean createFromParcel(Parcel in) {
            return new ExtJsonBean(in);
        }

        @Override
        public ExtJsonBean[] newArray(int size) {
            // Used by the platform to build arrays of this type when unparceling lists.
            return new ExtJsonBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings survive the round trip, since writeString and readString both handle null.
        dest.writeInt(contentType);
        dest.writeString(fileName);
        dest.writeString(filePath);
        dest.writeString(size);
        dest.writeString(time);
        dest.writeString(fromName);
        dest.writeString(fromUserId);
        dest.writeString(firstName);
        dest.writeString(firstPath);
        dest.writeString(videoDuration);
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getFirstPath() {
        return firstPath;
    }

    public void setFirstPath(String firstPath) {
        this.firstPath = firstPath;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }
}
