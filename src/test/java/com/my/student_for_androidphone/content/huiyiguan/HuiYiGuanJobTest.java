package com.my.student_for_androidphone.content.huiyiguan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.StandInTest;
import com.my.student_for_androidphone.content.activity.LoginActivity;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.HuiYiGuanActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.SuperPrizeActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.ZhenduanReportActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.ZhishidianActivity;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.view.CharpterLinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 慧医馆 for a user the test makes paid (maths bought, module 3 = role "f4"): a section's knowledge points diagnosed. */
@RunWith(RobolectricTestRunner.class)
public class HuiYiGuanJobTest extends StandInTest {

	static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(type.getSimpleName() + " did not open", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Test code only: student1 bought the course and may use 慧医馆 without limit; logs in and opens it from the main screen. */
	static HuiYiGuanActivity openModule(String course) throws Exception {
		makePaid("student1", "f4", course);
		LoginActivity login = logIn("student1", "123456");
		MainActivity main = next(login, MainActivity.class);
		waitFor(() -> !"10000".equals(main.verificationUseful(3)));
		main.findViewById(R.id.btnHuiYiGuan).performClick();
		return next(main, HuiYiGuanActivity.class);
	}

	/** The super prize of a finished plan claimed from its button (分豆 +50 to student1), then a wish sent to the parents. */
	static SuperPrizeActivity claimSuperPrize(Activity plan, int button, String wish) throws Exception {
		int before = api.user("student1").get("fendoubi").getAsInt();
		plan.findViewById(button).performClick();
		SuperPrizeActivity prize = next(plan, SuperPrizeActivity.class);
		prize.findViewById(R.id.btnPrize).performClick();
		waitFor(() -> "领取成功,分豆币+50,慧学星+1。".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("领取成功,分豆币+50,慧学星+1。", ShadowToast.getTextOfLatestToast());
		assertEquals(before + 50, api.user("student1").get("fendoubi").getAsInt());
		((EditText) prize.findViewById(R.id.editSend)).setText(wish);
		prize.findViewById(R.id.btnZou).performClick();
		waitFor(() -> "已发送给家长".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("已发送给家长", ShadowToast.getTextOfLatestToast());
		return prize;
	}

	/** Answers "B" to every question the diagnosis asks until the report opens; returns how many were answered. */
	static int answerB(ZhishidianActivity test) throws Exception {
		ViewGroup box = test.findViewById(R.id.rlzhishidian);
		View shown = null;
		int answered = 0;
		while (answered < 10) {
			View last = shown;
			waitFor(() -> shadowOf(test).peekNextStartedActivity() != null
					|| box.findViewWithTag("mysingleparent") != null && box.findViewWithTag("mysingleparent") != last);
			if (shadowOf(test).peekNextStartedActivity() != null) {
				break;
			}
			shown = box.findViewWithTag("mysingleparent");
			Thread.sleep(1100); // past the screen's guard against fast clicks (1 s, on the system clock)
			shown.findViewById(R.id.btnB).performClick();
			answered++;
		}
		return answered;
	}

	static String page(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void paidUserDiagnosesTheKnowledgePointsOfASectionAndSeesTheReport() throws Exception {
		HuiYiGuanActivity module = openModule("02"); // maths

		// knowledge-point diagnosis: the chapters of the chosen maths book, a section's knowledge points to tick
		module.findViewById(R.id.btnZhishidian).performClick();
		View screen = module.getWindow().getDecorView();
		waitFor(() -> shows(screen, "有理数"));
		GridView sections = find(screen, GridView.class).get(0);
		sections.performItemClick(sections.getChildAt(0), 0, 0);
		assertTrue(shows(module.findViewById(R.id.llOrder), "正数和负数的意义"));
		assertTrue(shows(module.findViewById(R.id.llOrder), "相反意义的量"));
		module.findViewById(R.id.btnStartZhenduan).performClick();

		// every question answered "B": wrong, right, right, wrong as the difficulty follows the answers
		ZhishidianActivity test = next(module, ZhishidianActivity.class);
		assertEquals(4, answerB(test));
		ZhenduanReportActivity report = next(test, ZhenduanReportActivity.class);
		assertTrue(shows(report.getWindow().getDecorView(), "知识点报告"));
		String page = page(shadowOf((WebView) report.findViewById(R.id.wbContent)).getLastLoadedUrl());
		assertTrue(page, page.contains("共 4 题，答对 2 题"));
		assertTrue(page, page.contains("正数和负数的意义</td><td>1/2"));
		// the time of the whole test, four answers at least 1.1 s apart
		Matcher time = Pattern.compile("用时 (\\d+) 秒").matcher(page);
		assertTrue(page, time.find() && Integer.parseInt(time.group(1)) >= 4);
	}

	@Test
	public void paidUserDiagnosesTheChosenExamPointsOfAChapter() throws Exception {
		HuiYiGuanActivity module = openModule("02"); // maths
		// 考点: a chapter's sections are its exam points, all ticked; 1.2 is unticked, so 1.1's questions alone are asked
		module.findViewById(R.id.btnKaodian).performClick();
		ViewGroup chapters = module.findViewById(R.id.llCharpter);
		waitFor(() -> shows(chapters, "有理数"));
		((CharpterLinearLayout) chapters.getChildAt(0)).getMllCharpterName().performClick();
		List<CheckBox> points = find(module.findViewById(R.id.llOrder), CheckBox.class);
		assertEquals(2, points.size());
		assertEquals("1.2 有理数", points.get(1).getText().toString());
		points.get(1).setChecked(false);
		module.findViewById(R.id.btnStartZhenduan).performClick();

		ZhishidianActivity test = next(module, ZhishidianActivity.class);
		assertEquals(4, answerB(test));
		ZhenduanReportActivity report = next(test, ZhenduanReportActivity.class);
		assertTrue(shows(report.getWindow().getDecorView(), "考点报告"));
		String page = page(shadowOf((WebView) report.findViewById(R.id.wbContent)).getLastLoadedUrl());
		assertTrue(page, page.contains("考点诊断报告"));
		assertTrue(page, page.contains("共 4 题，答对 2 题"));
	}

	@Test
	public void knowledgePointsWithoutQuestionsEndTheDiagnosisWithANotice() throws Exception {
		saveLogin("1", "student1", "123456");
		// as the module screen hands them on: 2.1 整式, its knowledge point 多项式 (no diagnosis questions yet)
		Const.CURRENT_SOURCE = Const.SOURCE_ZHISHIDIAN;
		Const.HUIYIGUAN_SUBJECT = "02";
		Const.HUIYIGUAN_BOOKID = "202";
		Const.HUIYIGUAN_CHARPTER_ID = "20202";
		Const.HUIYIGUAN_SECTION_ID = "2020201";
		Const.HUIYIGUAN_ORDER_ID = "k2012";
		ZhishidianActivity test = Robolectric.buildActivity(ZhishidianActivity.class).setup().get();
		confirm("未搜索到相关习题");
		assertTrue(test.isFinishing());
	}

	static <V extends View> List<V> find(View v, Class<V> type) {
		List<V> found = new ArrayList<>();
		if (type.isInstance(v)) {
			found.add(type.cast(v));
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				found.addAll(find(((ViewGroup) v).getChildAt(i), type));
			}
		}
		return found;
	}
}
