/*
 * Tests the Subject store in two ways. The first is SubjectManager, taken per context with
 * getInstance, whose reads are checked against rows fetched straight from FloatApplication's
 * DaoSession. The second is SubjectOpenHelper opening a version 1 SUBJECT table. answer() builds
 * every Subject used here with answer "A" and an empty img, varying only task, question, parent,
 * type, time and result.
 */
package com.my.student_for_androidphone.content.greenDao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.my.student_for_androidphone.content.dto.Subject;
import com.my.student_for_androidphone.content.view.FloatApplication;
import com.my.student_for_androidphone.content.view.SubjectOpenHelper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The answers of a task kept in the store that FloatApplication opens. */
@RunWith(RobolectricTestRunner.class)
public class SubjectStoreTest {

	/**
	 * rId is the task, pId the question and parentId the parent question, with "0" for a top-level
	 * one. questiontype, time and result are passed as strings.
	 */
	private static Subject answer(String task, String question, String parent, String type, String time, String result) {
		return new Subject.Builder().rId(task).pId(question).parentId(parent).questiontype(type)
				.time(time).result(result).answer("A").img("").build();
	}

	@Test
	public void savesFindsUpdatesAndDeletesAnswers() {
		Context context = RuntimeEnvironment.getApplication();
		SubjectManager manager = SubjectManager.getInstance(context);
		manager.deleteSubject(answer("t1", "q1", "0", "1", "30", "0"));
		manager.deleteSubject(answer("t1", "q2", "0", "13", "40", "1"));
		manager.deleteSubject(answer("t1", "s1", "q2", "13", "40", "1"));
		manager.deleteSubject(answer("t2", "q1", "0", "1", "99", "1"));

		// Of the answers built above, only q1 and q2 of t1 have parent "0"; s1 sits under q2 and
		// the fourth belongs to t2, so two are expected.
		List<Subject> top = manager.getTopLevelSubjects("t1");
		assertEquals(2, top.size());
		// findSubjects takes the task and a parent question id and yields that parent's
		// sub-questions, here just s1.
		List<Subject> children = manager.findSubjects("t1", "q2");
		assertEquals(1, children.size());
		assertEquals("s1", children.get(0).getPId());
		// the sub-question shares its parent's time: 30 + 40
		assertEquals(70, manager.getTotalTime("t1"));

		Subject changed = answer("t1", "q1", "0", "1", "30", "1");
		changed.setAnswer("B");
		// The row is picked by question id "q1" and task "t1". The check reads it back through the
		// DAO's query builder rather than the manager, so both answer "B" and result "1" are seen
		// as actually stored.
		manager.updateSubjectResult("q1", changed, "t1");
		Subject stored = FloatApplication.instance.getDaoSession().getSubjectDao().queryBuilder()
				.where(SubjectDao.Properties.rid.eq("t1"), SubjectDao.Properties.pid.eq("q1")).unique();
		assertEquals("B", stored.getAnswer());
		assertEquals("1", stored.getResult());

		// Deletion is by task, so t1's rows go while t2's single top-level row stays, as the two
		// assertions after it check.
		manager.deleteSubjects("t1");
		assertTrue(manager.getTopLevelSubjects("t1").isEmpty());
		assertEquals(1, manager.getTopLevelSubjects("t2").size());
	}

	@Test
	public void upgradeKeepsTheRows() {
		Context context = RuntimeEnvironment.getApplication();
		// a version 1 store, before the catalog and topic columns
		SQLiteDatabase old = context.openOrCreateDatabase("old-db", Context.MODE_PRIVATE, null);
		// The old table has only R_ID, P_ID, PARENT_ID, TIME and ANSWER. Any column a later
		// version adds must be created when the file is opened again.
		old.execSQL("CREATE TABLE \"SUBJECT\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"R_ID\" TEXT,"
				+ " \"P_ID\" TEXT, \"PARENT_ID\" TEXT, \"TIME\" TEXT, \"ANSWER\" TEXT)");
		old.execSQL("INSERT INTO SUBJECT (R_ID, P_ID, PARENT_ID, TIME, ANSWER) VALUES (?, ?, ?, ?, ?)",
				new Object[]{"t9", "q7", "0", "25", "C"});
		// Marking the file as version 1 and closing it leaves SubjectOpenHelper, opening the same
		// "old-db" name, to find an older schema.
		old.setVersion(1);
		old.close();

		SubjectOpenHelper helper = new SubjectOpenHelper(context, "old-db", null);
		// The session is built on the helper's writable database, so loadAll sees the table as the
		// helper left it after opening.
		DaoSession session = new StudentDatabase(helper.getWritableDatabase()).newSession();
		List<Subject> rows = session.getSubjectDao().loadAll();
		assertEquals(1, rows.size());
		assertEquals("q7", rows.get(0).getPId());
		assertEquals("25", rows.get(0).getTime());
		assertEquals("C", rows.get(0).getAnswer());
		// The topic column did not exist in version 1, so the carried-over row has null there.
		assertNull(rows.get(0).getTopicHtml());
		// the new form takes new rows
		session.getSubjectDao().insert(answer("t9", "q8", "0", "1", "5", "1"));
		// Inserting a full new-form Subject beside the old row gives a count of 2, showing both
		// forms share the table.
		assertEquals(2, session.getSubjectDao().count());
		helper.close();
	}
}
