/*
 * Opens the greenDAO StudentDatabase through the schema-creating helper. On a version change it
 * migrates only the Subject table through DaoSchemaHelper.migrate, instead of running the base
 * helper's upgrade.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.my.student_for_androidphone.content.greenDao.StudentDatabase;
import com.my.student_for_androidphone.content.greenDao.SubjectDao;

import org.greenrobot.greendao.database.Database;

public class SubjectOpenHelper extends StudentDatabase.SchemaCreatingHelper {

    public SubjectOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Runs for any old and new version pair; only SubjectDao.class is passed to the migration.
        DaoSchemaHelper.migrate(db, SubjectDao.class);
    }

}
