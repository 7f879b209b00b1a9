/*
 * Drives the app's chat connection end to end against the StubBackend rule. Each test registers a
 * second account, logs the user in, starts FrameActivity and waits on the backend's text log for
 * the login frame before going on. A ChatSide.Peer then sends a message to the user's uid, and
 * waitFor polls until its effect shows up in the session ChatDBAdapter stores, in a system
 * notification or in the frame's message count. The third test first writes an older chat database
 * by hand, so the same receive path also runs right after the upgrade on first start.
 */
package com.mitano.lancareweb.natives.service;

import static com.mitano.lancareweb.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.FrameActivity;
import com.mitano.lancareweb.natives.chat.ChatSide;
import com.mitano.lancareweb.natives.mine.SettingActivity;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The app's IM connection (login, messages, logout) and the notice of a new message. */
@RunWith(RobolectricTestRunner.class)
public class WebSocketServiceTest {

    /**
     * JUnit builds a new test instance per method, so each test gets a fresh backend; its log is
     * the text every waitFor below searches.
     */
    @Rule
    public StubBackend backend = new StubBackend();

    @Test
    public void logsInReceivesAndLogsOut() throws Exception {
        // The other party only needs an account; its uid, taken from the registration reply, is
        // the sender the peer's message carries.
        String li = ChatSide.register(backend, "13700000011", "李四").getString("uid");
        // Logging in returns the user's own uid, which addresses the peer's message and keys the
        // session the app stores.
        String me = ChatSide.logIn(backend, "13700000012", "张三");
        Robolectric.buildActivity(FrameActivity.class).setup();
        // The match is on the exact frame text, spacing included, so the test goes on only after
        // the app's login frame for room 1 and this uid has reached the backend.
        waitFor(() -> backend.log.toString().contains("\"type\":\"login\",\"client_name\":\"张三\", \"room_id\":\"1\",\"uid\":\"" + me + "\""));

        ChatSide.Peer peer = new ChatSide.Peer(li, "李四");
        peer.say("p20", li, "李四", me, "今天按时吃药了吗？");
        // The null check comes first because the session row exists only once the message has been
        // handled; polling stops when it holds the new text.
        waitFor(() -> ChatDBAdapter.getInstance().getSession(me, li, 1) != null
                && "今天按时吃药了吗？".equals(ChatDBAdapter.getInstance().getSession(me, li, 1).getContent()));
        assertEquals("今天按时吃药了吗？", ChatDBAdapter.getInstance().getSession(me, li, 1).getContent());
        assertTrue(peer.got.get(0).contains("\"type\":\"1\"")); // delivered to my connection

        // Logging out takes the same two clicks a user makes: the settings button, then yes in the
        // confirmation dialog.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.btn_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // Waits for the backend to log the closing of this user's connection, so logout must
        // really shut the socket, not only leave the screen.
        waitFor(() -> backend.log.toString().contains("[im] closed " + me));
        assertTrue(backend.log.toString().contains("[im] closed " + me));
    }

    /** A message for a room that is not open shows a notification, and the 消息 badge counts it. */
    @Test
    public void newMessageNotifiesAndRaisesTheBadge() throws Exception {
        String li = ChatSide.register(backend, "13700000013", "李四").getString("uid");
        String me = ChatSide.logIn(backend, "13700000014", "张三");
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        // Only the end of the login frame is matched here: the uid followed by the closing brace.
        waitFor(() -> backend.log.toString().contains("\"uid\":\"" + me + "\"}"));
        int before = StubBackend.post("2/api_asks/tab:asks", "uid", me, "unreadnum", "1").getInt("unreadnum"); // what the badge shows once the app's own count (the same request) answers, which may come after this

        new ChatSide.Peer(li, "李四").say("p30", li, "李四", me, "记得明天复查");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted asynchronously, so the shadow manager is polled until one
        // appears.
        waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // The text is the sender's name, a colon, then the message body, with no space between.
        assertEquals("李四:记得明天复查", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // Awaited rather than read at once, since the app's own unread request may answer after
        // the message arrives; either way the badge must end one above before.
        waitFor(() -> frame.getIMMessageCount() == before + 1);
        assertEquals(before + 1, frame.getIMMessageCount());
    }

    /** The chat database of an app at database version 5 is upgraded at the first start and takes the next message. */
    @Test
    public void anOldChatDatabaseIsUpgraded() throws Exception {
        String li = ChatSide.register(backend, "13700000015", "李四").getString("uid");
        String me = ChatSide.logIn(backend, "13700000016", "张三");
        Context app = RuntimeEnvironment.getApplication();
        // Starts from no file, so the tables created below are the only ones in it.
        app.deleteDatabase("chathistory.db");
        // SQLite does not create missing folders, so the databases directory is made before the
        // file is opened.
        app.getDatabasePath("chathistory.db").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("chathistory.db"), null);
        // Each entry is a table definition from the old schema; the loop prefixes create table to
        // each.
        for (String table : new String[]{
                "chathistory(id INTEGER NOT NULL,userid INTEGER,fromuserid INTEGER NOT NULL,fromusername TEXT,touserid INTEGER NOT NULL,tousername TEXT NOT NULL,content TEXT,type INTEGER,ctime integer(20),filepath INTEGER,isread INTEGER,resouceuri TEXT,links TEXT,imgurl TEXT,readtime integer(20),sessionid TEXT INTEGER NOT NULL,sessiontype INTEGER,audio_is_read INTEGER,audio_length INTEGER,isfailed INTEGER,isme INTEGER,from_client_header TEXT,owner INTEGER)",
                "session(id TEXT NOT NULL,sessiontype INTEGER,role INTEGER,ownerid TEXT NOT NULL,chattype TEXT NOT NULL,date TEXT NOT NULL,senderid TEXT,sendername TEXT,sessioncontent TEXT NOT NULL,sessionname TEXT NOT NULL,unreadmsg INTEGER,isfailed INTEGER,avatar INTEGER,PRIMARY KEY (id,ownerid))",
                "contact(id TEXT NOT NULL,name TEXT,moblie TEXT,area TEXT,pinyin TEXT,ownerid TEXT NOT NULL,avatar TEXT)",
                "memberinfo(userid TEXT NOT NULL,title TEXT,futitle TEXT,usable INTEGER,url TEXT,usablemsg TEXT,ownerid TEXT NOT NULL,time TEXT NOT NULL,icon TEXT)",
                "sessionupdate(sessionid TEXT NOT NULL,sessiontype INTEGER,ownerid TEXT NOT NULL,time TEXT NOT NULL)",
                "groupinfo(groupid TEXT NOT NULL,ownerid TEXT NOT NULL,groupname TEXT,groupnumber INTEGER,rec_type INTEGER,createtime TEXT,creator TEXT,grouppublic TEXT,updateTime TEXT,createtype TEXT)",
                "groupmember(groupid TEXT NOT NULL,ownerid TEXT NOT NULL,mobile TEXT,sex TEXT,memberid TEXT,membername TEXT,role INTEGER,nickname TEXT,header TEXT,updateTime TEXT)",
                "sessionhistory(sessionid TEXT NOT NULL,sessiontype INTEGER,ownerid TEXT NOT NULL,time TEXT NOT NULL)"}) {
            old.execSQL("create table " + table);
        }
        // Stamps SQLite's user_version, the number an Android open helper compares with its own to
        // decide whether to upgrade.
        old.setVersion(5);
        // Closed so that the app opens the file itself and finds version 5.
        old.close();

        Robolectric.buildActivity(FrameActivity.class).setup();
        waitFor(() -> backend.log.toString().contains("\"uid\":\"" + me + "\"}"));
        new ChatSide.Peer(li, "李四").say("p40", li, "李四", me, "升级后照常收到");
        waitFor(() -> ChatDBAdapter.getInstance().getSession(me, li, 1) != null);
        // The row read back shows the upgraded tables accept and return the new message.
        assertEquals("升级后照常收到", ChatDBAdapter.getInstance().getSession(me, li, 1).getContent());
    }
}
