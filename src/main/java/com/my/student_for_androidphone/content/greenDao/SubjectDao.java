/*
 * Maps Subject entities to the SUBJECT SQLite table through greenDAO. createTable and dropTable
 * build or remove the table, the two bindValues overloads write an entity into an insert or update
 * statement, and readKey and the readEntity methods turn a cursor row back into a Subject. Column
 * position is the shared contract: property ordinal n is table column n, statement index n + 1 and
 * cursor offset + n, so all four places must change together. The primary key _id is an
 * autoincrement Long; after an insert, greenDAO passes the new row id to updateKeyAfterInsert,
 * which writes it into the entity.
 */
package com.my.student_for_androidphone.content.greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.my.student_for_androidphone.content.dto.Subject;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Long is the key type, matching the _id column and the Long returned by Subject.getId.
 */
public class SubjectDao extends AbstractDao<Subject, Long> {

    /**
     * This is the name greenDAO uses for the table, but the SQL below quotes the same name
     * literally, so a rename must change every place.
     */
    public static final String TABLENAME = "SUBJECT";

    /**
     * Property constants used to build queries, such as a where clause on Properties.kid; the
     * fourth argument marks the primary key and the fifth is the column name.
     */
    public static class Properties {
        /**
         * Ordinals 0..13 must match the column order in createTable, the bind indexes (ordinal + 1)
         * and the readEntity offsets.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Property names such as rId and kId differ in case from the constant names rid and kid;
         * code refers to the constant name.
         */
        public final static Property rid = new Property(1, String.class, "rId", false, "R_ID");
        public final static Property pid = new Property(2, String.class, "pId", false, "P_ID");
        public final static Property result = new Property(3, String.class, "result", false, "RESULT");
        public final static Property time = new Property(4, String.class, "time", false, "TIME");
        public final static Property fenlei = new Property(5, String.class, "fenlei", false, "FENLEI");
        public final static Property parentId = new Property(6, String.class, "parentId", false, "PARENT_ID");
        public final static Property df = new Property(7, String.class, "df", false, "DF");
        public final static Property img = new Property(8, String.class, "img", false, "IMG");
        public final static Property answer = new Property(9, String.class, "answer", false, "ANSWER");
        public final static Property kid = new Property(10, String.class, "kId", false, "K_ID");
        public final static Property questiontype = new Property(11, String.class, "questiontype", false, "QUESTIONTYPE");
        public final static Property catalogId = new Property(12, String.class, "catalogId", false, "CATALOG_ID");
        public final static Property topicHtml = new Property(13, String.class, "topicHtml", false, "TOPIC_HTML");
    }


    /**
     * Passes the config and session straight to AbstractDao, which takes the table's statements
     * and entity caching from the config.
     */
    public SubjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "SUBJECT", so
        // running it on a database that already has the table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in ordinal order. AUTOINCREMENT makes SQLite pick a row id it has
        // never used, so ids of deleted rows are not handed out again. Every other column is
        // nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"SUBJECT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"R_ID\" TEXT," + // 1: rId
                "\"P_ID\" TEXT," + // 2: pId
                "\"RESULT\" TEXT," + // 3: result
                "\"TIME\" TEXT," + // 4: time
                "\"FENLEI\" TEXT," + // 5: fenlei
                "\"PARENT_ID\" TEXT," + // 6: parentId
                "\"DF\" TEXT," + // 7: df
                "\"IMG\" TEXT," + // 8: img
                "\"ANSWER\" TEXT," + // 9: answer
                "\"K_ID\" TEXT," + // 10: kId
                "\"QUESTIONTYPE\" TEXT," + // 11: questiontype
                "\"CATALOG_ID\" TEXT," + // 12: catalogId
                "\"TOPIC_HTML\" TEXT);"); // 13: topicHtml
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this gives DROP TABLE IF EXISTS "SUBJECT", which does nothing when
        // the table is missing; when the table exists, its rows are lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUBJECT\"";
        db.execSQL(sql);
    }

    /**
     * greenDAO calls this to fill the reused insert or update statement for one entity.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Subject entity) {
        // Clears the values left from the previous entity, because the statement is reused; a null
        // field below is then simply not bound and is written as NULL.
        stmt.clearBindings();
 
        // A null id leaves index 1 unbound, so the insert writes NULL into _id and SQLite assigns
        // the next row id; an id that is set is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // The bind index is the ordinal plus 1 because statement parameters count from 1: rId has
        // ordinal 1, so it binds at index 2, and topicHtml with ordinal 13 binds at index 14.
        String rId = entity.getRId();
        if (rId != null) {
            stmt.bindString(2, rId);
        }
 
        String pId = entity.getPId();
        if (pId != null) {
            stmt.bindString(3, pId);
        }
 
        String result = entity.getResult();
        if (result != null) {
            stmt.bindString(4, result);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
 
        String fenlei = entity.getFenlei();
        if (fenlei != null) {
            stmt.bindString(6, fenlei);
        }
 
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(7, parentId);
        }
 
        String df = entity.getDf();
        if (df != null) {
            stmt.bindString(8, df);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(9, img);
        }
 
        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(10, answer);
        }
 
        String kId = entity.getKId();
        if (kId != null) {
            stmt.bindString(11, kId);
        }
 
        String questiontype = entity.getQuestiontype();
        if (questiontype != null) {
            stmt.bindString(12, questiontype);
        }
 
        String catalogId = entity.getCatalogId();
        if (catalogId != null) {
            stmt.bindString(13, catalogId);
        }
 
        String topicHtml = entity.getTopicHtml();
        if (topicHtml != null) {
            stmt.bindString(14, topicHtml);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload; the two must stay in sync.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Subject entity) {
        // Each index below equals the one in the other overload, and null fields are skipped the
        // same way, for example catalogId at 13.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String rId = entity.getRId();
        if (rId != null) {
            stmt.bindString(2, rId);
        }
 
        String pId = entity.getPId();
        if (pId != null) {
            stmt.bindString(3, pId);
        }
 
        String result = entity.getResult();
        if (result != null) {
            stmt.bindString(4, result);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
 
        String fenlei = entity.getFenlei();
        if (fenlei != null) {
            stmt.bindString(6, fenlei);
        }
 
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(7, parentId);
        }
 
        String df = entity.getDf();
        if (df != null) {
            stmt.bindString(8, df);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(9, img);
        }
 
        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(10, answer);
        }
 
        String kId = entity.getKId();
        if (kId != null) {
            stmt.bindString(11, kId);
        }
 
        String questiontype = entity.getQuestiontype();
        if (questiontype != null) {
            stmt.bindString(12, questiontype);
        }
 
        String catalogId = entity.getCatalogId();
        if (catalogId != null) {
            stmt.bindString(13, catalogId);
        }
 
        String topicHtml = entity.getTopicHtml();
        if (topicHtml != null) {
            stmt.bindString(14, topicHtml);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's slice of the row; offset allows
        // other columns to come before that slice in a joined query. A NULL _id gives null rather
        // than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Subject readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which must match cursor offsets 0 to
        // 13. The isNull checks turn a NULL column into null, so the id is never read as 0.
        Subject entity = new Subject(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // rId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // result
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // time
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fenlei
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // parentId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // df
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // img
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // answer
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // kId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // questiontype
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // catalogId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // topicHtml
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Subject entity, int offset) {
        // Refills an existing instance in place, using the same offsets as the constructor path;
        // every field is overwritten, with null wherever the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setResult(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFenlei(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setParentId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDf(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setImg(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAnswer(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setKId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setQuestiontype(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCatalogId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTopicHtml(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Subject entity, long rowId) {
        // Copies the row id that SQLite assigned into the entity, so a Subject inserted with a
        // null id has its key afterwards. For an INTEGER PRIMARY KEY column, the row id and _id
        // are the same value.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Subject entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Subject entity) {
        // Unlike getKey, this throws a NullPointerException for a null entity; an entity whose id
        // is null counts as having no key yet.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update calls for Subject entities.
        return true;
    }
    
}
