package com.my.student_for_androidphone.content.danganguan;

import static com.my.student_for_androidphone.content.danganguan.DangAnGuanJobTest.archive;
import static com.my.student_for_androidphone.content.danganguan.DangAnGuanJobTest.book;
import static com.my.student_for_androidphone.content.danganguan.DangAnGuanJobTest.row;
import static com.my.student_for_androidphone.content.danganguan.DangAnGuanJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.StandInTest;
import com.my.student_for_androidphone.content.activity.LoginActivity;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.activity.DangAnGuan.CuotiWholeListActivity;
import com.my.student_for_androidphone.content.activity.DangAnGuan.DangAnGuanActivity;
import com.my.student_for_androidphone.content.activity.DangAnGuan.WrongQuestionRedoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 档案馆, redoing a wrong question, maths and an English passage (it changes the stand-in's data, so it has a stand-in of its own). */
@RunWith(RobolectricTestRunner.class)
public class DangAnGuanRedoJobTest extends StandInTest {

	@Test
	public void aRightRedoFromTheRightSinceTabTakesTheQuestionOutOfTheBook() throws Exception {
		// 错题消除 (tab 3): q1, once answered A, answered B (right) since
		CuotiWholeListActivity book = book(archive());
		ListView list = book.findViewById(R.id.listView);
		book.findViewById(R.id.rb_csd).performClick();
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && list.getOnItemClickListener() != null);
		list.getOnItemClickListener().onItemClick(list, null, 0, 0);
		book.findViewById(R.id.btn_whole_list).performClick();
		waitFor(() -> text(book, R.id.cuoti_num).contains("错题数"));
		View q1 = row(list, 0);
		assertEquals("q1", text(q1, R.id.number));
		assertEquals("消除", text(q1, R.id.tv_strenth_or_remove));

		q1.findViewById(R.id.tv_strenth_or_remove).performClick();
		Intent redoIntent = shadowOf(book).getNextStartedActivity();
		assertEquals(WrongQuestionRedoActivity.class.getName(), redoIntent.getComponent().getClassName());
		WrongQuestionRedoActivity redo = Robolectric.buildActivity(WrongQuestionRedoActivity.class, redoIntent).setup().get();
		ViewGroup box = redo.findViewById(R.id.rlMiddle);
		waitFor(() -> box.findViewWithTag("mysingleparent") != null);
		Thread.sleep(1100); // past the screen's guard against fast clicks (1 s, on the system clock)
		box.findViewWithTag("mysingleparent").findViewById(R.id.btnB).performClick();
		waitFor(() -> dialogShowing("恭喜您，成功了") != null);
		assertNotNull(dialogShowing("恭喜您，成功了"));

		// the book's tab 3 holds nothing now
		book.findViewById(R.id.rb_csd).performClick();
		waitFor(() -> book.findViewById(R.id.nohuigudata).isShown());
		assertTrue(book.findViewById(R.id.nohuigudata).isShown());
	}

	@Test
	public void anEnglishPassageRedoneRightFromTheStillWrongTab() throws Exception {
		// student2 (English bought) answered both questions of the passage eq1 "B"; the first is "A"
		makePaid("student2", "f3", "01");
		LoginActivity login = logIn("student2", "654321");
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		waitFor(() -> !"10000".equals(main.verificationUseful(2)));
		main.findViewById(R.id.btnDangAnGuan).performClick();
		CuotiWholeListActivity book = book(Robolectric.buildActivity(DangAnGuanActivity.class, shadowOf(main).getNextStartedActivity()).setup().get());

		// 错题回顾 (tab 2): the passage, 巩固 opens its redo with both sub-questions
		ListView list = book.findViewById(R.id.listView);
		book.findViewById(R.id.rb_cthg).performClick();
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && list.getOnItemClickListener() != null);
		list.getOnItemClickListener().onItemClick(list, null, 0, 0);
		book.findViewById(R.id.btn_whole_list).performClick();
		waitFor(() -> text(book, R.id.cuoti_num).contains("错题数"));
		View eq1 = row(list, 0);
		assertEquals("阅读理解", text(eq1, R.id.timu_type));
		eq1.findViewById(R.id.tv_strenth_or_remove).performClick();
		WrongQuestionRedoActivity redo = Robolectric.buildActivity(WrongQuestionRedoActivity.class, shadowOf(book).getNextStartedActivity()).setup().get();
		ViewGroup box = redo.findViewById(R.id.rlMiddle);
		waitFor(() -> box.findViewWithTag("all_blank") != null);
		View passage = box.findViewWithTag("all_blank");
		passage.findViewWithTag(0).findViewById(R.id.btnA).performClick();
		passage.findViewWithTag(1).findViewById(R.id.btnB).performClick();
		passage.findViewById(R.id.btnSubmit).performClick();
		waitFor(() -> dialogShowing("恭喜您，成功了") != null);
		assertNotNull(dialogShowing("恭喜您，成功了"));
	}
}
