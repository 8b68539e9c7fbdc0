/*
 * Defines schema version 2 for the Intelligent and Subject tables and hands out DAO sessions over
 * one database. The constructor registers both DAO classes so their configs land in daoConfigMap,
 * which each newSession passes on to DaoSession. The nested helpers build the tables when the
 * database file is first created. DropAndRecreateHelper also rebuilds them on a version change.
 */
package com.my.student_for_androidphone.content.greenDao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class StudentDatabase extends AbstractDaoMaster {
    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        IntelligentDao.createTable(db, ifNotExists);
        SubjectDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        IntelligentDao.dropTable(db, ifExists);
        SubjectDao.dropTable(db, ifExists);
    }
    
    public static abstract class SchemaCreatingHelper extends DatabaseOpenHelper {
        public SchemaCreatingHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
			// This version decides whether onCreate or onUpgrade runs; the StudentDatabase
			// constructor below uses the same number 2.
			super(context, name, factory, 2);
		}

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version 2");
            // false, because the file is new and no table can exist yet.
            createAllTables(db, false);
        }
    }

    /**
     * Drops all tables on upgrade and creates them again.
     */
    public static class DropAndRecreateHelper extends SchemaCreatingHelper {

        public DropAndRecreateHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every row in both tables is lost. IF EXISTS lets this run even when a table is
            // missing.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public StudentDatabase(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public StudentDatabase(Database db) {
        super(db, 2);
        registerDaoClass(IntelligentDao.class);
        registerDaoClass(SubjectDao.class);
    }

    public DaoSession newSession() {
        // Session scope caches loaded entities per session, so loading the same key twice in one
        // session yields the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
