/*
 * Stores the app's local chat data in one SQLite file: message history, failed outgoing messages,
 * a file-message index, the conversation list with unread counts, group info and members,
 * contacts, member info cards, group notices and a do-not-disturb list. Every table carries an
 * owner column, so rows for several accounts live side by side and every query filters on it. A
 * lazily built singleton opens a writable database through the nested SQLiteOpenHelper, which
 * creates the tables on first open and runs numbered upgrade steps up to DATABSE_VERSION. Most
 * writes update by owner plus id (often plus session type) and insert only when no row changed;
 * reads copy cursor columns onto entity objects. getMsgList and getSessionList also fill the
 * in-memory maps messageIdList and sessionIdList, and getMsgList skips ids already in
 * messageIdList, so rereading a conversation from the top needs clearMessageIdList first.
 */
package com.mitano.lancareweb.natives.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.natives.entity.ChatEntity;
import com.mitano.lancareweb.natives.entity.ChatPublicEntity;
import com.mitano.lancareweb.natives.entity.ContractEntity;
import com.mitano.lancareweb.natives.entity.GroupInfoEntity;
import com.mitano.lancareweb.natives.entity.GroupMemberEntity;
import com.mitano.lancareweb.natives.entity.MemberInfoEntity;
import com.mitano.lancareweb.natives.entity.SessionEntity;
import com.mitano.lancareweb.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天数据库
 * 
 */
public class ChatDBAdapter {
    /**
     * Schema version handed to the open helper; when it is higher than the stored version,
     * onUpgrade runs one switch case per step, so each new version needs a matching case there and
     * the matching column in the create strings, so that fresh installs and upgraded ones end with
     * the same columns.
     */
    public static final int DATABSE_VERSION = 15;
    /**
     * Volatile so the double-checked lock in getInstance publishes the adapter only after its
     * helper and db fields are set; a thread reading a non-null instance never sees a null db.
     */
    private static volatile ChatDBAdapter instance;
    /**
     * Set only inside getInstance; no method here closes db, so it stays open for the life of the
     * process and every method uses the same connection.
     */
    private DatebaseHelper dbHelper;
    private SQLiteDatabase  db;
    private static final String TAG = "ChatDBAdapter";

    /**
     * File name given to the open helper; the tables below all live in this one file.
     */
    private static final String DATABASE_CHAT          = "chathistory.db";
    /**
     * Message history, one row per stored message. There is no primary key, so one row per owner,
     * id and sessiontype is kept only by saveMessage updating before it inserts; saveMessage
     * writes these columns and getMsgList and getMsgById read them back.
     */
    private static final String TABLE_CHAT_CREATE      =
                                                               "create table if not exists chathistory(id INTEGER NOT NULL,userid INTEGER, fromuserid INTEGER NOT NULL ,fromusername TEXT,touserid INTEGER NOT NULL,tousername TEXT NOT NULL,content TEXT,type"
                                                                       + " INTEGER,ctime integer(20),filepath INTEGER,isread INTEGER,"
                                                                       + "resouceuri TEXT,links TEXT,imgurl TEXT,readtime integer(20),sessionid "
                                                                       + "TEXT INTEGER NOT NULL,sessiontype INTEGER,audio_is_read INTEGER,audio_length INTEGER,isfailed INTEGER,isme INTEGER,from_client_header TEXT,owner INTEGER,url_link TEXT,url_title TEXT,url_dec TEXT,url_img TEXT,extend TEXT,extjson TEXT);" +
                                                                       "create index chathistory_id_index on chathistory(id);";

    /**
     * Failed outgoing messages: the chathistory columns without the url_* ones, plus clientmsgid.
     * saveFailMessage rewrites the whole set for one session at a time.
     */
    private static final String TABLE_CHAT_FAIL_CREATE =
                                                               "create table if not exists chatfail(id INTEGER NOT NULL,userid INTEGER, clientmsgid TEXT,fromuserid INTEGER NOT NULL ,fromusername TEXT,touserid INTEGER NOT NULL,tousername TEXT NOT NULL,content TEXT,type"
                                                                       + " INTEGER,ctime integer(20),filepath INTEGER,isread INTEGER,"
                                                                       + "resouceuri TEXT,links TEXT,imgurl TEXT,readtime integer(20),sessionid "
                                                                       + "TEXT INTEGER NOT NULL,sessiontype INTEGER,audio_is_read INTEGER,audio_length INTEGER,isfailed INTEGER,isme INTEGER,from_client_header TEXT,owner INTEGER,extend TEXT,extjson TEXT);create index chatfail_id_index on chatfail(id);";


    /**
     * Per-user info entries. time is NOT NULL, which is why saveMemberInfo puts in the current
     * millisecond count when an entry has no time.
     */
    private static final String MEMBERINFO_CREATE      =
                                                               "create table if not exists memberinfo(userid TEXT NOT NULL,title TEXT,futitle TEXT,usable INTEGER,url TEXT, usablemsg TEXT, ownerid TEXT NOT NULL, time TEXT NOT NULL, icon TEXT, iconurl TEXT);";

    /**
     * Contacts per owner. The phone column is spelled moblie, and saveContact, getContactList and
     * searchContactList all use that spelling, so renaming it means changing all three plus an
     * upgrade step.
     */
    private static final String CONTACT_CREATE         =
                                                               "create table if not exists contact(id TEXT NOT NULL,name TEXT,moblie TEXT,area TEXT,pinyin TEXT, ownerid TEXT NOT NULL,  avatar TEXT);";

    /**
     * Do-not-disturb pairs of owner and gid; isInDistrubList counts matching rows, so one row is
     * enough to mark a gid.
     */
    private static final String DISTURB_CREATE         =
                                                               "create table if not exists userdisturb(ownerid TEXT NOT NULL, gid TEXT NOT NULL);";

    /**
     * One group notice per owner and gid (owner column spelled owerid). All columns are NOT NULL,
     * so a notice with any null field cannot be inserted.
     */
    private static final String GROUP_PUBLIC_CREAT     =
                                                               "create table if not exists grouppublicinfo(ownername TEXT NOT NULL, owneravatar TEXT NOT NULL, notice TEXT NOT NULL, noticetimestr TEXT NOT NULL, owerid TEXT NOT NULL, gid TEXT NOT NULL);";

    /**
     * Conversation list. The primary key is (id, ownerid) only, so at most one row can exist per
     * session id and owner whatever its sessiontype; SQLiteDatabase.insert reports a key conflict
     * by returning -1 instead of throwing.
     */
    private static final String SESSION_CREATE         =
                                                               "create table if not exists session(id TEXT NOT NULL,sessiontype INTEGER,role INTEGER,ownerid TEXT " +
                                                                       "NOT NULL,chattype TEXT NOT NULL,date TEXT NOT NULL," +
                                                                       "senderid TEXT,sendername TEXT,sessioncontent TEXT NOT NULL," +
                                                                       "sessionname TEXT NOT NULL,unreadmsg INTEGER ,isfailed INTEGER ,avatar INTEGER ,istop TEXT ,atme INTEGER ,groupheadimgs TEXT," +
                                                                       "PRIMARY KEY (id,ownerid));" +
                                                                       "create index session_id_index on session(id);";

    /**
     * One update timestamp per owner, session and session type, kept by saveSessionUpdateTime and
     * read by getUpdateTimeBySession.
     */
    private static final String SESSION_UPDATA_CREATE  =
                                                               "create table if not exists sessionupdate(sessionid TEXT NOT NULL,sessiontype INTEGER,ownerid TEXT NOT NULL,time TEXT NOT NULL);";

    /**
     * Group summaries per owner; createtype was added by upgrade step 4 and is what the
     * getGroupByCreatId variants filter on.
     */
    private static final String GROUP_INFO_CREATE      =
                                                               "create table if not exists groupinfo(groupid TEXT NOT NULL, ownerid TEXT NOT NULL, groupname TEXT, groupnumber INTEGER, rec_type INTEGER ,createtime TEXT, creator TEXT, grouppublic TEXT, updateTime TEXT, createtype TEXT);create index groupinfo_groupid_index on groupinfo(groupid);";

    /**
     * Group members per owner and group, with no key. saveGroupMemberInfo only inserts, so saving
     * a member twice makes two rows unless delGroupMemberByGroupid runs first.
     */
    private static final String GROUP_MEMBER_CREATE    =
                                                               "create table if not exists groupmember(groupid TEXT NOT NULL, ownerid TEXT NOT NULL, mobile TEXT, sex TEXT, memberid TEXT, membername TEXT, role INTEGER, nickname TEXT, header TEXT, updateTime TEXT,citizenIdNumber TEXT);";

    /**
     * Per-session creation times, kept by saveSessionHistoryTime and read by
     * getHistoryTimeBySession.
     */
    private static final String SESSION_HISTORY_CREATE =
                                                               "create table if not exists sessionhistory(sessionid TEXT NOT NULL,sessiontype INTEGER,ownerid TEXT NOT NULL,time TEXT NOT NULL);";

    /**
     * Index of file messages. The autoincrement id gives insertion order, which getChatFileById
     * sorts on; chatid holds the chathistory message id.
     */
    private static final String TABLE_CHAT_FILE_CREATE      =
            "create table if not exists chatfile(id INTEGER PRIMARY KEY AUTOINCREMENT,chatid INTEGER NOT NULL,userid INTEGER, fromuserid INTEGER NOT NULL ,fromusername TEXT,sessiontype INTEGER,ctime integer(20),contenttype INTEGER,owner INTEGER,extjson TEXT);" +
                    "create index chatfile_id_index on chatfile(id);";

    /**
     * Set of message ids already handed out by getMsgList, stored as key and value alike. It only
     * grows until clearMessageIdList is called.
     */
    private HashMap<String, String>         messageIdList          = new HashMap<String, String>();
    
    /**
     * Returns the live map, so changes made by the caller affect which rows getMsgList skips.
     */
    public HashMap<String, String> getMessageIdList() {
        return messageIdList;
    }

    /**
     * Lets callers mark an id as already shown; getMsgList only checks whether the key is present,
     * so the value does not matter to it.
     */
    public void addMessageIDList(String key, String id) {
        this.messageIdList.put(key, id);
    }

    /**
     * After this the next getMsgList call returns every row in its page again.
     */
    public void clearMessageIdList() {
        messageIdList.clear();
    }

    /**
     * Empties whichever map sessionIdList currently points to, including one handed in through
     * setSessionIdList.
     */
    public void clearSessionIdList() {
        sessionIdList.clear();
    }

    /**
     * Sessions seen by the last getSessionList calls, keyed by session id. Two sessions with the
     * same id but different sessiontype share one key, and the one read later overwrites the
     * earlier.
     */
    private HashMap<String, SessionEntity> sessionIdList = new HashMap<String, SessionEntity>();

    /**
     * Returns the live map, not a copy.
     */
    public HashMap<String, SessionEntity> getSessionIdList() {
        return sessionIdList;
    }

    /**
     * Swaps in the caller's map; later getSessionList calls write into it.
     */
    public void setSessionIdList(HashMap<String, SessionEntity> sessionIdList) {
        this.sessionIdList = sessionIdList;
    }

    /**
     * Private so instances come only from getInstance; the context argument is not stored, and the
     * fields are set by getInstance after construction.
     */
    private ChatDBAdapter(Context context) {
    }

    /**
     * Double-checked locking: the unlocked test avoids taking the lock on every call, and the
     * second test inside the lock stops two threads that both saw null from building two adapters.
     * Needs LCWebApplication._context to be set before the first call.
     */
    public static ChatDBAdapter getInstance() {
        if (instance == null) {
            synchronized (ChatDBAdapter.class) {
                if (instance == null) {
                    // The adapter is finished in a local variable and only then assigned to
                    // instance, so the volatile write publishes a fully set-up object.
                    ChatDBAdapter adapter = new ChatDBAdapter(LCWebApplication._context);
                    adapter.dbHelper =
                            new DatebaseHelper(LCWebApplication._context);
                    // Opening the writable database is what runs onCreate or onUpgrade,
                    // synchronously on the thread that first calls getInstance.
                    adapter.db = adapter.dbHelper.getWritableDatabase();
                    instance = adapter;
                }
            }
        }
        return instance;
    }


    /**
     * Appends one row to chatfile; it never checks for an existing chatid, so saving the same
     * message twice yields two rows with different autoincrement ids. ctime is stored as given and
     * userid, fromuserid and owner go in as strings.
     */
    public void saveChatFileMessage(String chatid, String userid, String fromuserid, String fromusername ,int sessiontype, int contenttype, long ctime ,String  owner, String extjson){

        ContentValues values = new ContentValues();
        values.put("chatid",chatid);
        values.put("userid", userid);
        values.put("fromuserid",  fromuserid);
        values.put("fromusername", fromusername);
        values.put("sessiontype", sessiontype);
        values.put("contenttype", contenttype);
        values.put("ctime", ctime);
        values.put("owner", owner);
        values.put("extjson", extjson);
        // insert returns -1 on failure rather than throwing, and the result is not checked.
        db.insert("chatfile", null, values);

    }

    /**
     * Returns one page of the owner's file messages, newest insert first, as ChatEntity objects
     * where only id, sender, content type, session type, time and extjson are filled. Pages start
     * at 1: page 1 with pagesize 20 reads rows 0-19, page 3 reads rows 40-59. Returns an empty
     * list if the database is closed.
     */
    public ArrayList<ChatEntity> getChatFileById(String owner, int pagesize, int page){
        ArrayList<ChatEntity> checklist = new ArrayList<ChatEntity>();
        if (!db.isOpen()) {
            return checklist;
        }
        // The two-argument form "limit a,b" means offset a, count b.
        String sql = "select * from chatfile where owner = ? order by id desc limit ?,?";

        // Example: page 2, pagesize 15 gives start 15, so rows 15-29 come back.
        int start = (page -1) * pagesize;
        // Despite its name this is the row count for the second limit argument, not an end
        // position.
        int end = pagesize;
        Cursor cursor = db.rawQuery(sql, new String[]{owner,String.valueOf(start), String.valueOf(end)});
        while (cursor.moveToNext()) {
            ChatEntity entity = new ChatEntity();
            String chatid = cursor.getString(cursor.getColumnIndex("chatid"));
            String userid = cursor.getString(cursor.getColumnIndex("userid"));
            String fromuserid = cursor.getString(cursor.getColumnIndex("fromuserid"));
            String fromusername = cursor.getString(cursor.getColumnIndex("fromusername"));
            int type = cursor.getInt(cursor.getColumnIndex("contenttype"));
            int sesiontype = cursor.getInt(cursor.getColumnIndex("sessiontype"));
            long ctime = cursor.getLong(cursor.getColumnIndex("ctime"));
            String extjson = cursor.getString(cursor.getColumnIndex("extjson"));

            // The entity's message id is the chatid column, linking back to the chathistory row
            // rather than the chatfile row's own id.
            entity.setMessageId(chatid);
            entity.setFromUserName(fromusername);
            entity.setUserId(userid);
            entity.setFromUser(fromuserid);
            entity.setContentType(type);
            entity.setSessionType(sesiontype);
            entity.setCtime(ctime);
            entity.setExtjson(extjson);

            checklist.add(entity);
        }
        cursor.close();
        return checklist;
    }
    /**
     * Removes every chatfile row for that owner and chatid, duplicates included.
     */
    public void delChatFileMessageById(String ownerId, String id){
        db.delete("chatfile","owner=? and chatid=? ",new String[] {ownerId, id});
    }


    /**
     * Upsert of the session's update time: update first, and insert only when no row matched. Not
     * in a transaction.
     */
    public void saveSessionUpdateTime(String sessionId, String time, String ownerId, int sessiontType) {
        ContentValues values = new ContentValues();
        values.put("sessionid", sessionId);
        values.put("ownerid", ownerId);
        values.put("time", time);
        values.put("sessiontype", sessiontType);

        // The session type is passed as text; SQLite converts it to match the INTEGER column, so
        // "1" matches stored 1.
        int a = db.update("sessionupdate", values, "ownerid = ? and sessionid = ? and sessiontype = ?",
                new String[]{ownerId, sessionId, sessiontType + ""});
        // update returns the number of changed rows; zero means no row existed yet for this owner,
        // session and type.
        if (a <= 0) {
            db.insert("sessionupdate", null, values);
        }
    }

    /**
     * 保存聊天创建时间，用于聊天历史记录计算
     *
     * @param sessionId
     * @param time
     * @param ownerId
     * @param sessiontType
     */
    public void saveSessionHistoryTime(String sessionId, String time, String ownerId, int sessiontType) {
        // Same update-then-insert pattern as saveSessionUpdateTime, against sessionhistory.
        ContentValues values = new ContentValues();
        values.put("sessionid", sessionId);
        values.put("ownerid", ownerId);
        values.put("sessiontype", sessiontType);
        values.put("time", time);
        int a = db.update("sessionhistory", values, "ownerid = ? and sessionid = ? and sessiontype = ?",
                new String[]{ownerId, sessionId, sessiontType + ""});
        if (a <= 0) {
            db.insert("sessionhistory", null, values);
        }

    }

    /**
     * Returns the stored time of the first matching row, or "" when there is no row or the
     * database is closed. String.valueOf on a null id yields the text "null", so a null id only
     * matches a row whose id is literally that text.
     */
    public String getUpdateTimeBySession(String sessionId, String ownerId, int sessiontType) {
        String sql = "select time from sessionupdate where sessionid = ? and ownerid = ? and sessiontype = ?";
        String time = "";
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, new String[]{
                    String.valueOf(sessionId), String.valueOf(ownerId), String.valueOf(sessiontType)
            });
            if (cursor.moveToNext()) {
                // time is a TEXT column, so the value comes back exactly as it was saved.
                time = cursor.getString(cursor.getColumnIndex("time"));
            }
            cursor.close();
        }
        return time;
    }

    /**
     * 获取最后聊天创建时间
     *
     * @param sessionId
     * @param ownerId
     * @param sessiontType
     * @return
     */
    public String getHistoryTimeBySession(String sessionId, String ownerId, int sessiontType) {
        // Same lookup as getUpdateTimeBySession but on sessionhistory; "" means no creation time
        // has been saved.
        String sql = "select time from sessionhistory where sessionid = ? and ownerid = ? and sessiontype = ?";
        String time = "";
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, new String[]{
                    String.valueOf(sessionId), String.valueOf(ownerId), String.valueOf(sessiontType)
            });
            if (cursor.moveToNext()) {
                time = cursor.getString(cursor.getColumnIndex("time"));
            }
            cursor.close();
        }
        return time;
    }

    /**
     * Writes a batch of messages in one transaction: each entity updates the row with the same
     * owner, id and sessiontype, or is inserted when none exists. Every saved row gets isfailed 0;
     * types 10 and 11 without extjson are skipped. An exception thrown mid-batch is logged and the
     * transaction ends unsuccessful, so none of the batch stays written.
     */
    public void saveMessage(ArrayList<ChatEntity> list, String owner) {
        db.beginTransaction();
        try {
            for (ChatEntity entity : list) {
                ContentValues values = new ContentValues();
                values.put("id", entity.getMessageId());
                values.put("userid", entity.getUserId());
                values.put("links", entity.getLinks());
                values.put("imgurl", entity.getImageUrl());
                values.put("fromuserid", entity.getFromUser());
                values.put("fromusername", entity.getFromUserName());
                values.put("touserid", entity.getToUser());
                values.put("tousername", entity.getToUserName());
                values.put("content", entity.getContent());
                values.put("type", entity.getContentType());
                values.put("ctime", entity.getCtime());
                // For content type 5 isread is left out of the values, so an update keeps whatever
                // read state the row already has and an insert leaves the column empty.
                if (entity.getContentType() != 5) {
                    values.put("isread", entity.getIsRead());
                }
                values.put("resouceuri", entity.getResouceurl());
                values.put("readtime", entity.getReadtime());
                values.put("sessionid", entity.getSenssionId());
                values.put("sessiontype", entity.getSessionType());
                // Marked not failed regardless of the entity; failed sends are kept separately in
                // chatfail through saveFailMessage.
                values.put("isfailed", 0);
                values.put("audio_length", entity.getAudioDuration());
                values.put("from_client_header", entity.getUserImageUrl());
                values.put("filepath", entity.getLocalResouceurl());
                values.put("isme", entity.getIsMe());
                values.put("owner", owner);
                values.put("url_link", entity.getUrl_link());
                values.put("url_title", entity.getUrl_title());
                values.put("url_dec", entity.getUrl_dec());
                values.put("url_img", entity.getUrl_img());
                values.put("extend", entity.getExtend());
                values.put("extjson", entity.getExtjson());

                // 文件类消息缺少 extjson 时不保存
                if((entity.getContentType() == 10 || entity.getContentType() == 11) && StringUtils.isEmpty(entity.getExtjson())){
                    // Skipped before the update as well, so an existing row for such a message
                    // keeps its old content.
                    continue;
                }


                String messageId = entity.getMessageId();
                // Matching on sessiontype as well keeps a message id that occurs in two session
                // types as two separate rows.
                int a = db.update("chathistory", values, "owner = ? and id = ? and sessiontype = ?", new String[]{
                        owner, entity.getMessageId(), entity.getSessionType() + ""
                });
                if (a <= 0) {
                    db.insert("chathistory", null, values);
                }
            }
            // Reached only when the whole loop finishes. db.insert reports its own failures by
            // returning -1, so only other exceptions reach the catch and roll back the batch.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "saveMessage failed", e);
        } finally {
            // In finally so the transaction always ends; without setTransactionSuccessful it rolls
            // back.
            db.endTransaction();
        }

    }

    /**
     * 修改消息的ownername
     */
    public void updateMessageOwnerName(String owner, String sessionId, String ownerName){
        // One statement in a transaction with a logged catch, so a failing update leaves nothing
        // changed and nothing thrown.
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("fromusername", ownerName);
            // owner is bound twice, as the owner column and as fromuserid, so only messages the
            // owner sent in sessiontype 2 sessions are renamed.
            db.update("chathistory",values,"owner = ? and sessionid=? and sessiontype=2 and fromuserid = ?",new String[]{
                    owner,sessionId,owner
            });
            db.setTransactionSuccessful();
        }catch (Exception e){
            Log.e(TAG, "updateMessageOwnerName failed", e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 找到与此人的聊天记录 messageID
     */
    public int getMessageIsReadByMessageId(String owner, String messageId, String touserId) {
        // -1 means no matching row or a closed database; otherwise it is the stored isread value
        // of the first row for owner and id. sessiontype is not part of the filter, so with the
        // same id in two session types either row may be the one read.
        int state = -1;
        String sql = "select * from chathistory where owner = ? and id = ?";
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(owner), String.valueOf(messageId)});
            if (cursor.moveToNext()) {
                state = cursor.getInt(cursor.getColumnIndex("isread"));
            }
            cursor.close();
        }
        return state;
    }


    /**
     * Upserts each group by owner and groupid inside one transaction; any exception is swallowed
     * and nothing is reported to the caller.
     */
    public void saveGroupInfo(ArrayList<GroupInfoEntity> list, String ownerId) {
        try {
            db.beginTransaction();
            for (GroupInfoEntity entity : list) {
                ContentValues values = new ContentValues();
                values.put("groupid", entity.getGroupId());
                values.put("ownerid", ownerId);
                values.put("groupname", entity.getGroupName());
                values.put("groupnumber", entity.getGroupNumber());
                values.put("rec_type", entity.getRec_type());
                values.put("createtime", entity.getCreateTime());
                values.put("creator", entity.getCreator());
                values.put("grouppublic", entity.getGroupPublic());
                values.put("updateTime", entity.getUpdateTime());
                values.put("createtype", entity.getCreatetype());

                // Existing groups are overwritten column by column, including null fields from the
                // entity.
                int a = db.update("groupinfo", values, "ownerid = ? and groupid = ?", new String[]{
                        ownerId, entity.getGroupId()
                });
                if (a <= 0) {
                    db.insert("groupinfo", null, values);
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
        }
    }


    /**
     * Sets rec_type for one group. When the group has no row yet, a new one is inserted holding
     * only groupid, ownerid and rec_type, with every other column empty.
     */
    public void updateGroupRec(String groupId, String ownerId, String rec_type) {

        ContentValues values = new ContentValues();
        values.put("rec_type", rec_type);
        values.put("groupid", groupId);
        values.put("ownerid", ownerId);

        int a = db.update("groupinfo", values, "ownerid = ? and groupid = ?", new String[]{
                ownerId, groupId
        });
        if (a <= 0) {
            db.insert("groupinfo", null, values);
        }


    }

    /**
     * Returns all of the owner's groups in no set order, or an empty list when the database is
     * closed. createtype is not read here, unlike getGroupByGroupId.
     */
    public ArrayList<GroupInfoEntity> getGroupList(String ownerId) {
        ArrayList<GroupInfoEntity> list = new ArrayList<GroupInfoEntity>();
        String sql = "select * from groupinfo where ownerid = ?";
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(ownerId)});
            while (cursor.moveToNext()) {
                GroupInfoEntity entity = new GroupInfoEntity();
                String groupId = cursor.getString(cursor.getColumnIndex("groupid"));
                String groupName = cursor.getString(cursor.getColumnIndex("groupname"));
                int groupNumber = cursor.getInt(cursor.getColumnIndex("groupnumber"));
                int rec_type = cursor.getInt(cursor.getColumnIndex("rec_type"));
                // createtime is a TEXT column read with getLong, so it only gives a useful number
                // when it was stored as digits.
                long createTime = cursor.getLong(cursor.getColumnIndex("createtime"));
                String creator = cursor.getString(cursor.getColumnIndex("creator"));
                String groupPublic = cursor.getString(cursor.getColumnIndex("grouppublic"));
                String updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));


                entity.setGroupId(groupId);
                entity.setGroupName(groupName);
                entity.setGroupNumber(groupNumber);
                entity.setGroupPublic(groupPublic);
                entity.setCreator(creator);
                entity.setCreateTime(createTime);
                entity.setRec_type(rec_type);
                entity.setUpdateTime(updateTime);

                list.add(entity);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 根据groupid返回群聊实体
     *
     * @param ownerId
     * @param groupId
     * @return
     */
    public GroupInfoEntity getGroupByGroupId(String ownerId, String groupId) {
        // Returns the owner's group with this id, or null when none exists or the database is
        // closed.
        String sql = "select * from groupinfo where ownerid = ? and groupid = ?";
        GroupInfoEntity entity = null;
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(ownerId), String.valueOf(groupId)});
            if (cursor.moveToNext()) {
                entity = new GroupInfoEntity();
                String groupid = cursor.getString(cursor.getColumnIndex("groupid"));
                String groupName = cursor.getString(cursor.getColumnIndex("groupname"));
                int groupNumber = cursor.getInt(cursor.getColumnIndex("groupnumber"));
                int rec_type = cursor.getInt(cursor.getColumnIndex("rec_type"));
                long createTime = cursor.getLong(cursor.getColumnIndex("createtime"));
                String creator = cursor.getString(cursor.getColumnIndex("creator"));
                String groupPublic = cursor.getString(cursor.getColumnIndex("grouppublic"));
                String updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));
                String craetetype = cursor.getString(cursor.getColumnIndex("createtype"));


                entity.setGroupId(groupid);
                entity.setGroupName(groupName);
                entity.setGroupNumber(groupNumber);
                entity.setGroupPublic(groupPublic);
                entity.setCreator(creator);
                entity.setCreateTime(createTime);
                entity.setRec_type(rec_type);
                entity.setUpdateTime(updateTime);
                entity.setCreatetype(craetetype);


            }
            cursor.close();
        }
        return entity;
    }


    /**
     * Returns the first group matching owner, creator and createtype, or null; with several
     * matches, which one comes first is not fixed because there is no order clause.
     */
    public GroupInfoEntity getGroupByCreatId(String ownerId, String creator, String createType) {
        String sql = "select * from groupinfo where ownerid = ? and creator = ? and createtype = ?";
        GroupInfoEntity entity = null;
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, new String[]{
                    String.valueOf(ownerId), String.valueOf(creator), String.valueOf(createType)
            });
            if (cursor.moveToNext()) {
                entity = new GroupInfoEntity();
                String groupid = cursor.getString(cursor.getColumnIndex("groupid"));
                String groupName = cursor.getString(cursor.getColumnIndex("groupname"));
                int groupNumber = cursor.getInt(cursor.getColumnIndex("groupnumber"));
                int rec_type = cursor.getInt(cursor.getColumnIndex("rec_type"));
                long createTime = cursor.getLong(cursor.getColumnIndex("createtime"));
                String creators = cursor.getString(cursor.getColumnIndex("creator"));
                String groupPublic = cursor.getString(cursor.getColumnIndex("grouppublic"));
                String updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));
                String craetetype = cursor.getString(cursor.getColumnIndex("createtype"));


                entity.setGroupId(groupid);
                entity.setGroupName(groupName);
                entity.setGroupNumber(groupNumber);
                entity.setGroupPublic(groupPublic);
                entity.setCreator(creators);
                entity.setCreateTime(createTime);
                entity.setRec_type(rec_type);
                entity.setUpdateTime(updateTime);
                entity.setCreatetype(craetetype);


            }
            cursor.close();
        }
        return entity;
    }

    /**
     * Same as the three-argument form without the creator filter, so the first group of that
     * createtype for the owner is returned.
     */
    public GroupInfoEntity getGroupByCreatId(String ownerId, String createType) {
        String sql = "select * from groupinfo where ownerid = ? and createtype = ?";
        GroupInfoEntity entity = null;
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(ownerId), String.valueOf(createType)});
            if (cursor.moveToNext()) {
                entity = new GroupInfoEntity();
                String groupid = cursor.getString(cursor.getColumnIndex("groupid"));
                String groupName = cursor.getString(cursor.getColumnIndex("groupname"));
                int groupNumber = cursor.getInt(cursor.getColumnIndex("groupnumber"));
                int rec_type = cursor.getInt(cursor.getColumnIndex("rec_type"));
                long createTime = cursor.getLong(cursor.getColumnIndex("createtime"));
                String creator = cursor.getString(cursor.getColumnIndex("creator"));
                String groupPublic = cursor.getString(cursor.getColumnIndex("grouppublic"));
                String updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));
                String craetetype = cursor.getString(cursor.getColumnIndex("createtype"));


                entity.setGroupId(groupid);
                entity.setGroupName(groupName);
                entity.setGroupNumber(groupNumber);
                entity.setGroupPublic(groupPublic);
                entity.setCreator(creator);
                entity.setCreateTime(createTime);
                entity.setRec_type(rec_type);
                entity.setUpdateTime(updateTime);
                entity.setCreatetype(craetetype);


            }
            cursor.close();
        }
        return entity;
    }

    /**
     * Returns whichever group row SQLite yields first for the owner, or null when the owner has
     * none.
     */
    public GroupInfoEntity getGroupByCreatId(String ownerId) {
        String sql = "select * from groupinfo where ownerid = ?";
        GroupInfoEntity entity = null;
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(ownerId)});
            if (cursor.moveToNext()) {
                entity = new GroupInfoEntity();
                String groupid = cursor.getString(cursor.getColumnIndex("groupid"));
                String groupName = cursor.getString(cursor.getColumnIndex("groupname"));
                int groupNumber = cursor.getInt(cursor.getColumnIndex("groupnumber"));
                int rec_type = cursor.getInt(cursor.getColumnIndex("rec_type"));
                long createTime = cursor.getLong(cursor.getColumnIndex("createtime"));
                String creator = cursor.getString(cursor.getColumnIndex("creator"));
                String groupPublic = cursor.getString(cursor.getColumnIndex("grouppublic"));
                String updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));
                String craetetype = cursor.getString(cursor.getColumnIndex("createtype"));


                entity.setGroupId(groupid);
                entity.setGroupName(groupName);
                entity.setGroupNumber(groupNumber);
                entity.setGroupPublic(groupPublic);
                entity.setCreator(creator);
                entity.setCreateTime(createTime);
                entity.setRec_type(rec_type);
                entity.setUpdateTime(updateTime);
                entity.setCreatetype(craetetype);


            }
            cursor.close();
        }
        return entity;
    }

    /**
     * Deletes every group of the owner, with the int id turned into text for the where argument;
     * no transaction is used.
     */
    public void delGroupByOwner(int ownerId) {
        db.delete("groupinfo", "ownerid=? ", new String[]{
                "" + ownerId
        });
    }

    /**
     * Same delete as the int version, wrapped in a transaction around the single statement.
     */
    public void delGroupByOwner(String ownerId) {
        db.beginTransaction();

        db.delete("groupinfo", "ownerid=? ", new String[]{
                "" + ownerId
        });

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public void saveGroupMemberInfo(ArrayList<GroupMemberEntity> list, String ownerId) {


        // All inserts share one transaction, so a large member list is written in one commit.
        db.beginTransaction();
        for (GroupMemberEntity entity : list) {
            ContentValues values = new ContentValues();

            values.put("groupid", entity.getGroupId());
            values.put("ownerid", ownerId);
            values.put("memberid", entity.getId());
            values.put("membername", entity.getName());
            values.put("nickname", entity.getNickName());
            values.put("header", entity.getHeader());
            values.put("mobile", entity.getMobile());
            values.put("role", entity.getRole());
            values.put("sex", entity.getSex());
            values.put("updateTime", entity.getUpdateTime());
            values.put("citizenIdNumber", entity.getCitizen_id_number());

            // Plain insert with no check for an existing member, so this assumes the group's rows
            // were cleared before.
            db.insert("groupmember", null, values);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public int getGroupMemberListSize(String ownerId, String groupId) {
        ArrayList<GroupMemberEntity> list = new ArrayList<GroupMemberEntity>();
        // count(*) always returns exactly one row, so the loop below reads it once; 0 is also the
        // result when the database is closed.
        String sql = "select  count(*) from groupmember where ownerid = ? and groupid = ?";
        int size = 0;
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(ownerId), String.valueOf(groupId)});
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                size = cursor.getInt(0);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return size;
    }

    /**
     * Searches one group's members: the mobile term is matched as a substring of mobile and
     * citizenIdNumber, the name term of membername and nickname. Example: name "li", mobile "138"
     * binds "%li%" and "%138%". An empty term becomes "%%" and matches every non-null value in its
     * columns; a null term becomes "%null%".
     */
    public ArrayList<GroupMemberEntity> getGroupMemberListByNameMobile(String ownerId, String groupId, String name, String mobile, int maxSize) {
        ArrayList<GroupMemberEntity> list = new ArrayList<GroupMemberEntity>();
        String sql = "select * from groupmember where ownerid = ? and groupid = ? and(mobile like ? or membername like ? or nickname like ? or citizenIdNumber like ?)";
        // A limit is added only for a positive maxSize; 0 or less returns every match.
        if (maxSize > 0) {
            sql = sql + " limit " + maxSize;
        }
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, new String[]{
                    "" + ownerId, "" + groupId, "%" + mobile + "%", "%" + name + "%", "%" + name + "%", "%" + mobile + "%"
            });
            while (cursor.moveToNext()) {
                GroupMemberEntity entity = new GroupMemberEntity();
                String mgroupid = cursor.getString(cursor.getColumnIndex("groupid"));
                String memberid = cursor.getString(cursor.getColumnIndex("memberid"));
                String membername = cursor.getString(cursor.getColumnIndex("membername"));
                String mobilez = cursor.getString(cursor.getColumnIndex("mobile"));
                String sex = cursor.getString(cursor.getColumnIndex("sex"));
                int role = cursor.getInt(cursor.getColumnIndex("role"));
                String nickname = cursor.getString(cursor.getColumnIndex("nickname"));
                String header = cursor.getString(cursor.getColumnIndex("header"));
                String updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));
                String idcardnum = cursor.getString(cursor.getColumnIndex("citizenIdNumber"));

                entity.setRole(role);
                entity.setGroupId(mgroupid);
                entity.setId(memberid);
                entity.setName(membername);
                entity.setHeader(header);
                entity.setNickName(nickname);
                entity.setUpdateTime(updateTime);
                entity.setMobile(mobilez);
                entity.setSex(sex);
                entity.setCitizen_id_number(idcardnum);
                list.add(entity);
            }
            cursor.close();
        }
        return list;
    }



    /**
     * Returns up to maxSize members of one group, or all of them when maxSize is -1. maxSize 0
     * yields "limit 0" and no rows. citizenIdNumber is not read here.
     */
    public ArrayList<GroupMemberEntity> getGroupMemberList(String ownerId, String groupId, int maxSize) {
        ArrayList<GroupMemberEntity> list = new ArrayList<GroupMemberEntity>();
        String sql = "select * from groupmember where ownerid = ? and groupid = ? limit " + maxSize;
        if (maxSize == -1) {
            sql = "select * from groupmember where ownerid = ? and groupid = ? ";
        }
        Log.e("chatdev", "getmemberList start");
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(ownerId), String.valueOf(groupId)});
            while (cursor.moveToNext()) {

                GroupMemberEntity entity = new GroupMemberEntity();
                String mgroupid = cursor.getString(cursor.getColumnIndex("groupid"));
                String memberid = cursor.getString(cursor.getColumnIndex("memberid"));
                String membername = cursor.getString(cursor.getColumnIndex("membername"));
                String mobile = cursor.getString(cursor.getColumnIndex("mobile"));
                String sex = cursor.getString(cursor.getColumnIndex("sex"));
                int role = cursor.getInt(cursor.getColumnIndex("role"));
                String nickname = cursor.getString(cursor.getColumnIndex("nickname"));
                String header = cursor.getString(cursor.getColumnIndex("header"));
                String updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));
                entity.setRole(role);
                entity.setGroupId(mgroupid);
                entity.setId(memberid);
                entity.setName(membername);
                entity.setHeader(header);
                entity.setNickName(nickname);
                entity.setUpdateTime(updateTime);
                entity.setMobile(mobile);
                entity.setSex(sex);
                list.add(entity);
            }
            cursor.close();
        }
        Log.e("chatdev", "getmemberList ok" + list.size());
        return list;
    }


    /**
     * Zero-based paging: maxSize 50 with page 0 reads rows 0-49 and page 2 reads rows 100-149.
     */
    public ArrayList<GroupMemberEntity> getGroupMemberList(String ownerId, String groupId, int maxSize, int page) {
        ArrayList<GroupMemberEntity> list = new ArrayList<GroupMemberEntity>();
        String sql = "select * from groupmember where ownerid = ? and groupid = ? limit " + maxSize + " OFFSET " + (page * maxSize);
        Log.e("chatdev", "getmemberList start");
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(ownerId), String.valueOf(groupId)});
            while (cursor.moveToNext()) {

                GroupMemberEntity entity = new GroupMemberEntity();
                String mgroupid = cursor.getString(cursor.getColumnIndex("groupid"));
                String memberid = cursor.getString(cursor.getColumnIndex("memberid"));
                String membername = cursor.getString(cursor.getColumnIndex("membername"));
                String mobile = cursor.getString(cursor.getColumnIndex("mobile"));
                String sex = cursor.getString(cursor.getColumnIndex("sex"));
                int role = cursor.getInt(cursor.getColumnIndex("role"));
                String nickname = cursor.getString(cursor.getColumnIndex("nickname"));
                String header = cursor.getString(cursor.getColumnIndex("header"));
                String updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));
                entity.setRole(role);
                entity.setGroupId(mgroupid);
                entity.setId(memberid);
                entity.setName(membername);
                entity.setHeader(header);
                entity.setNickName(nickname);
                entity.setUpdateTime(updateTime);
                entity.setMobile(mobile);
                entity.setSex(sex);
                list.add(entity);
            }
            cursor.close();
        }
        Log.e("chatdev", "getmemberList ok" + list.size());
        return list;
    }

    /**
     * Returns the member or null. The loop runs over every matching row, so with duplicate rows
     * the last one read is returned.
     */
    public GroupMemberEntity getGroupMember(String ownerId, String groupId, String memberId) {
        String sql = "select * from groupmember where ownerid = ? and groupid = ?  and memberid = ?";
        GroupMemberEntity entity = null;
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, new String[]{
                    String.valueOf(ownerId), String.valueOf(groupId), String.valueOf(memberId)
            });
            while (cursor.moveToNext()) {
                entity = new GroupMemberEntity();
                String mgroupid = cursor.getString(cursor.getColumnIndex("groupid"));
                String memberid = cursor.getString(cursor.getColumnIndex("memberid"));
                String membername = cursor.getString(cursor.getColumnIndex("membername"));
                String mobile = cursor.getString(cursor.getColumnIndex("mobile"));
                String sex = cursor.getString(cursor.getColumnIndex("sex"));
                int role = cursor.getInt(cursor.getColumnIndex("role"));
                String nickname = cursor.getString(cursor.getColumnIndex("nickname"));
                String header = cursor.getString(cursor.getColumnIndex("header"));
                String updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));
                entity.setRole(role);
                entity.setGroupId(mgroupid);
                entity.setId(memberid);
                entity.setName(membername);
                entity.setHeader(header);
                entity.setNickName(nickname);
                entity.setUpdateTime(updateTime);
                entity.setMobile(mobile);
                entity.setSex(sex);

            }
            cursor.close();
        }
        return entity;
    }

    /**
     * The parameter order is memberId then groupId, while the query binds groupId first; the
     * argument array follows the query. Returns "" when no row matches, and may return null when
     * the stored header is empty.
     */
    public String getGroupMemberHeader(String ownerId, String memberId, String groupId) {
        String sql = "select * from groupmember where ownerid = ? and groupid = ? and memberid = ?";
        String headUrl = "";
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, new String[]{
                    String.valueOf(ownerId), String.valueOf(groupId), String.valueOf(memberId)
            });
            if (cursor.moveToNext()) {
                headUrl = cursor.getString(cursor.getColumnIndex("header"));
                Log.e("数据库取出的头像", String.valueOf(headUrl));
            }
            cursor.close();
        }
        return headUrl;
    }

    /**
     * Removes all of the group's members for this owner, which is needed before saving a fresh
     * member list.
     */
    public void delGroupMemberByGroupid(String ownerId, String groupId) {
        db.delete("groupmember", "ownerid=? and groupid=? ", new String[]{
                ownerId, groupId
        });
    }

    /**
     * 更新信息发送状态，并更换id
     *
     * @param owner
     * @param oldMessageId
     * @param isSuccess
     */
    public void updateMsgsendState(String owner, String oldMessageId, int isSuccess, int sessiontype, String chatId, long  latesttime, String url) {

        // The row currently stored under chatId has its id set to oldMessageId, its ctime to
        // latesttime and isfailed to isSuccess; resouceuri changes only when url is non-empty, so
        // an empty url keeps the old resource.
        ContentValues values = new ContentValues();
        values.put("id", oldMessageId);
        if (!TextUtils.isEmpty(url)) {
            values.put("resouceuri", url);
        }
        values.put("ctime", latesttime);
        values.put("isfailed", isSuccess);
        // rows is 0 when no message matched chatId, owner and sessiontype; the count is only
        // logged.
        int rows = db.update("chathistory", values, "id=? and owner=? and sessiontype=?", new String[]{chatId, owner, sessiontype + ""});

        Log.e(TAG, "updateMsgsendState: [" + rows +"]");

    }


    /**
     * Deletes the message in every session type, with both ints turned into text for the where
     * arguments.
     */
    public void delMsgbyMsgId(int owener, int msgId) {
        db.delete("chathistory", "id=? and owner=? ", new String[]{
                "" + msgId, "" + owener
        });
    }

    /**
     * Clears the owner's whole message history; chatfail, chatfile and session rows are left
     * alone.
     */
    public void delMsgbyOwner(int owner) {
        db.delete("chathistory", "owner=? ", new String[]{
                "" + owner
        });
    }

    /**
     * Returns one page of a conversation, newest first by ctime. Rows whose id is already in
     * messageIdList are left out, and every row read is added to it. Example: offset 0 then offset
     * 20 with maxSize 20 yield two different pages of 20, but repeating offset 0 afterwards gives
     * an empty list until clearMessageIdList is called.
     */
    public ArrayList<ChatEntity> getMsgList(String ownerId, String senssionId, int offset, int maxSize, int sessionType) {
        ArrayList<ChatEntity> checklist = new ArrayList<ChatEntity>();
        // limit and offset are bound as text parameters; SQLite converts them to numbers.
        String sql = "select * from chathistory where sessionid = ? and owner = ? and sessiontype = ? order by ctime desc limit ? offset ?";
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, new String[]{
                    String.valueOf(senssionId), String.valueOf(ownerId), sessionType + "", maxSize + "", offset + ""
            });
            while (cursor.moveToNext()) {
                ChatEntity entity = new ChatEntity();
                String chatid = cursor.getString(cursor.getColumnIndex("id"));
                String userid = cursor.getString(cursor.getColumnIndex("userid"));
                String fromuserid = cursor.getString(cursor.getColumnIndex("fromuserid"));
                String touserid = cursor.getString(cursor.getColumnIndex("touserid"));
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                String fromusername = cursor.getString(cursor.getColumnIndex("fromusername"));
                String tousername = cursor.getString(cursor.getColumnIndex("tousername"));
                long ctime = cursor.getLong(cursor.getColumnIndex("ctime"));
                long rtime = cursor.getLong(cursor.getColumnIndex("readtime"));
                String content = cursor.getString(cursor.getColumnIndex("content"));
                int isread = cursor.getInt(cursor.getColumnIndex("isread"));
                String resouceUri = cursor.getString(cursor.getColumnIndex("resouceuri"));
                String fromclientheader = cursor.getString(cursor.getColumnIndex("from_client_header"));
                String sessionId = cursor.getString(cursor.getColumnIndex("sessionid"));
                String localResourceUri = cursor.getString(cursor.getColumnIndex("filepath"));
                String links = cursor.getString(cursor.getColumnIndex("links"));
                String imgurl = cursor.getString(cursor.getColumnIndex("imgurl"));
                int sesiontype = cursor.getInt(cursor.getColumnIndex("sessiontype"));
                int isfailed = cursor.getInt(cursor.getColumnIndex("isfailed"));
                int audioLength = cursor.getInt(cursor.getColumnIndex("audio_length"));
                int isme = cursor.getInt(cursor.getColumnIndex("isme"));
                String urllink = cursor.getString(cursor.getColumnIndex("url_link"));
                String urltitle = cursor.getString(cursor.getColumnIndex("url_title"));
                String urldec = cursor.getString(cursor.getColumnIndex("url_dec"));
                String urlimg = cursor.getString(cursor.getColumnIndex("url_img"));
                String extend = cursor.getString(cursor.getColumnIndex("extend"));
                String extjson = cursor.getString(cursor.getColumnIndex("extjson"));

                entity.setMessageId(chatid);
                entity.setSenssionId(sessionId);
                entity.setFromUserName(fromusername);
                entity.setUserId(userid);
                entity.setFromUser(fromuserid);
                // 文本消息带链接时按链接消息展示
                if (type == 1 && !TextUtils.isEmpty(urllink)) {
                    entity.setContentType(101);
                } else {
                    entity.setContentType(type);
                }

                entity.setLinks(links);
                entity.setImageUrl(imgurl);
                entity.setToUser(touserid);
                entity.setToUserName(tousername);
                entity.setCtime(ctime);
                entity.setReadtime(rtime);
                entity.setUserImageUrl(fromclientheader);
                entity.setContent(content);
                entity.setIsRead(isread);
                entity.setResouceurl(resouceUri);
                entity.setSessionType(sesiontype);
                entity.setIsFail(isfailed);
                entity.setAudioDuration(audioLength + "");
                entity.setIsMe(isme);
                entity.setLocalResouceurl(localResourceUri);
                entity.setUrl_link(urllink);
                entity.setUrl_title(urltitle);
                entity.setUrl_dec(urldec);
                entity.setUrl_img(urlimg);
                entity.setExtend(extend);
                entity.setExtjson(extjson);

                // Dedupe by message id across calls, so a message stored under two session types
                // appears only once per load.
                if (messageIdList.get(entity.getMessageId()) == null) {
                    checklist.add(entity);
                }
                // Recorded whether or not the entity was added, which keeps the id marked for
                // later calls.
                messageIdList.put(entity.getMessageId(), entity.getMessageId());
            }
            cursor.close();
        }
        return checklist;
    }

    public ChatEntity getMsgById(String owner, String messageId) {
        // Looks up by id and owner only; the first matching row is returned regardless of session
        // type.
        String sql = "select * from chathistory where id = ? and owner = ?";
        ChatEntity entity = null;
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(messageId), String.valueOf(owner)});
            if (cursor.moveToNext()) {
                // Unlike getMsgList, the url_* columns are not read and type 1 stays 1 even when a
                // link is stored.
                entity = new ChatEntity();

                String id = cursor.getString(cursor.getColumnIndex("id"));
                String userid = cursor.getString(cursor.getColumnIndex("userid"));
                String fromuserid = cursor.getString(cursor.getColumnIndex("fromuserid"));
                String touserid = cursor.getString(cursor.getColumnIndex("touserid"));
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                String fromusername = cursor.getString(cursor.getColumnIndex("fromusername"));
                String tousername = cursor.getString(cursor.getColumnIndex("tousername"));
                long ctime = cursor.getLong(cursor.getColumnIndex("ctime"));
                long rtime = cursor.getLong(cursor.getColumnIndex("readtime"));
                String content = cursor.getString(cursor.getColumnIndex("content"));
                int isread = cursor.getInt(cursor.getColumnIndex("isread"));
                String resouceUri = cursor.getString(cursor.getColumnIndex("resouceuri"));
                String fromclientheader = cursor.getString(cursor.getColumnIndex("from_client_header"));
                String sessionId = cursor.getString(cursor.getColumnIndex("sessionid"));
                String localUri = cursor.getString(cursor.getColumnIndex("filepath"));
                String links = cursor.getString(cursor.getColumnIndex("links"));
                String imgUri = cursor.getString(cursor.getColumnIndex("imgurl"));

                int sessiontype = cursor.getInt(cursor.getColumnIndex("sessiontype"));
                int isfailed = cursor.getInt(cursor.getColumnIndex("isfailed"));
                int audioLength = cursor.getInt(cursor.getColumnIndex("audio_length"));
                int isme = cursor.getInt(cursor.getColumnIndex("isme"));
                String extend = cursor.getString(cursor.getColumnIndex("extend"));
                String extjson = cursor.getString(cursor.getColumnIndex("extjson"));


                entity.setMessageId(id);
                entity.setSenssionId(sessionId);
                entity.setFromUserName(fromusername);
                entity.setUserId(userid);
                entity.setFromUser(fromuserid);
                entity.setContentType(type);
                entity.setLinks(links);
                entity.setImageUrl(imgUri);
                entity.setToUser(touserid);
                entity.setToUserName(tousername);
                entity.setCtime(ctime);
                entity.setReadtime(rtime);
                entity.setUserImageUrl(fromclientheader);
                entity.setContent(content);
                entity.setIsRead(isread);
                entity.setResouceurl(resouceUri);
                entity.setSessionType(sessiontype);
                entity.setIsFail(isfailed);
                entity.setAudioDuration(audioLength + "");
                entity.setIsMe(isme);
                entity.setLocalResouceurl(localUri);
                entity.setExtend(extend);
                entity.setExtjson(extjson);

            }
            cursor.close();
        }

        return entity;
    }


    /**
     * Writes a batch of conversations in one transaction, updating by owner, id and sessiontype
     * and inserting when nothing matched. Entries whose sender and session id both equal the
     * current user id are skipped. getSenderId must not return null, since equals is called on it.
     */
    public void saveSession(ArrayList<SessionEntity> list, String ownerId, boolean isSend) {


        db.beginTransaction();

        for (SessionEntity entity : list) {
            //进行对于session的列表的特殊处理，如果senid == owerid的话不进行记录保存


            if(entity.getSenderId().equals(entity.getSessionId()) && entity.getSessionId().equals(Constant.getUserId(LCWebApplication._context))){
                continue;
            }

            ContentValues values = new ContentValues();
            values.put("id", entity.getSessionId());
            values.put("sessiontype", entity.getSessiontType());
            values.put("ownerid", ownerId);
            values.put("chattype", entity.getChatType());
            values.put("date", entity.getLastTime());
            values.put("senderid", entity.getSenderId());
            values.put("sessiontype", entity.getSessiontType());
            values.put("sendername", entity.getSenderName());
            values.put("sessioncontent", entity.getContent());
            values.put("sessionname", entity.getSessionName());
            values.put("avatar", entity.getAvatar());
            // 如果已经存在的会话，不想更新消息数量的不做更新
            if (isSend && entity.getSessiontType() != 2) {
                values.put("unreadmsg", entity.getUnreadmsg());
            }
            values.put("istop", entity.getIstop());
            values.put("isfailed", entity.getIsFail());
            values.put("atme", entity.getAtme());
            values.put("groupheadimgs", entity.getGroupheadimgs());

            // If an insert hits the (id, ownerid) key of a row with another sessiontype, insert
            // returns -1 and the batch still commits.
            int a = db.update("session", values, "ownerid = ? and id = ? and sessiontype = ?",
                    new String[]{ownerId, entity.getSessionId(), entity.getSessiontType() + ""});
            if (a <= 0) {

                db.insert("session", null, values);

            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();

    }

    /**
     * Single-session upsert that, unlike saveSession, always writes unreadmsg and never writes
     * istop, so an update keeps the stored pin state.
     */
    public void updateSessionState(String ownerId, SessionEntity entity) {

        ContentValues values = new ContentValues();
        // id, sessioncontent and sessionname are NOT NULL columns; null values become "" so the
        // insert can succeed.
        if (entity.getSessionId() != null) {
            values.put("id", entity.getSessionId());
        } else {
            values.put("id", "");
        }
        values.put("ownerid", ownerId);
        values.put("chattype", entity.getChatType());
        values.put("date", entity.getLastTime());
        values.put("senderid", entity.getSenderId());
        values.put("sendername", entity.getSenderName());
        values.put("sendername", entity.getSenderName());
        if (entity.getContent() != null) {
            values.put("sessioncontent", entity.getContent());
        } else {
            values.put("sessioncontent", "");
        }
        if (entity.getSessionName() != null) {
            values.put("sessionname", entity.getSessionName());
        } else {
            values.put("sessionname", "");
        }
        values.put("sessiontype", entity.getSessiontType());
        values.put("unreadmsg", entity.getUnreadmsg());
        values.put("isfailed", entity.getIsFail());
        values.put("avatar", entity.getAvatar());
        values.put("atme", entity.getAtme());
        values.put("groupheadimgs", entity.getGroupheadimgs());
        // The where argument uses the id placed in values, so an entity with a null id updates or
        // creates the row whose id is "".
        int a = db.update("session", values, "ownerid = ? and id = ? and sessiontype = ?",
                new String[]{ownerId, values.getAsString("id"), entity.getSessiontType() + ""});
        if (a <= 0) {
            db.insert("session", null, values);
        }
    }

    /**
     * 未读信息清零
     *
     * @param ownerId
     * @param sesionId
     */
    public void cleanSessionUnReadNumber(String ownerId, String sesionId, int sessiontype) {
        // Sets the count to 0 for one session and type; when no such row exists nothing is
        // inserted and the result is unused.
        ContentValues values = new ContentValues();
        values.put("unreadmsg", 0);
        int a = db.update("session", values, "ownerid = ? and id = ? and sessiontype = ?",
                new String[]{ownerId, sesionId, sessiontype + ""});
    }

    public void delSessionByMsgId(String ownerId, String sessionId) {
        // Removes the session for every session type under that owner, whatever its type.
        db.delete("session", "id=? and ownerid=? ", new String[]{
                "" + sessionId, "" + ownerId
        });
    }

    public void delSessionByOwner(String ownerId) {
        db.delete("session", "ownerid=? ", new String[]{ownerId});
    }

    /**
     * Lists the owner's sessions ordered by the date column, descending, and also puts each kept
     * session into sessionIdList. A session is kept only when its id differs from the current user
     * id: for example, with user 100, session 100 is dropped and session 200 is kept whatever its
     * sender. Returns an empty list when the database is closed.
     */
    public ArrayList<SessionEntity> getSessionList(String ownerId) {
        ArrayList<SessionEntity> list = new ArrayList<SessionEntity>();
        String sql = "select * from session where ownerid = ? order by date desc";
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(ownerId)});
            while (cursor.moveToNext()) {
                SessionEntity entity = new SessionEntity();
                String sessionid = cursor.getString(cursor.getColumnIndex("id"));
                int sessiontype = cursor.getInt(cursor.getColumnIndex("sessiontype"));
                // chattype is declared TEXT but read with getInt, so it only makes sense when
                // stored as digits.
                int chattype = cursor.getInt(cursor.getColumnIndex("chattype"));
                long lastTime = cursor.getLong(cursor.getColumnIndex("date"));
                String senderid = cursor.getString(cursor.getColumnIndex("senderid"));
                String sendername = cursor.getString(cursor.getColumnIndex("sendername"));
                String sessioncontent = cursor.getString(cursor.getColumnIndex("sessioncontent"));
                String sessionname = cursor.getString(cursor.getColumnIndex("sessionname"));
                String avatar = cursor.getString(cursor.getColumnIndex("avatar"));//加入头像
                int unreadmsg = cursor.getInt(cursor.getColumnIndex("unreadmsg"));
                int isfailed = cursor.getInt(cursor.getColumnIndex("isfailed"));
                int atme = cursor.getInt(cursor.getColumnIndex("atme"));
                String groupheadimgs = cursor.getString(cursor.getColumnIndex("groupheadimgs"));
                String istop = cursor.getString(cursor.getColumnIndex("istop"));

                entity.setSessionId(sessionid);
                entity.setContent(sessioncontent);
                entity.setSenderId(senderid);
                entity.setChatType(chattype);
                entity.setSessiontType(sessiontype);
                entity.setLastTime(lastTime);
                entity.setSenderName(sendername);
                entity.setSessionName(sessionname);
                entity.setUnreadmsg(unreadmsg);
                entity.setIsFail(isfailed);
                entity.setAvatar(avatar);//加入头像
                entity.setAtme(atme);
                entity.setGroupheadimgs(groupheadimgs);
                entity.setIstop(istop);

                // When the session id differs from the user id and the sender equals the session
                // id, the sender cannot equal the user id, so the second test always passes;
                // senderid must be non-null for such rows because equals is called on it.
                if (!entity.getSessionId().equals(Constant.getUserId(LCWebApplication._context))
                        && (!entity.getSenderId().equals(entity.getSessionId()) || !entity.getSenderId().equals(Constant.getUserId(LCWebApplication._context)))) {
                    sessionIdList.put(entity.getSessionId(), entity);
                    list.add(entity);
                }
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Builds a session summary from the owner's newest message of any type except 5; the session
     * name comes from tousername. Returns null when there is no such message or the database is
     * closed.
     */
    public SessionEntity getLastSession(String ownerId) {
        String sql = "select * from chathistory where type <> 5 and owner = ? order by ctime desc limit 1";
        SessionEntity entity = null;
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(ownerId)});
            // limit 1 means the loop runs at most once.
            while (cursor.moveToNext()) {

                entity = new SessionEntity();
                String fromuserid = cursor.getString(cursor.getColumnIndex("fromuserid"));
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                String fromusername = cursor.getString(cursor.getColumnIndex("fromusername"));
                String tousername = cursor.getString(cursor.getColumnIndex("tousername"));
                long ctime = cursor.getLong(cursor.getColumnIndex("ctime"));
                String content = cursor.getString(cursor.getColumnIndex("content"));
                String sessionid = cursor.getString(cursor.getColumnIndex("sessionid"));
                int sessiontype = cursor.getInt(cursor.getColumnIndex("sessiontype"));

                entity.setSessionId(sessionid);
                entity.setContent(content);
                entity.setSenderId(fromuserid);
                entity.setChatType(type);
                entity.setSessiontType(sessiontype);
                entity.setLastTime(ctime);
                entity.setSenderName(fromusername);
                entity.setSessionName(tousername);
            }
            cursor.close();
        }

        return entity;
    }

    /**
     * Returns one session or null; istop is not read here, unlike getSessionList.
     */
    public SessionEntity getSession(String ownerId, String sessionId, int sessionType) {
        String sql = "select * from session where ownerid = ? and id = ? and sessiontype = ?";
        SessionEntity entity = null;
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, new String[]{
                    String.valueOf(ownerId), String.valueOf(sessionId), String.valueOf(sessionType)
            });
            if (cursor.moveToNext()) {
                entity = new SessionEntity();
                String sessionid = cursor.getString(cursor.getColumnIndex("id"));
                int sessiontype = cursor.getInt(cursor.getColumnIndex("sessiontype"));
                int chattype = cursor.getInt(cursor.getColumnIndex("chattype"));
                long lastTime = cursor.getLong(cursor.getColumnIndex("date"));
                String senderid = cursor.getString(cursor.getColumnIndex("senderid"));
                String sendername = cursor.getString(cursor.getColumnIndex("sendername"));
                String sessioncontent = cursor.getString(cursor.getColumnIndex("sessioncontent"));
                String sessionname = cursor.getString(cursor.getColumnIndex("sessionname"));
                String avatar = cursor.getString(cursor.getColumnIndex("avatar"));//加入头像
                int unreadmsg = cursor.getInt(cursor.getColumnIndex("unreadmsg"));
                int isfailed = cursor.getInt(cursor.getColumnIndex("isfailed"));
                int atme = cursor.getInt(cursor.getColumnIndex("atme"));
                String groupheadimgs = cursor.getString(cursor.getColumnIndex("groupheadimgs"));

                entity.setSessionId(sessionid);
                entity.setContent(sessioncontent);
                entity.setSenderId(senderid);
                entity.setChatType(chattype);
                entity.setSessiontType(sessiontype);
                entity.setLastTime(lastTime);
                entity.setSenderName(sendername);
                entity.setSessionName(sessionname);
                entity.setUnreadmsg(unreadmsg);
                entity.setIsFail(isfailed);
                entity.setAvatar(avatar);//加入头像
                entity.setAtme(atme);
                entity.setGroupheadimgs(groupheadimgs);
            }
            cursor.close();
        }

        return entity;
    }

    /**
     * Upserts each contact by owner and id without a transaction; a null list does nothing. The
     * pinyin form of the full name is stored so searchContactList can match on it.
     */
    public void saveContact(ArrayList<ContractEntity> list, String ownerId) {
        if (list != null) {
            for (ContractEntity entity : list) {


                ContentValues values = new ContentValues();
                values.put("id", entity.getId());
                values.put("name", entity.getFullname());
                values.put("moblie", entity.getMobile());
                values.put("ownerid", ownerId);
                values.put("area", entity.getAreaname());
                String pinyin = PingYinUtil.getPingYin(entity.getFullname());
                values.put("pinyin", pinyin);
                values.put("avatar", entity.getAvatar());//添加头像

                int rows = db.update("contact", values, "ownerid = ? and id = ?", new String[]{ownerId, entity.getId()});
                if (rows <= 0) {
                    db.insert("contact", null, values);
                }
            }
        }
    }

    /**
     * Replaces the member info of userId: existing rows are deleted first, then each entry is
     * inserted, with no transaction. A null list leaves the user with no rows at all.
     */
    public void saveMemberInfo(ArrayList<MemberInfoEntity> list, String userId, String ownerId) {
        delMemberInfoByUserId(userId, ownerId);
        if (list != null) {
            long nowlong = System.currentTimeMillis();
            // Computed once, so every entry in the batch without its own time gets the same
            // timestamp.
            String nowtime = nowlong + "";
            for (MemberInfoEntity entity : list) {
                ContentValues values = new ContentValues();
                values.put("userid", userId);
                values.put("title", entity.getTitle());
                values.put("futitle", entity.getFutitle());
                values.put("usable", entity.getUsable());
                values.put("ownerid", ownerId);
                values.put("url", entity.getUrl());
                values.put("usablemsg", entity.getUsablemsg());
                values.put("icon", entity.getIcon());
                values.put("iconurl", entity.getIconurl());
                if (TextUtils.isEmpty(entity.getTime())) {
                    values.put("time", nowtime);
                } else {
                    values.put("time", entity.getTime());
                }
                db.insert("memberinfo", null, values);
            }
        }
    }

    /**
     * Returns the stored entries for owner and user in no set order; an empty list when none exist
     * or the database is closed.
     */
    public ArrayList<MemberInfoEntity> getMemberInfoListByUserId(String userId, String ownerId) {
        ArrayList<MemberInfoEntity> list = new ArrayList<MemberInfoEntity>();

        String sql = "select * from memberinfo where ownerid = ?  and userid  = ? ";
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(ownerId), String.valueOf(userId)});
            while (cursor.moveToNext()) {
                MemberInfoEntity entity = new MemberInfoEntity();

                String title = cursor.getString(cursor.getColumnIndex("title"));
                String futitle = cursor.getString(cursor.getColumnIndex("futitle"));
                String icon = cursor.getString(cursor.getColumnIndex("icon"));
                String time = cursor.getString(cursor.getColumnIndex("time"));
                String url = cursor.getString(cursor.getColumnIndex("url"));
                int usable = cursor.getInt(cursor.getColumnIndex("usable"));
                String usablemsg = cursor.getString(cursor.getColumnIndex("usablemsg"));
                String iconurl = cursor.getString(cursor.getColumnIndex("iconurl"));
                entity.setTitle(title);
                entity.setFutitle(futitle);
                entity.setIcon(icon);
                entity.setTime(time);
                entity.setUrl(url);
                entity.setUsable(usable);
                entity.setUsablemsg(usablemsg);
                entity.setIconurl(iconurl);
                list.add(entity);
            }
            cursor.close();

        }

        return list;
    }

    /**
     * Deletes all info rows of userId under ownerId; saveMemberInfo calls it before inserting.
     */
    public void delMemberInfoByUserId(String userId, String ownerId) {
        db.delete("memberinfo", "userid=?  and ownerid=?", new String[]{
                "" + userId, "" + ownerId
        });
    }

    /**
     * Returns all the owner's contacts in no set order, or an empty list when the database is
     * closed.
     */
    public ArrayList<ContractEntity> getContactList(String ownerId) {
        ArrayList<ContractEntity> list = new ArrayList<ContractEntity>();
        String sql = "select * from contact where ownerid = ?";
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(ownerId)});
            while (cursor.moveToNext()) {
                ContractEntity entity = new ContractEntity();
                String id = cursor.getString(cursor.getColumnIndex("id"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String moblie = cursor.getString(cursor.getColumnIndex("moblie"));
                String areaname = cursor.getString(cursor.getColumnIndex("area"));
                String pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
                String avatar = cursor.getString(cursor.getColumnIndex("avatar"));//加入头像

                entity.setId(id);
                entity.setFullname(name);
                entity.setMobile(moblie);
                entity.setAreaname(areaname);
                entity.setPinyin(pinyin);
                entity.setAvatar(avatar);//头像
                list.add(entity);
            }
            cursor.close();

        }

        return list;
    }

    /**
     * Substring search of name and pinyin; SQLite LIKE ignores case for ASCII letters, so "ZH" and
     * "zh" find the same pinyin matches. An empty name matches every contact with a non-null name
     * or pinyin.
     */
    public ArrayList<ContractEntity> searchContactList(String ownerId, String name) {
        ArrayList<ContractEntity> list = new ArrayList<ContractEntity>();
        String sql = "select * from contact where ownerid = ? and (name like ? OR pinyin like ?)";
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, new String[]{
                    "" + ownerId, "%" + name + "%", "%" + name + "%"
            });
            while (cursor.moveToNext()) {
                ContractEntity entity = new ContractEntity();
                String id = cursor.getString(cursor.getColumnIndex("id"));
                String uname = cursor.getString(cursor.getColumnIndex("name"));
                String moblie = cursor.getString(cursor.getColumnIndex("moblie"));
                String areaname = cursor.getString(cursor.getColumnIndex("area"));
                String pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
                String avatar = cursor.getString(cursor.getColumnIndex("avatar"));//头像

                entity.setId(id);
                entity.setFullname(uname);
                entity.setMobile(moblie);
                entity.setAreaname(areaname);
                entity.setPinyin(pinyin);
                entity.setAvatar(avatar);//头像
                list.add(entity);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Inserts one pair with no duplicate check; isInDistrubList only tests count > 0 and
     * deleteDistrub removes every copy, so duplicates do not change either result. Exceptions are
     * swallowed.
     */
    public void addDistrub(String ownerid, String gid) {
        try {
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("ownerid", ownerid);
            values.put("gid", gid);
            db.insert("userdisturb", null, values);
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
        }
    }

    /**
     * Removes every row for this owner and gid; exceptions are swallowed.
     */
    public void deleteDistrub(String ownerid, String gid) {
        try {
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("ownerid", ownerid);
            values.put("gid", gid);
            db.delete("userdisturb", "ownerid =? and gid=?", new String[]{
                    ownerid, gid
            });
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
        }
    }

    /**
     * Clears the owner's whole list; used by addDistrubList before inserting the new one.
     */
    public void deleteAllDistrub(String ownerid) {
        try {
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("ownerid", ownerid);

            db.delete("userdisturb", "ownerid =?", new String[]{
                    ownerid
            });
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the owner's list: the old rows are deleted and committed first, then each gid is
     * inserted. Each addDistrub begins its own transaction, which Android nests inside the outer
     * one, so the inserts commit when the outer transaction ends.
     */
    public void addDistrubList(String ownerid, ArrayList<String> list) {
        try {
            deleteAllDistrub(ownerid);
            db.beginTransaction();
            for (String gid : list) {
                addDistrub(ownerid, gid);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
        }
    }

    /**
     * True when at least one row exists for the owner and gid; false when none or the database is
     * closed.
     */
    public boolean isInDistrubList(String ownerId, String gid) {
        String sql = "select  count(*) from userdisturb where ownerid = ? and gid = ?";
        int size = 0;
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(ownerId), String.valueOf(gid)});
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                size = cursor.getInt(0);
                cursor.moveToNext();
            }
            cursor.close();
        }
        if (size > 0) {
            return true;
        }
        return false;
    }

    /**
     * 首页角标
     *
     * @param ownerId
     */
    public int getSessionNumber(String ownerId) {
        int count = 0;
        String sql = "select * from session where ownerid = ? and unreadmsg > '0' ";

        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(ownerId)});
            while (cursor.moveToNext()) {
                int number = cursor.getInt(cursor.getColumnIndex("unreadmsg"));
                String senssionid = cursor.getString(cursor.getColumnIndex("id"));

                String senderid = cursor.getString(cursor.getColumnIndex("senderid"));
                // The id column is NOT NULL, so calling equals on it cannot hit null.
                if(senssionid.equals(senderid) && senssionid.equals(Constant.getUserId(LCWebApplication._context))){
                    continue;
                }

                count = count + number;
            }
            cursor.close();
        }
        return count;
    }

    /**
     * 角标
     * @param ownerId
     * @return
     */
    public int getGroupSessionNumber(String ownerId) {
        int count = 0;
        String sql = "select * from session where ownerid = ? and sessiontype = 2 and unreadmsg > '0' ";

        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(ownerId)});
            while (cursor.moveToNext()) {
                int number = cursor.getInt(cursor.getColumnIndex("unreadmsg"));
                String senssionid = cursor.getString(cursor.getColumnIndex("id"));

                String senderid = cursor.getString(cursor.getColumnIndex("senderid"));
                if(senssionid.equals(senderid) && senssionid.equals(Constant.getUserId(LCWebApplication._context))){
                    continue;
                }

                count = count + number;
            }
            cursor.close();
        }
        return count;
    }

    /**
     * 首页角标
     *
     * @param ownerId
     * @param senssionid
     */
    public int getSessionNumberByUserId(String ownerId, String senssionid) {
        // Unread count of the first row with this session id under the owner, in any session type;
        // 0 when none has unread messages.
        int count = 0;
        String sql = "select * from session where ownerid = ? and unreadmsg > '0' and id = ? ";

        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(ownerId), String.valueOf(senssionid)});
            if (cursor.moveToNext()) {
                int number = cursor.getInt(cursor.getColumnIndex("unreadmsg"));
                count = count + number;
            }
            cursor.close();
        }
        return count;
    }

    /**
     * Applies a map of message id to isread value for one session type in one transaction. Ids
     * with no matching row are skipped; nothing is inserted.
     */
    public void updateUnReadState(HashMap<String, Integer> readmessage, String owenrId, int sesstiontype) {
        db.beginTransaction();

        for (Map.Entry<String, Integer> entry : readmessage.entrySet()) {

            String messageId = entry.getKey();
            int unreadmsg = entry.getValue();
            ContentValues values = new ContentValues();

            // Writing id back to its own value leaves it unchanged; only isread really changes.
            values.put("id", messageId);
            values.put("isread", unreadmsg);
            int a = db.update("chathistory", values, "owner = ? and id = ? and sessiontype = ?", new String[]{owenrId, messageId, sesstiontype + ""});

        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Replaces a session's failed messages: all of them are deleted first, outside the
     * transaction, then the list is inserted with isfailed 1. An empty list therefore only clears
     * them; types 10 and 11 without extjson are dropped.
     */
    public void saveFailMessage(ArrayList<ChatEntity> list, String ownerId, String sessionId, int sessionType) {
        db.delete("chatfail", "sessionid =? and owner=? and sessiontype=? ", new String[]{
                "" + sessionId, "" + ownerId,"" + sessionType
        });
        db.beginTransaction();
        for (ChatEntity entity : list) {
            ContentValues values = new ContentValues();
            values.put("id", entity.getMessageId());
            values.put("userid", entity.getUserId());
            values.put("links", entity.getLinks());
            values.put("imgurl", entity.getImageUrl());
            values.put("fromuserid", entity.getFromUser());
            values.put("fromusername", entity.getFromUserName());
            values.put("touserid", entity.getToUser());
            values.put("tousername", entity.getToUserName());
            values.put("content", entity.getContent());
            values.put("type", entity.getContentType());
            values.put("ctime", entity.getCtime());
            values.put("isread", entity.getIsRead());
            values.put("resouceuri", entity.getResouceurl());
            values.put("readtime", entity.getReadtime());
            values.put("sessionid", entity.getSenssionId());
            values.put("sessiontype", entity.getSessionType());
            values.put("isfailed", 1);
            values.put("audio_length", entity.getAudioDuration());
            values.put("from_client_header", entity.getUserImageUrl());
            values.put("filepath", entity.getLocalResouceurl());
            values.put("isme", entity.getIsMe());
            values.put("owner", ownerId);

            values.put("clientmsgid", entity.getClientmsgid());
            values.put("extend", entity.getExtend());
            values.put("extjson", entity.getExtjson());

            // 文件类消息缺少 extjson 时不保存
            if((entity.getContentType() == 10 || entity.getContentType() == 11) && StringUtils.isEmpty(entity.getExtjson())){
                continue;
            }


            // Plain insert, since the delete above already removed every earlier row for this
            // session.
            db.insert("chatfail", null, values);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Returns the session's failed messages, including clientmsgid, in no set order.
     */
    public ArrayList<ChatEntity> getFailMsgList(String ownerId, String sessionId, int sessionType) {
        ArrayList<ChatEntity> checklist = new ArrayList<ChatEntity>();
        String sql = "select * from chatfail where sessionid = ? and owner = ? and sessiontype = ?";
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, new String[]{
                    String.valueOf(sessionId), String.valueOf(ownerId), sessionType + ""
            });
            while (cursor.moveToNext()) {
                ChatEntity entity = new ChatEntity();
                String chatid = cursor.getString(cursor.getColumnIndex("id"));
                String userid = cursor.getString(cursor.getColumnIndex("userid"));
                String fromuserid = cursor.getString(cursor.getColumnIndex("fromuserid"));
                String touserid = cursor.getString(cursor.getColumnIndex("touserid"));
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                String fromusername = cursor.getString(cursor.getColumnIndex("fromusername"));
                String tousername = cursor.getString(cursor.getColumnIndex("tousername"));
                long ctime = cursor.getLong(cursor.getColumnIndex("ctime"));
                long rtime = cursor.getLong(cursor.getColumnIndex("readtime"));
                String content = cursor.getString(cursor.getColumnIndex("content"));
                int isread = cursor.getInt(cursor.getColumnIndex("isread"));
                String resouceUri = cursor.getString(cursor.getColumnIndex("resouceuri"));
                String fromclientheader = cursor.getString(cursor.getColumnIndex("from_client_header"));
                String sesionId = cursor.getString(cursor.getColumnIndex("sessionid"));
                String localResourceUri = cursor.getString(cursor.getColumnIndex("filepath"));
                String links = cursor.getString(cursor.getColumnIndex("links"));
                String imgurl = cursor.getString(cursor.getColumnIndex("imgurl"));
                int sesiontype = cursor.getInt(cursor.getColumnIndex("sessiontype"));
                int isfailed = cursor.getInt(cursor.getColumnIndex("isfailed"));
                int audioLength = cursor.getInt(cursor.getColumnIndex("audio_length"));
                int isme = cursor.getInt(cursor.getColumnIndex("isme"));
                String clientid = cursor.getString(cursor.getColumnIndex("clientmsgid"));
                String extend = cursor.getString(cursor.getColumnIndex("extend"));
                String extjson = cursor.getString(cursor.getColumnIndex("extjson"));

                entity.setMessageId(chatid);
                entity.setClientmsgid(clientid);
                entity.setSenssionId(sesionId);
                entity.setFromUserName(fromusername);
                entity.setUserId(userid);
                entity.setFromUser(fromuserid);
                entity.setContentType(type);
                entity.setLinks(links);
                entity.setImageUrl(imgurl);
                entity.setToUser(touserid);
                entity.setToUserName(tousername);
                entity.setCtime(ctime);
                entity.setReadtime(rtime);
                entity.setUserImageUrl(fromclientheader);
                entity.setContent(content);
                entity.setIsRead(isread);
                entity.setResouceurl(resouceUri);
                entity.setSessionType(sesiontype);
                entity.setIsFail(isfailed);
                entity.setAudioDuration(audioLength + "");
                entity.setIsMe(isme);
                entity.setLocalResouceurl(localResourceUri);
                entity.setExtend(extend);
                entity.setExtjson(extjson);

                checklist.add(entity);
            }
            cursor.close();
        }
        return checklist;
    }

    /**
     * Keeps one notice per owner and group by deleting before inserting. If any field is null the
     * NOT NULL columns make the insert return -1, and the delete has already run, so no notice
     * remains for that group.
     */
    public void saveChatgroupPublicEntity(ChatPublicEntity entity) {
        db.delete("grouppublicinfo", "owerid =? and gid=? ", new String[]{
                entity.getOwerid(), entity.getGid()
        });
        db.beginTransaction();
        ContentValues initialValues = new ContentValues();

        initialValues.put("ownername", entity.getOwnername());
        initialValues.put("owneravatar", entity.getOwneravatar());
        initialValues.put("notice", entity.getNotice());
        initialValues.put("noticetimestr", entity.getNoticetimestr());
        initialValues.put("owerid", entity.getOwerid());
        initialValues.put("gid", entity.getGid());
        db.insert("grouppublicinfo", null, initialValues);


        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Returns the stored notice for owner and group, or null when there is none or the database is
     * closed.
     */
    public ChatPublicEntity getChatPubilcEntity(String ownerid, String gid) {

        String sql = "select * from grouppublicinfo where owerid = ? and gid = ?";
        ChatPublicEntity entity = null;
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(ownerid), String.valueOf(gid)});
            if (cursor.moveToNext()) {
                entity = new ChatPublicEntity();
                String owerid = cursor.getString(cursor.getColumnIndex("owerid"));
                String ggid = cursor.getString(cursor.getColumnIndex("gid"));
                String ownername = cursor.getString(cursor.getColumnIndex("ownername"));
                String owneravatar = cursor.getString(cursor.getColumnIndex("owneravatar"));//加入头像
                String notice = cursor.getString(cursor.getColumnIndex("notice"));
                String noticetimestr = cursor.getString(cursor.getColumnIndex("noticetimestr"));


                entity.setOwerid(owerid);
                entity.setGid(ggid);
                entity.setNotice(notice);
                entity.setNoticetimestr(noticetimestr);
                entity.setOwneravatar(owneravatar);
                entity.setOwnername(ownername);

            }
            cursor.close();
        }

        return entity;
    }

    /**
     * Each returned entity is left blank, so only the list's size carries data: it counts the
     * session's rows of the given type that are also type 7 with sessiontype 2. Any other
     * sessionType or type gives an empty list.
     */
    public ArrayList<ChatEntity> getMsgListSizeBytype(String ownerId, String senssionId, int sessionType, int type) {
        ArrayList<ChatEntity> checklist = new ArrayList<ChatEntity>();
        String sql = "select * from chathistory where sessionid = ? and owner = ? and sessiontype = ? and type = ?";
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, new String[]{
                    String.valueOf(senssionId), String.valueOf(ownerId), String.valueOf(sessionType), type + ""
            });
            while (cursor.moveToNext()) {
                ChatEntity entity = new ChatEntity();
                String chatid = cursor.getString(cursor.getColumnIndex("userid"));
                int stype = cursor.getInt(cursor.getColumnIndex("type"));
                String sessonId = cursor.getString(cursor.getColumnIndex("sessionid"));
                int sesiontype = cursor.getInt(cursor.getColumnIndex("sessiontype"));


                if (stype == 7 && sesiontype == 2) {
                    checklist.add(entity);

                }
            }
            cursor.close();
        }
        return checklist;
    }

    /**
     * Returns id, type, resource and time for the session's rows of the given type that are type 3
     * with a positive ctime, across all session types and in no set order; any type other than 3
     * gives an empty list.
     */
    public List<ChatEntity> getAllImageUrl(String ownerId, String senssionId, int type) {
        List<ChatEntity> checklist = new ArrayList<ChatEntity>();
        String sql = "select * from chathistory where sessionid = ? and owner = ? and type = ?";
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, new String[]{
                    String.valueOf(senssionId), String.valueOf(ownerId), type + ""
            });
            while (cursor.moveToNext()) {
                ChatEntity entity = new ChatEntity();
                int stype = cursor.getInt(cursor.getColumnIndex("type"));
                String resouceUri = cursor.getString(cursor.getColumnIndex("resouceuri"));
                long ctime = cursor.getLong(cursor.getColumnIndex("ctime"));
                String id = cursor.getString(cursor.getColumnIndex("id"));

                if (stype == 3 && ctime > 0) {
                    entity.setMessageId(id);
                    entity.setContentType(stype);
                    entity.setResouceurl(resouceUri);
                    entity.setCtime(ctime);
                    checklist.add(entity);
                }
            }
            cursor.close();
        }
        return checklist;
    }


    /**
     * Open helper for chathistory.db: creates the current schema on first open and upgrades older
     * files step by step.
     */
    private static class DatebaseHelper extends SQLiteOpenHelper {

        Context context;

        public DatebaseHelper(Context context) {
            super(context, DATABASE_CHAT, null, DATABSE_VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.e(TAG, "onCreate");
            db.execSQL(TABLE_CHAT_CREATE);
            db.execSQL(SESSION_CREATE);
            db.execSQL(CONTACT_CREATE);
            db.execSQL(MEMBERINFO_CREATE);
            db.execSQL(SESSION_UPDATA_CREATE);
            db.execSQL(GROUP_INFO_CREATE);
            db.execSQL(GROUP_MEMBER_CREATE);
            db.execSQL(SESSION_HISTORY_CREATE);
            db.execSQL(TABLE_CHAT_FAIL_CREATE);
            db.execSQL(GROUP_PUBLIC_CREAT);
            db.execSQL(DISTURB_CREATE);
            db.execSQL(TABLE_CHAT_FILE_CREATE);

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            int version = oldVersion;
            // 逐个版本执行升级步骤
            while (version < newVersion) {
                Log.e(TAG, "oldVersion:[" + version + "]");
                switch (version++) {
                    // Steps from 0 and 1 change nothing.
                    case 0:
                    case 1:
                        Log.e(TAG, "onUpgrade oldVersion:[" + version + "]");
                        break;
                    case 2:
                        Log.e(TAG, "onUpgrade oldVersion:[" + version + "]");
                        db.execSQL("ALTER TABLE chathistory ADD COLUMN links TEXT;");
                        db.execSQL("ALTER TABLE chathistory ADD COLUMN imgurl TEXT;");
                        break;
                    case 3:
                        // Step 3 marks every stored message as read, for all owners.
                        ContentValues values = new ContentValues();
                        values.put("isread", 1);
                        db.update("chathistory", values,null,null);
                        break;
                    case 4:
                        db.execSQL("ALTER TABLE groupinfo ADD COLUMN createtype TEXT;");
                        break;
                    case 5:
                        Log.e(TAG, "onUpgrade oldVersion:[" + version + "]");
                        // Both strings use "if not exists". Their chatfail string already holds
                        // extend and extjson, so a file upgraded through this step gets those
                        // columns here; that is why steps 7 and 12 check with hasColumn before
                        // adding them.
                        db.execSQL(TABLE_CHAT_FAIL_CREATE);
                        db.execSQL(GROUP_PUBLIC_CREAT);

                        break;

                    case 6:
                        db.execSQL("ALTER TABLE chathistory ADD COLUMN url_link TEXT;");
                        db.execSQL("ALTER TABLE chathistory ADD COLUMN url_title TEXT;");
                        db.execSQL("ALTER TABLE chathistory ADD COLUMN url_dec TEXT;");
                        db.execSQL("ALTER TABLE chathistory ADD COLUMN url_img TEXT;");
                    break;

                    case 7:
                        // chathistory is not checked first; this relies on its step 1 create
                        // string lacking the column.
                        db.execSQL("ALTER TABLE chathistory ADD COLUMN extend TEXT;");
                        if (!hasColumn(db, "chatfail", "extend")) {
                            db.execSQL("ALTER TABLE chatfail ADD COLUMN extend TEXT;");
                        }
                        break;


                    case 8:
                        db.execSQL("ALTER TABLE groupmember ADD COLUMN citizenIdNumber TEXT;");
                        break;

                    case 9:
                        db.execSQL("ALTER TABLE session ADD COLUMN atme INTEGER;");
                        break;
                    case 10:
                        db.execSQL(DISTURB_CREATE);
                        break;
                    case 11:
                        db.execSQL("ALTER TABLE session ADD COLUMN groupheadimgs TEXT;");
                        break;
                    case 12:
                        db.execSQL("ALTER TABLE chathistory ADD COLUMN extjson TEXT;");
                        if (!hasColumn(db, "chatfail", "extjson")) {
                            db.execSQL("ALTER TABLE chatfail ADD COLUMN extjson TEXT;");
                        }
                        // chatfile first appears at this step; an install created at an older
                        // version has no file index before it.
                        db.execSQL(TABLE_CHAT_FILE_CREATE);
                        break;
                    case 13:
                        db.execSQL("ALTER TABLE session ADD COLUMN istop TEXT;");
                        break;

                    case 14:
                        db.execSQL("ALTER TABLE memberinfo ADD COLUMN iconurl TEXT;");
                        break;

                    // Reached only for versions with no case of their own.
                    default:
                        Log.e(TAG, "onUpgrade default");
                        break;
                }
            }

        }

        /**
         * A "limit 0" query returns no rows but its cursor still carries the column names, so this
         * reads the schema cheaply. The table name is joined straight into the SQL, so it must be
         * a plain table name.
         */
        private static boolean hasColumn(SQLiteDatabase db, String table, String column) {
            Cursor cursor = db.rawQuery("select * from " + table + " limit 0", null);
            try {
                return cursor.getColumnIndex(column) != -1;
            } finally {
                // Closed in finally so the cursor is released even when getColumnIndex throws.
                cursor.close();
            }
        }
    }
}
