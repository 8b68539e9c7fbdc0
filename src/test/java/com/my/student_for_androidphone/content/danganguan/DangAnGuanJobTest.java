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
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.StandInTest;
import com.my.student_for_androidphone.content.activity.LoginActivity;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.activity.DangAnGuan.CuotiJiexiActivity;
import com.my.student_for_androidphone.content.activity.DangAnGuan.CuotiWholeListActivity;
import com.my.student_for_androidphone.content.activity.DangAnGuan.DangAnGuanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 档案馆 for a user the test makes paid (module 2 = role "f3"): the report, the wrong-question book, one explanation. */
@RunWith(RobolectricTestRunner.class)
public class DangAnGuanJobTest extends StandInTest {

	/** Test code only: student1 bought maths and may use the archives. */
	private static MainActivity paidMainScreen() throws Exception {
		JsonObject u = api.user("student1"), f3 = new JsonObject(), roles = new JsonObject();
		JsonArray bought = new JsonArray();
		bought.add("02");
		f3.addProperty("use", "1");
		roles.add("f3", f3);
		u.add("bought", bought);
		u.add("roles", roles);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.editUserName)).setText("student1");
		((EditText) login.findViewById(R.id.editPassword)).setText("123456");
		login.findViewById(R.id.btnLogin).performClick();
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		waitFor(() -> !"10000".equals(main.verificationUseful(2)));
		return main;
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** A list's row as its adapter draws it. */
	private static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	/** The archives opened from the main screen, once maths' figures show (9 answers, 4 right). */
	private static DangAnGuanActivity archive() throws Exception {
		MainActivity main = paidMainScreen();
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
