package com.my.student_for_androidphone.content.danganguan;

import static com.my.student_for_androidphone.content.danganguan.DangAnGuanJobTest.archive;
import static com.my.student_for_androidphone.content.danganguan.DangAnGuanJobTest.book;
import static com.my.student_for_androidphone.content.danganguan.DangAnGuanJobTest.paidMainScreen;
import static com.my.student_for_androidphone.content.danganguan.DangAnGuanJobTest.row;
import static com.my.student_for_androidphone.content.danganguan.DangAnGuanJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.StandInTest;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.activity.DangAnGuan.CuotiWholeListActivity;
import com.my.student_for_androidphone.content.activity.DangAnGuan.DangAnGuanActivity;
import com.my.student_for_androidphone.content.activity.DangAnGuan.WrongQuestionRedoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 档案馆, redoing a wrong question, maths and an English passage (it changes the stand-in's data, so it has a stand-in of its own). */
@RunWith(RobolectricTestRunner.class)
public class DangAnGuanRedoJobTest extends StandInTest {

	@Test
	public void aRightRedoFromTheRightSinceTabTakesTheQuestionOutOfTheBook() throws Exception {
		// 错题消除 (tab 3): q1, once answered A, answered B (right) since
		CuotiWholeListActivity book = book(archive());
		ListView list = tab(book, R.id.rb_csd, "错题数：1");
		View q1 = row(list, 0);
		assertEquals("q1", text(q1, R.id.number));
		assertEquals("消除", text(q1, R.id.tv_strenth_or_remove));

		View single = redo(book, q1, "mysingleparent");
		Thread.sleep(1100); // past the screen's guard against fast clicks (1 s, on the system clock)
		single.findViewById(R.id.btnB).performClick();
		confirm("恭喜您，成功了");

		// the book's tab 3 holds nothing now
		book.findViewById(R.id.rb_csd).performClick();
		waitFor(() -> book.findViewById(R.id.nohuigudata).isShown());
		assertTrue(book.findViewById(R.id.nohuigudata).isShown());

		// 错题回顾 (tab 2): q7 "-a 一定是负数", once answered 对, handed in untouched, then redone 错 and judged right
		View q7 = row(tab(book, R.id.rb_cthg, "错题数：3"), 1);
		assertEquals("q7", text(q7, R.id.number));
		View judge = redo(book, q7, "judgeparent");
		judge.findViewById(R.id.btnNext).performClick(); // nothing chosen: the notice, and the question stays
		confirm("还没有作答");
		assertTrue(judge.isShown());
		judge.findViewById(R.id.rbno).performClick();
		judge.findViewById(R.id.btnNext).performClick();
		confirm("恭喜您，成功了");
	}

	@Test
	public void aWorkedQuestionRedoneIsRatedThenHandedInWithNext() throws Exception {
		// 错题回顾 (tab 2): q8, the temperature difference, written out and rated by the user (the archive's
		// figures and the tab's count depend on whether the other maths redo of this stand-in ran first)
		CuotiWholeListActivity book = bookOf("student1", "123456", "02");
		ListView list = tab(book, R.id.rb_cthg, null);
		View[] q8 = new View[1];
		waitFor(() -> (q8[0] = rowOf(list, "q8")) != null);
		View written = redo(book, q8[0], "XieZuoSubmit6666");
		written.findViewById(R.id.btn_PingFen_Self).performClick();
		Dialog rating = ShadowDialog.getLatestDialog();
		rating.findViewById(R.id.ziwo_score_8).performClick();
		rating.findViewById(R.id.btn_ok).performClick();
		confirm("评分成功！");
		// the only question: 下一题 hands the redo in, and its verdict shows
		written.findViewById(R.id.btn_Next_Self).performClick();
		waitFor(() -> dialogShowing("恭喜您，成功了") != null || dialogShowing("很遗憾，失败了") != null);
		assertTrue(dialogShowing("恭喜您，成功了") != null || dialogShowing("很遗憾，失败了") != null);
	}

	@Test
	public void anEnglishPassageRedoneRightFromTheStillWrongTab() throws Exception {
		// student2 (English bought) answered both questions of the passage eq1 "B"; the first is "A"
		CuotiWholeListActivity book = bookOf("student2", "654321", "01");

		// 错题回顾 (tab 2): the passage, 巩固 opens its redo with both sub-questions
		View eq1 = row(tab(book, R.id.rb_cthg, "错题数：1"), 0);
		assertEquals("阅读理解", text(eq1, R.id.timu_type));
		View passage = redo(book, eq1, "all_blank");
		passage.findViewWithTag(0).findViewById(R.id.btnA).performClick();
		passage.findViewWithTag(1).findViewById(R.id.btnB).performClick();
		passage.findViewById(R.id.btnSubmit).performClick();
		waitFor(() -> dialogShowing("恭喜您，成功了") != null);
		assertNotNull(dialogShowing("恭喜您，成功了"));
	}

	/** The redo screen that a row's button opens: its question, once shown in the view of that tag. */
	private static View redo(CuotiWholeListActivity book, View row, String tag) throws InterruptedException {
		row.findViewById(R.id.tv_strenth_or_remove).performClick();
		Intent next = shadowOf(book).getNextStartedActivity();
		assertEquals(WrongQuestionRedoActivity.class.getName(), next.getComponent().getClassName());
		ViewGroup box = Robolectric.buildActivity(WrongQuestionRedoActivity.class, next).setup().get().findViewById(R.id.rlMiddle);
		waitFor(() -> box.findViewWithTag(tag) != null);
		return box.findViewWithTag(tag);
	}

	/** The wrong-question book of the user's archive, opened from the main screen without waiting for the archive's figures. */
	private static CuotiWholeListActivity bookOf(String user, String password, String course) throws Exception {
		MainActivity main = paidMainScreen(user, password, course);
		main.findViewById(R.id.btnDangAnGuan).performClick();
		return book(Robolectric.buildActivity(DangAnGuanActivity.class, shadowOf(main).getNextStartedActivity()).setup().get());
	}

	/** The list's row of the question, or null while the list doesn't hold it. */
	private static View rowOf(ListView list, String qid) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			TextView number = row(list, i).findViewById(R.id.number);
			if (number != null && qid.contentEquals(number.getText())) {
				return row(list, i);
			}
		}
		return null;
	}

	/** The book's tab (its button) at its first section, once the section's questions are listed (their count shown, where given). */
	private static ListView tab(CuotiWholeListActivity book, int tab, String count) throws InterruptedException {
		ListView list = book.findViewById(R.id.listView);
		book.findViewById(tab).performClick();
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && list.getOnItemClickListener() != null);
		list.getOnItemClickListener().onItemClick(list, null, 0, 0);
		book.findViewById(R.id.btn_whole_list).performClick();
		waitFor(() -> count == null || count.equals(text(book, R.id.cuoti_num)));
		return list;
	}
}
