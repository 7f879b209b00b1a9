// Stand-in for LitePal (org.litepal.crud): stores model objects in SQLite through the app Context; a class is a
// table named after it, its plain fields are the columns and its "id" field the row id. All SQL is parameterised.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataSupport {

    private static SQLiteOpenHelper helper;
    private static final Set<String> TABLES = new HashSet<String>();

    // ---- instance operations ----

    /** Inserts this object, or updates its row when it was saved before; its id is set. */
    public boolean save() {
        SQLiteDatabase db = db(getClass());
        long id = getId(this);
        if (id > 0 && db.update(table(getClass()), values(this), "id = ?", new String[]{String.valueOf(id)}) > 0) {
            return true;
        }
        long row = db.insert(table(getClass()), null, values(this));
        if (row == -1) {
            return false;
        }
        setId(this, row);
        return true;
    }

    /** Updates the rows matching conditions[0] (with ? for conditions[1..]) to this object's values, else saves it. */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) {
            return save();
        }
        String[] args = Arrays.copyOfRange(conditions, 1, conditions.length);
        int n = db(getClass()).update(table(getClass()), values(this), conditions[0], args);
        return n > 0 || save();
    }

    public int delete() {
        long id = getId(this);
        if (id <= 0) {
            return 0;
        }
        int n = delete(getClass(), id);
        setId(this, 0);
        return n;
    }

    // ---- static operations ----

    public static <T extends DataSupport> boolean saveAll(Collection<T> collection) {
        if (collection == null || collection.isEmpty()) {
            return true;
        }
        SQLiteDatabase db = db(collection.iterator().next().getClass());
        db.beginTransaction();
        try {
            for (T t : collection) {
                if (!t.save()) {
                    return false;
                }
            }
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }

    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids == null || ids.length == 0) {
            return query(modelClass, null, null);
        }
        List<T> out = new ArrayList<T>();
        for (long id : ids) {
            out.addAll(query(modelClass, "id = ?", new String[]{String.valueOf(id)}));
        }
        return out;
    }

    public static int delete(Class<?> modelClass, long id) {
        return db(modelClass).delete(table(modelClass), "id = ?", new String[]{String.valueOf(id)});
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        if (conditions == null || conditions.length == 0) {
            return db(modelClass).delete(table(modelClass), null, null);
        }
        return db(modelClass).delete(table(modelClass), conditions[0],
                Arrays.copyOfRange(conditions, 1, conditions.length));
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    // ---- mapping ----

    static <T> List<T> query(Class<T> modelClass, String where, String[] args) {
        List<T> out = new ArrayList<T>();
        // Rows always come back in id order here, while LitePal applies an order only when the
        // query asks for one.
        Cursor c = db(modelClass).query(table(modelClass), null, where, args, null, null, "id");
        try {
            while (c.moveToNext()) {
                T t = modelClass.getDeclaredConstructor().newInstance();
                for (Field f : fields(modelClass)) {
                    int col = c.getColumnIndex(f.getName().toLowerCase());
                    if (col >= 0 && !c.isNull(col)) {
                        read(f, t, c, col);
                    }
                }
                out.add(t);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + modelClass.getName(), e);
        } finally {
            c.close();
        }
        return out;
    }

    private static void read(Field f, Object t, Cursor c, int col) throws IllegalAccessException {
        Class<?> type = f.getType();
        if (type == int.class || type == Integer.class) {
            f.set(t, c.getInt(col));
        } else if (type == long.class || type == Long.class) {
            f.set(t, c.getLong(col));
        } else if (type == short.class || type == Short.class) {
            f.set(t, c.getShort(col));
        } else if (type == float.class || type == Float.class) {
            f.set(t, c.getFloat(col));
        } else if (type == double.class || type == Double.class) {
            f.set(t, c.getDouble(col));
        } else if (type == boolean.class || type == Boolean.class) {
            f.set(t, c.getInt(col) != 0);
        } else {
            f.set(t, c.getString(col));
        }
    }

    private static ContentValues values(Object o) {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : fields(o.getClass())) {
                if (f.getName().equals("id")) {
                    continue;
                }
                Object v = f.get(o);
                String col = f.getName().toLowerCase();
                if (v == null) {
                    cv.putNull(col);
                } else if (v instanceof Boolean) {
                    cv.put(col, ((Boolean) v) ? 1 : 0);
                } else if (v instanceof Float || v instanceof Double) {
                    cv.put(col, ((Number) v).doubleValue());
                } else if (v instanceof Number) {
                    cv.put(col, ((Number) v).longValue());
                } else {
                    cv.put(col, v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return cv;
    }

    private static List<Field> fields(Class<?> c) {
        List<Field> out = new ArrayList<Field>();
        for (Class<?> k = c; k != null && k != DataSupport.class && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || !stored(f.getType())) {
                    continue;
                }
                f.setAccessible(true);
                out.add(f);
            }
        }
        return out;
    }

    /**
     * Only primitives, String, Number types and Boolean become columns here, and fields of any
     * other type, such as java.util.Date or an associated model, are skipped, while LitePal stores
     * dates and links associations.
     */
    private static boolean stored(Class<?> t) {
        return t.isPrimitive() || t == String.class || Number.class.isAssignableFrom(t) || t == Boolean.class;
    }

    private static String sqlType(Class<?> t) {
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class || t == char.class) {
            return "TEXT";
        }
        return "INTEGER";
    }

    private static long getId(Object o) {
        for (Field f : fields(o.getClass())) {
            if (f.getName().equals("id")) {
                try {
                    return ((Number) f.get(o)).longValue();
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return 0;
    }

    private static void setId(Object o, long id) {
        for (Field f : fields(o.getClass())) {
            if (f.getName().equals("id")) {
                try {
                    if (f.getType() == int.class || f.getType() == Integer.class) {
                        f.set(o, (int) id);
                    } else {
                        f.set(o, id);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    static String table(Class<?> c) {
        return c.getSimpleName().toLowerCase();
    }

    /** The database, with the model's table made on first use. */
    static synchronized SQLiteDatabase db(Class<?> modelClass) {
        if (helper == null) {
            // The database is always litepal.db at version 1 here, while LitePal reads its name,
            // its version and the mapped classes from litepal.xml.
            helper = new SQLiteOpenHelper(appContext(), "litepal.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = table(modelClass);
        // A table is made once per process and never altered, so a field added later gets no
        // column, while LitePal adds columns when the version in litepal.xml rises.
        if (TABLES.add(table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields(modelClass)) {
                if (!f.getName().equals("id")) {
                    sql.append(", ").append(f.getName().toLowerCase()).append(' ').append(sqlType(f.getType()));
                }
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    private static Context appContext() {
        try {
            // The Context comes from the current application through reflection, while LitePal
            // takes it from LitePal.initialize or LitePalApplication.
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application context", e);
        }
    }
}
