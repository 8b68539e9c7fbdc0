/*
 * Keeps a local book list in the SQLite database "students". onCreate builds the book table,
 * insertBook adds one row from a BookDto, and clearBooks empties the table. Each write runs in its
 * own transaction, which is rolled back when the statement throws.
 */
package com.my.student_for_androidphone.content.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.my.student_for_androidphone.content.dto.BookDto;

public class BookDatabaseHelper extends SQLiteOpenHelper {
	public static final int VERSION = 1;
	private final Context context;
	private static String databasePath = "/data/data/com.my.student_for_androidphone.content/databases/";

	// 数据库的名称
	private static String databaseName = "students";

	public BookDatabaseHelper(Context context) {
		super(context, databaseName, null, VERSION);

		this.context = context;
	}

	// 数据库第一次被创建时调用，我们在方法中创建表
	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL("create table if not exists book("

		+ "id integer primary key autoincrement," + "bookid int(10),"
				+ "ordertype float(20)," + "course varchar(10)," + "book_name varchar(100)," +
				"jiaocai_name varchar(100), "+ "jiaocai_type int(10)) ");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}
	
	public void insertBook(BookDto bookDto) {

		ContentValues values=new ContentValues();
		// bookID, order and jiaocai_type must be numeric strings. A parse failure throws here,
		// before any transaction starts.
		values.put("bookid", Integer.parseInt(bookDto.getBookID()));
		values.put("ordertype", Float.parseFloat(bookDto.getOrder()));
		values.put("course", bookDto.getCourseID());
		values.put("book_name", bookDto.getBookName());
		values.put("jiaocai_name", bookDto.getJiaocai_name());
		values.put("jiaocai_type", Integer.parseInt(bookDto.getJiaocai_type()));

		SQLiteDatabase db=this.getWritableDatabase();
		db.beginTransaction();
		try{

			db.insert("book", null, values);
			db.setTransactionSuccessful();
		}catch(Exception err){
			// The exception is swallowed. Because setTransactionSuccessful was not reached,
			// endTransaction in finally rolls the insert back.
			return;
		}finally{
			db.endTransaction();
		}
	}
	/** 需要事务处理 */
	public int clearBooks() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		try {
			db.execSQL("delete from book");
			db.setTransactionSuccessful();
		} catch (Exception err) {
			return 0;
		} finally {
			db.endTransaction();
		}
		// Returns 1 when the delete succeeded, and 0 when it threw and was rolled back.
		return 1;

	}
}
