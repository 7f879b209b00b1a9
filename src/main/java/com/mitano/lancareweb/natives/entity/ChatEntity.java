/*
 * Carries one chat item's data (text content, audio, image and link-preview fields, sender and
 * receiver ids and names, timestamps, read and failure flags) and passes it between components as
 * a Parcelable. writeToParcel and the Parcel constructor move the same fields in the same
 * sequence, and CREATOR builds instances from a Parcel through that constructor. getItemType gives
 * the row type for MultiItemEntity, keeping items whose fromUser matches the id from Constant in a
 * separate number range from the rest. A few getters turn null into an empty string; the others
 * return fields as stored.
 */
package com.mitano.lancareweb.natives.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.natives.chat.adapter.MultiItemEntity;
import com.mitano.lancareweb.natives.util.Constant;

/**
 * Fields are plain and mutable, set through setters with no checks, so any field may be null
 * except where a getter substitutes "".
 */
public class ChatEntity implements Parcelable, MultiItemEntity{


    private String messageId;
    private String senssionId;
    private String userImageUrl;
    private String content;
    private String time;
    private String audioUrl;
    private String audioDuration;

    private int processing_status = 0;
    private String extend;
    private String extjson;
    private String links;
    private String imageUrl;
    private String fromUserName;
    /**
     * type and fromUser start as "" rather than null, so getItemType can call fromUser.equals on
     * an instance that was only constructed; a setter or a parcel read can still put null here.
     */
    private String type = "";
    private String fromUser = "";
    private int isFail;
    private String userId;
    private String toUser;
    private String nickName;
    private String toUserName;
    private int contentType;
    private int isMe;

    private int isAudio;

    private long ctime;
    private long readtime;
    private int isRead;
    private String resouceurl;
    private boolean isplaying = false;
    //本地音频路径
    private String localResouceurl;
    //会话类型
    private int sessionType = 1;

    private String clientmsgid;
    private String other_id;
    private String other_name;
    private String spaceid;
    private int wight;
    private int height;

    /**
     * Link-preview fields; unlike links and imageUrl, their getters return null as stored.
     */
    private String url_link;
    private String url_title;
    private String url_dec;
    private String url_img;

    /**
     * Leaves every field at its default, including type and fromUser as "", processing_status 0
     * and sessionType 1.
     */
    public ChatEntity() {
        super();
    }

    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel writes them.
     * Parcel data carries no field names, so adding, removing or reordering a field in one method
     * without the other shifts every later value into the wrong field.
     */
    protected ChatEntity(Parcel in) {
        messageId = in.readString();
        senssionId = in.readString();
        userImageUrl = in.readString();
        content = in.readString();
        time = in.readString();
        audioUrl = in.readString();
        audioDuration = in.readString();
        clientmsgid = in.readString();
        other_id = in.readString();
        other_name = in.readString();
        spaceid = in.readString();
        wight = in.readInt();
        height = in.readInt();
        processing_status = in.readInt();
        extend = in.readString();
        extjson = in.readString();
        links = in.readString();
        imageUrl = in.readString();
        fromUserName = in.readString();
        type = in.readString();
        fromUser = in.readString();
        isFail = in.readInt();
        userId = in.readString();
        toUser = in.readString();
        nickName = in.readString();
        toUserName = in.readString();
        contentType = in.readInt();
        isMe = in.readInt();
        isAudio = in.readInt();
        ctime = in.readLong();
        readtime = in.readLong();
        isRead = in.readInt();
        resouceurl = in.readString();
        isplaying = in.readByte() != 0;
        localResouceurl = in.readString();
        sessionType = in.readInt();
        url_link = in.readString();
        url_title = in.readString();
        url_dec = in.readString();
        url_img = in.readString();
    }

    public String getExtend() {
        return extend;

    }

    public void setExtend(String extend) {
        this.extend = extend;

    }
    public int getProcessing_status() {
        return processing_status;
    }

    public void setProcessing_status(int processing_status) {
        this.processing_status = processing_status;
    }

    /**
     * Returns "" instead of null, so callers need no null check; getters such as getFromUserName
     * do not do this.
     */
    public String getLinks() {
        if(links == null){
            return "";
        }
        return links;
    }

    public void setLinks(String links) {
        this.links = links;
    }

    /**
     * A null imageUrl becomes "", as in getLinks.
     */
    public String getImageUrl() {
        if(imageUrl == null){
            return "";
        }
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public int getIsFail() {
        return isFail;
    }

    public void setIsFail(int isFail) {
        this.isFail = isFail;
    }
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMessageId() {
        return messageId;
    }
    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
    public String getSenssionId() {
        return senssionId;
    }
    public void setSenssionId(String senssionId) {
        this.senssionId = senssionId;
    }
    /**
     * Starts as "" but returns null if setFromUser(null) was called or a null string was
     * parcelled.
     */
    public String getFromUser() {
        return fromUser;
    }
    public String getToUser() {
        return toUser;
    }
    public void setToUser(String toUser) {
        this.toUser = toUser;
    }
    public String getNickName() {
        return nickName;
    }
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
    public int getContentType() {
        return contentType;
    }
    public void setContentType(int contentType) {
        this.contentType = contentType;
    }
    public String getToUserName() {
        return toUserName;
    }
    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }
    public long getCtime() {
        return ctime;
    }
    public void setCtime(long ctime) {
        this.ctime = ctime;
    }
    public long getReadtime() {
        return readtime;
    }
    public void setReadtime(long readtime) {
        this.readtime = readtime;
    }
    public int getIsRead() {
        return isRead;
    }
    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
    public String getResouceurl() {
        return resouceurl;
    }
    public void setResouceurl(String resouceurl) {
        this.resouceurl = resouceurl;
    }
    public int getSessionType() {
        return sessionType;
    }
    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }
    public boolean isplaying() {
        return isplaying;
    }
    public void setIsplaying(boolean isplaying) {
        this.isplaying = isplaying;
    }
    public String getLocalResouceurl() {
        return localResouceurl;
    }
    public void setLocalResouceurl(String localResouceurl) {
        this.localResouceurl = localResouceurl;
    }

    public String getUserImageUrl() {
        return userImageUrl;
    }

    public void setUserImageUrl(String userImageUrl) {
        this.userImageUrl = userImageUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(String audioDuration) {
        this.audioDuration = audioDuration;
    }

    public int getIsMe() {
        return isMe;
    }

    public void setIsMe(int isMe) {
        this.isMe = isMe;
    }

    public int getIsAudio() {
        return isAudio;
    }

    public void setIsAudio(int isAudio) {
        this.isAudio = isAudio;
    }

    public String getClientmsgid() {
        return clientmsgid;
    }

    public void setClientmsgid(String clientmsgid) {
        this.clientmsgid = clientmsgid;
    }

    /**
     * A null other_id becomes "".
     */
    public String getOther_id() {
        if(other_id == null){
            return "";
        }
        return other_id;
    }

    public void setOther_id(String other_id) {
        this.other_id = other_id;
    }

    /**
     * A null other_name becomes "".
     */
    public String getOther_name() {
        if(other_name == null){
            return "";
        }
        return other_name;
    }

    public void setOther_name(String other_name) {
        this.other_name = other_name;
    }

    public String getSpaceid() {
        return spaceid;
    }

    public void setSpaceid(String spaceid) {
        this.spaceid = spaceid;
    }

    public int getWight() {
        return wight;
    }

    public void setWight(int wight) {
        this.wight = wight;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getUrl_link() {
        return url_link;
    }

    public void setUrl_link(String url_link) {
        this.url_link = url_link;
    }

    public String getUrl_title() {
        return url_title;
    }

    public void setUrl_title(String url_title) {
        this.url_title = url_title;
    }

    public String getUrl_dec() {
        return url_dec;
    }

    public void setUrl_dec(String url_dec) {
        this.url_dec = url_dec;
    }

    public String getUrl_img() {
        return url_img;
    }

    public void setUrl_img(String url_img) {
        this.url_img = url_img;
    }

    public String getExtjson() {
        return extjson;
    }

    public void setExtjson(String extjson) {
        this.extjson = extjson;
    }

    /**
     * Row type for MultiItemEntity: items whose fromUser equals Constant.getUserId get 10000 +
     * contentType, and all others get contentType itself. For example, contentType 2 gives 10002
     * when fromUser is that id and 2 otherwise, so the two ranges stay apart as long as
     * contentType is below 10000. The id is looked up through the application context on every
     * call.
     */
    @Override
    public int getItemType() {
        // fromUser is the receiver of equals, so it must not be null here, while a null user id
        // simply yields false.
        if(fromUser.equals(Constant.getUserId(LCWebApplication._context))){
            return 10000 + contentType;
        }else{
            return contentType;
        }

    }

    /**
     * 0 means none of the parcelled values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in a fixed order that the Parcel constructor reads back; flags is not
     * used. This order differs from the declaration order (clientmsgid through height come right
     * after audioDuration), and it is this order, not the declarations, that both sides must
     * share.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageId);
        dest.writeString(senssionId);
        dest.writeString(userImageUrl);
        dest.writeString(content);
        dest.writeString(time);
        dest.writeString(audioUrl);
        dest.writeString(audioDuration);
        dest.writeString(clientmsgid);
        dest.writeString(other_id);
        dest.writeString(other_name);
        dest.writeString(spaceid);
        dest.writeInt(wight);
        dest.writeInt(height);
        dest.writeInt(processing_status);
        dest.writeString(extend);
        dest.writeString(extjson);
        dest.writeString(links);
        dest.writeString(imageUrl);
        dest.writeString(fromUserName);
        dest.writeString(type);
        dest.writeString(fromUser);
        dest.writeInt(isFail);
        dest.writeString(userId);
        dest.writeString(toUser);
        dest.writeString(nickName);
        dest.writeString(toUserName);
        dest.writeInt(contentType);
        dest.writeInt(isMe);
        dest.writeInt(isAudio);
        dest.writeLong(ctime);
        dest.writeLong(readtime);
        dest.writeInt(isRead);
        dest.writeString(resouceurl);
        dest.writeBoolean(isplaying);
        dest.writeString(localResouceurl);
        dest.writeInt(sessionType);
        dest.writeString(url_link);
        dest.writeString(url_title);
        dest.writeString(url_dec);
        dest.writeString(url_img);
    }

    /**
     * CREATOR is the static field that Android's Parcelable mechanism looks up to rebuild
     * ChatEntity objects and arrays from a Parcel.
     */
    public static final Creator<ChatEntity> CREATOR = new Creator<ChatEntity>() {
        @Override
        public ChatEntity createFromParcel(Parcel source) {
            return new ChatEntity(source);
        }

        @Override
        public ChatEntity[] newArray(int size) {
            // Returns an array of the requested size whose elements are all null; the caller fills
            // it.
            return new ChatEntity[size];
        }
    };
}
