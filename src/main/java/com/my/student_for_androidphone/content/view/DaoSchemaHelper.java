package com.my.student_for_androidphone.content.view;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Carries DAO tables across a schema version change: each table is copied to a temporary one,
 * dropped and created in its new form, and the rows come back in the columns that both forms
 * have (new columns stay empty, dropped ones are left behind).
 */
public class DaoSchemaHelper {

    private static final String TAG = "DaoSchemaHelper";

    @SafeVarargs
    public static void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            if (!tableExists(db, table)) {
                // Nothing to keep: the table is simply created below.
                continue;
            }
            db.execSQL("DROP TABLE IF EXISTS \"" + table + "_TEMP\"");
            db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + table + "_TEMP\"");
        }
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            createTable(daoClass, db);
            String table = new DaoConfig(db, daoClass).tablename;
            String temp = table + "_TEMP";
            if (!tableExists(db, temp)) {
                continue;
            }
            List<String> kept = columns(db, table);
            kept.retainAll(columns(db, temp));
            if (!kept.isEmpty()) {
                String names = "\"" + TextUtils.join("\",\"", kept) + "\"";
                db.execSQL("INSERT INTO \"" + table + "\" (" + names + ") SELECT " + names + " FROM \"" + temp + "\"");
            }
            db.execSQL("DROP TABLE \"" + temp + "\"");
            Log.i(TAG, "migrated " + table + " keeping " + kept);
        }
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> columns(Database db, String table) {
        List<String> names = new ArrayList<String>();
        Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
        try {
            for (String name : cursor.getColumnNames()) {
                names.add(name);
            }
        } finally {
            cursor.close();
        }
        return names;
    }

    /** Calls the generated static createTable(Database, boolean) of a DAO. */
    private static void createTable(Class<? extends AbstractDao<?, ?>> daoClass, Database db) {
        try {
            Method method = daoClass.getMethod("createTable", Database.class, boolean.class);
            method.invoke(null, db, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("createTable of " + daoClass.getSimpleName(), e);
        }
    }
}
