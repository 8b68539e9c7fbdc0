/*
 * Maps Intelligent objects to the INTELLIGENT table, which has a nullable auto-increment _id key
 * and two text columns, RID and DID. Static methods create and drop the table. greenDAO calls
 * bindValues when writing rows, readEntity and readKey when reading cursors, and
 * updateKeyAfterInsert to copy the new row id back. Column order is shared by the Properties
 * ordinals, the CREATE statement, the bind indexes (ordinal plus one) and the cursor offsets, so a
 * change to one must be made in all.
 */
package com.my.student_for_androidphone.content.greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.my.student_for_androidphone.content.dto.Intelligent;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class IntelligentDao extends AbstractDao<Intelligent, Long> {

    public static final String TABLENAME = "INTELLIGENT";

    public static class Properties {
        /**
         * The ordinal is the column's position in the table and in result rows; true marks _id as
         * the primary key.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property rid = new Property(1, String.class, "rid", false, "RID");
        public final static Property did = new Property(2, String.class, "did", false, "DID");
    }


    public IntelligentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "INTELLIGENT"
        // (...), so running it on an existing table is not an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"INTELLIGENT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"RID\" TEXT," + // 1: rid
                "\"DID\" TEXT);"); // 2: did
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INTELLIGENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Intelligent entity) {
        // Clearing first means a null field leaves its parameter as SQL NULL instead of keeping
        // the value bound for the previous entity. A null id lets AUTOINCREMENT assign one.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String rid = entity.getRid();
        if (rid != null) {
            stmt.bindString(2, rid);
        }
 
        String did = entity.getDid();
        if (did != null) {
            stmt.bindString(3, did);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Intelligent entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String rid = entity.getRid();
        if (rid != null) {
            stmt.bindString(2, rid);
        }
 
        String did = entity.getDid();
        if (did != null) {
            stmt.bindString(3, did);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so they can sit inside a
        // wider row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Intelligent readEntity(Cursor cursor, int offset) {
        Intelligent entity = new Intelligent(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // rid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // did
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Intelligent entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Intelligent entity, long rowId) {
        // Stores the autoincrement row id produced by the insert, so the caller's object now
        // matches its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Intelligent entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Intelligent entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
