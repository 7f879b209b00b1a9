/*
 * Stores search keywords in one SQLite table, with a separate list for each type string.
 * addSreachKey removes any row with the same name and type and inserts a fresh one stamped with
 * the current time, so a repeated keyword moves to the front. getSrechKeyTop10 reads back the
 * newest ten for a type. The delete methods remove one row by id, or every row of a type.
 */
package com.mitano.lancareweb.natives.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mitano.lancareweb.natives.entity.SearchEntity;

import java.util.ArrayList;

/**
 * 搜索历史（本地数据库），type 区分搜索场景
 */
public class HistoryHelper extends SQLiteOpenHelper {

    private static HistoryHelper instance;

    private HistoryHelper(Context context) {
        // The application context is kept so the shared instance does not hold on to an Activity.
        super(context.getApplicationContext(), "search_history.db", null, 1);
    }

    public static synchronized HistoryHelper getInstance(Context context) {
        if (instance == null) {
            instance = new HistoryHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE history (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, type TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** 加入一条搜索词，已有的同名词移到最前 */
    public void addSreachKey(String key, String type) {
        // Null, empty and blank keys are ignored. Other keys are stored untrimmed.
        if (key == null || key.trim().isEmpty()) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        db.delete("history", "name = ? AND type = ?", new String[]{key, type});
        ContentValues values = new ContentValues();
        values.put("name", key);
        values.put("type", type);
        values.put("time", System.currentTimeMillis());
        db.insert("history", null, values);
    }

    /** 最近的 10 条 */
    public ArrayList<SearchEntity> getSrechKeyTop10(String type) {
        ArrayList<SearchEntity> list = new ArrayList<SearchEntity>();
        Cursor c = getReadableDatabase().query("history", new String[]{"id", "name"}, "type = ?",
                new String[]{type}, null, null, "time DESC, id DESC", "10");
        try {
            while (c.moveToNext()) {
                SearchEntity e = new SearchEntity();
                // The id is returned as a string, the same form deleteSreachKeyById takes.
                e.setId(String.valueOf(c.getLong(0)));
                e.setName(c.getString(1));
                list.add(e);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public void deleteSreachKeyById(String id) {
        getWritableDatabase().delete("history", "id = ?", new String[]{id});
    }

    public void deleteAllSreachKey(String type) {
        getWritableDatabase().delete("history", "type = ?", new String[]{type});
    }
}
