package com.my.student_for_androidphone.content.danganguan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.StandInTest;
import com.my.student_for_androidphone.content.activity.LoginActivity;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.activity.DangAnGuan.CuotiJiexiActivity;
import com.my.student_for_androidphone.content.activity.DangAnGuan.CuotiSearchActivity;
import com.my.student_for_androidphone.content.activity.DangAnGuan.CuotiWholeListActivity;
import com.my.student_for_androidphone.content.activity.DangAnGuan.DangAnGuanActivity;
import com.my.student_for_androidphone.content.activity.DangAnGuan.DownloadPictureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;

/** 档案馆 for a user the test makes paid (module 2 = role "f3"): the report, the wrong-question book, one explanation, the search. */
@RunWith(RobolectricTestRunner.class)
public class DangAnGuanJobTest extends StandInTest {

	/** Test code only: the user bought the courses and may use the archives; logged in, the main screen once it knows. */
	static MainActivity paidMainScreen(String user, String password, String... courses) throws Exception {
		makePaid(user, "f3", courses);
		LoginActivity login = logIn(user, password);
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		waitFor(() -> !"10000".equals(main.verificationUseful(2)));
		return main;
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** A list's row as its adapter draws it. */
	static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	/** The archives opened from the main screen, once maths' figures show (9 answers, 4 right). */
	static DangAnGuanActivity archive() throws Exception {
		MainActivity main = paidMainScreen("student1", "123456", "02"); // maths
		main.findViewById(R.id.btnDangAnGuan).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(DangAnGuanActivity.class.getName(), next.getComponent().getClassName());
		DangAnGuanActivity archive = Robolectric.buildActivity(DangAnGuanActivity.class, next).setup().get();
		waitFor(() -> shows(archive.getWindow().getDecorView(), "44.4%"));
		return archive;
	}

	@Test
	public void reportFiguresThenAWrongQuestionsExplanation() throws Exception {
		// the report: 3 knowledge points diagnosed, 2 found wrong, 1 cured since; maths 9 answers, 4 right
		DangAnGuanActivity archive = archive();
		View screen = archive.getWindow().getDecorView();
		assertEquals("3个", text(archive, R.id.tvX2));
		assertEquals("2个", text(archive, R.id.tvX3));
		assertEquals("1个", text(archive, R.id.tvX4));
		assertTrue(shows(screen, "尚有1个知识点待提升"));
		assertEquals("9", text(archive, R.id.tvX17));
		// the knowledge points answered wrong in diagnosis and treatment, most first
		ListView points = archive.findViewById(R.id.listCuoti);
		waitFor(() -> points.getAdapter() != null);
		assertEquals("正数的识别", text(row(points, 0), R.id.tvkname));
		assertEquals("2", text(row(points, 0), R.id.tvcuoknum));

		// the wrong-note tab: maths, 5 of the 9 answers wrong; then the whole book of maths
		archive.findViewById(R.id.btnWrongNote).performClick();
		waitFor(() -> shows(screen, "错题率 5/9"));
		assertEquals("数学", text(archive, R.id.btnCuoTiReport1));
		archive.findViewById(R.id.btn_whole_list).performClick();
		Intent bookIntent = shadowOf(archive).getNextStartedActivity();
		CuotiWholeListActivity book = Robolectric.buildActivity(CuotiWholeListActivity.class, bookIntent).setup().get();
		ListView list = book.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		assertEquals("1.1\n 正数和负数", text(row(list, 0), R.id.tvCharpterCount));
		list.getOnItemClickListener().onItemClick(list, null, 0, 0);
		book.findViewById(R.id.btn_whole_list).performClick();
		waitFor(() -> text(book, R.id.cuoti_num).contains("错题数"));
		assertEquals("错题数：4", text(book, R.id.cuoti_num));

		// the first wrong question, q1, answered "A": its explanation
		row(list, 0).performClick();
		Intent jiexiIntent = shadowOf(book).getNextStartedActivity();
		assertEquals(CuotiJiexiActivity.class.getName(), jiexiIntent.getComponent().getClassName());
		CuotiJiexiActivity jiexi = Robolectric.buildActivity(CuotiJiexiActivity.class, jiexiIntent).setup().get();
		assertEquals("你的答案：A", text(jiexi, R.id.tv_Error_Recognition));
		String analysis = shadowOf((WebView) jiexi.findViewById(R.id.webview_answer)).getLastLoadedUrl();
		assertTrue(analysis, analysis.contains("dangan/question.php?part=analysis&id=q1"));

		// the short answer q8: the answer written, and the picture handed in with it, shown large
		row(list, 3).performClick();
		CuotiJiexiActivity written = Robolectric.buildActivity(CuotiJiexiActivity.class, shadowOf(book).getNextStartedActivity()).setup().get();
		assertEquals("8+2=10℃", text(written, R.id.img_answer));
		written.findViewById(R.id.img_btn_answer).performClick();
		Intent picture = shadowOf(written).getNextStartedActivity();
		assertEquals(DownloadPictureActivity.class.getName(), picture.getComponent().getClassName());
		assertEquals("image/png", new URL(picture.getStringExtra("html")).openConnection().getContentType());
	}

	/** The wrong-question book of the archive's first course (maths), its catalog shown. */
	static CuotiWholeListActivity book(DangAnGuanActivity archive) throws Exception {
		archive.findViewById(R.id.btnWrongNote).performClick();
		waitFor(() -> shows(archive.getWindow().getDecorView(), "错题率"));
		archive.findViewById(R.id.btn_whole_list).performClick();
		CuotiWholeListActivity book = Robolectric.buildActivity(CuotiWholeListActivity.class, shadowOf(archive).getNextStartedActivity()).setup().get();
		ListView list = book.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return book;
	}

	@Test
	public void searchingMyWrongQuestionsThenAllQuestions() throws Exception {
		CuotiWholeListActivity book = book(archive());
		((EditText) book.findViewById(R.id.et_seek)).setText("正数");
		book.findViewById(R.id.btn_seek).performClick();
		Intent searchIntent = shadowOf(book).getNextStartedActivity();
		assertEquals(CuotiSearchActivity.class.getName(), searchIntent.getComponent().getClassName());
		CuotiSearchActivity search = Robolectric.buildActivity(CuotiSearchActivity.class, searchIntent).setup().get();
		ListView found = search.findViewById(R.id.listView);
		// of the wrong questions q1, q2, q7, q8 only q2 speaks of 正数
		waitFor(() -> found.getAdapter() != null);
		assertEquals("错题数：1", text(search, R.id.count));
		assertEquals("q2", text(row(found, 0), R.id.number));

		// 全部题目: q2 and q3 (0既不是正数也不是负数)
		Spinner mode = search.findViewById(R.id.cuoti_spinner);
		mode.getOnItemSelectedListener().onItemSelected(mode, null, 1, 1);
		search.findViewById(R.id.btn_seek).performClick();
		waitFor(() -> "错题数：2".equals(text(search, R.id.count)));
		assertEquals("错题数：2", text(search, R.id.count));
		assertEquals("q3", text(row(found, 1), R.id.number));
	}

	@Test
	public void aSubjectNotBoughtAsksToBuyAndKeepsTheShownFigures() throws Exception {
		DangAnGuanActivity archive = archive();
		archive.findViewById(R.id.btnTotalReportPhysical).performClick();
		assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您还没有购买该科目"));
		assertEquals("9", text(archive, R.id.tvX17));
		assertEquals("44.4%", text(archive, R.id.tvX19));
	}
}
