/*
 * Robolectric tests of the Chinese part of module 3, where the student marks their own typed
 * answers. exam() fills the static Const fields the exam screen reads and builds it directly.
 * answerPassage answers one passage's choice and typed blank, then submits. mark scores the typed
 * answer. From the report, plan() opens the plan screen. Its web pages are fetched again through
 * shown() and their demo.x('id') calls read out with call(), then made through the page's
 * JavaScript bridge from demo(). The tests cover a passed passage, self-scored writing, a failed
 * passage treated then strengthened, and an all-right round with the super prize.
 */
package com.my.student_for_androidphone.content.huiyiguan;

import static com.my.student_for_androidphone.content.huiyiguan.HuiYiGuanJobTest.claimSuperPrize;
import static com.my.student_for_androidphone.content.huiyiguan.HuiYiGuanJobTest.find;
import static com.my.student_for_androidphone.content.huiyiguan.HuiYiGuanJobTest.next;
import static com.my.student_for_androidphone.content.huiyiguan.HuiYiGuanJobTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.StandInTest;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.ChineseUpScoreActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.HuiYiGuanActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.InputAnswerActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.QianghuaQuestionActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.SuperPrizeActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.UpGradeContentActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.UpGradeTotalActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.UpScoreCheatsActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.YuWenPingFenActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.YuWenStartExamActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.ZhenduanReportActivity;
import com.my.student_for_androidphone.content.activity.LianGongFang.CheckYiWenActivity;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.view.CharpterLinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 慧医馆's Chinese for a user the test makes paid (Chinese bought, module 3 = role "f4"): exams marked by the student, the plan, the prize. */
@RunWith(RobolectricTestRunner.class)
public class HuiYiGuanChineseTest extends StandInTest {

	/** An exam of a section as the module screen hands it on. */
	private static YuWenStartExamActivity exam(String chapter, String section) {
		// The login is saved directly instead of going through the login screen. The Const fields
		// below must be set before setup(), since the exam reads them as it is created.
		saveLogin("1", "student1", "123456");
		Const.YUWEN_WHERE_FROM = "HYG";
		Const.HUIYIGUAN_CHARPTER_ID = chapter;
		Const.HUIYIGUAN_SECTION_ID = section;
		return Robolectric.buildActivity(YuWenStartExamActivity.class,
				new Intent().putExtra("activityName", "HuiYiGuanActivity")).setup().get();
	}

	/** Answers the passage on screen: its choice, its typed answer (through the input screen), then marks the typed one. */
	private static YuWenPingFenActivity answerPassage(YuWenStartExamActivity exam, int choice, String typed) throws Exception {
		// All the passage content is built into rlzhishidian after loading. The "all_blank" tag
		// marks it as ready.
		ViewGroup content = exam.findViewById(R.id.rlzhishidian);
		waitFor(() -> content.findViewWithTag("all_blank") != null);
		// The choice button with the given id sits inside the view tagged "mysingleparent".
		content.findViewWithTag("mysingleparent").findViewById(choice).performClick();
		content.findViewById(R.id.btnInputAnswer).performClick();
		// The input screen is started for a result; its intent is kept so the answer can be
		// delivered back to the exam.
		ShadowActivity.IntentForResult asked = shadowOf(exam).getNextStartedActivityForResult();
		shadowOf(exam).getNextStartedActivity(); // the same start, from the list of all
		InputAnswerActivity input = Robolectric.buildActivity(InputAnswerActivity.class, asked.intent).setup().get();
		((EditText) input.findViewById(R.id.et_answer)).setText(typed);
		input.findViewById(R.id.confirm).performClick();
		// receiveResult hands the input screen's result code and intent to the exam as the system
		// would on return. Without it the typed answer never reaches the passage.
		shadowOf(exam).receiveResult(asked.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
		ViewGroup passage = (ViewGroup) ((ViewGroup) content.findViewWithTag("all_blank")).getChildAt(0);
		// The submit button is the last child of the passage's first child.
		passage.getChildAt(passage.getChildCount() - 1).performClick(); // 提交
		return next(exam, YuWenPingFenActivity.class);
	}

	/** Gives the typed answer this many points and confirms the marking. */
	private static void mark(YuWenPingFenActivity marking, int points) {
		// Every RadioGroup under pingfenRL is visited, but only those with buttons are clicked.
		// The button at index points is taken: mark(marking, 5) clicks the sixth one. With the
		// choice right this makes 9/10, so the choice counts 4 and the typed answer up to 6.
		for (RadioGroup scores : find(marking.findViewById(R.id.pingfenRL), RadioGroup.class)) {
			if (scores.getChildCount() > 0) { // the typed answer's; the choice is marked by its key
				((RadioButton) scores.getChildAt(points)).performClick();
			}
		}
		// Confirming the marking starts the report or score screen that the callers build with
		// next.
		marking.findViewById(R.id.confirm_Pingfen).performClick();
	}

	private static String reportPage(ZhenduanReportActivity report) throws Exception {
		// The report's content is the page its web view last loaded, read through page().
		return page(shadowOf((WebView) report.findViewById(R.id.wbContent)).getLastLoadedUrl());
	}

	/** The page a web view of the plan shows, read from the stand-in as the setting school.api points it there. */
	private static String shown(WebView web) throws Exception {
		// Only the path and query of the loaded address are kept; the host is replaced by the
		// school.api system property.
		URI uri = URI.create(shadowOf(web).getLastLoadedUrl());
		return page(System.getProperty("school.api") + uri.getRawPath() + "?" + uri.getRawQuery());
	}

	private static String call(String page, String name) {
		// Finds the first call of the form demo.name('arg') and returns arg. For example,
		// "demo.zhiliao('cn-r1')" gives "cn-r1". The page is the failure message, so a missing
		// call prints what was shown.
		Matcher m = Pattern.compile("demo\\." + name + "\\('([^']*)'\\)").matcher(page);
		assertTrue(page, m.find());
		return m.group(1);
	}

	private static ActivityController<UpGradeTotalActivity> plan(ZhenduanReportActivity report) throws Exception {
		// The plan screen is started after the report's request completes, hence the wait for a
		// started intent.
		report.findViewById(R.id.btnGetUpGrade).performClick();
		waitFor(() -> shadowOf(report).peekNextStartedActivity() != null);
		// The controller is returned rather than the activity, so tests can later pause and resume
		// the plan and see it refreshed.
		return Robolectric.buildActivity(UpGradeTotalActivity.class, shadowOf(report).getNextStartedActivity()).setup();
	}

	private static UpGradeTotalActivity.JsBridge demo(UpGradeTotalActivity plan, int web) {
		// The bridge registered under the name "demo" is the object the pages' links call. Calling
		// it directly does what tapping such a link does.
		return (UpGradeTotalActivity.JsBridge) shadowOf((WebView) plan.findViewById(web)).getJavascriptInterface("demo");
	}

	@Test
	public void paidUserAnswersAPassageTypesAnAnswerMarksItAndSeesTheReport() throws Exception {
		// "07" is the Chinese course bought for this test.
		HuiYiGuanActivity module = HuiYiGuanJobTest.openModule("07");

		// the Chinese book's units; in the third, the section 《论语》十二章 and its exam
		ViewGroup units = module.findViewById(R.id.llCharpter);
		waitFor(() -> shows(units, "学习生活"));
		// The units are read from llCharpter once their names show. Tapping the unit's name opens
		// its section grid.
		CharpterLinearLayout unit = (CharpterLinearLayout) units.getChildAt(1);
		unit.getMllCharpterName().performClick();
		GridView sections = find(unit, GridView.class).get(0);
		waitFor(() -> sections.getChildAt(0) != null);
		// The section is chosen before the diagnosis is started; starting it then opens the exam
		// screen.
		sections.performItemClick(sections.getChildAt(0), 0, 0);
		module.findViewById(R.id.btnStartZhenduan).performClick();
		YuWenStartExamActivity exam = next(module, YuWenStartExamActivity.class);

		// the choice right (B), the typed answer given 5 of its 6 points: 9/10, passed
		YuWenPingFenActivity marking = answerPassage(exam, R.id.btnB, "别人不了解我，我不生气。");
		// The marking screen confirms the right choice and echoes the typed answer back for the
		// student to score.
		assertTrue(shows(marking.getWindow().getDecorView(), "你答对了"));
		assertTrue(shows(marking.getWindow().getDecorView(), "别人不了解我，我不生气。"));
		mark(marking, 5);
		String page = reportPage(next(marking, ZhenduanReportActivity.class));
		assertTrue(page, page.contains("文言文阅读</td><td>9/10</td><td>已掌握"));
	}

	@Test
	public void writingIsScoredByTheStudentAgainstTheReferenceAnswer() throws Exception {
		// Chapter "43001", section "4300101" hold a writing task, marked by the "XieZuoSubmit" tag
		// once loaded.
		YuWenStartExamActivity exam = exam("43001", "4300101");
		ViewGroup content = exam.findViewById(R.id.rlzhishidian);
		waitFor(() -> content.findViewWithTag("XieZuoSubmit") != null);
		content.findViewById(R.id.btn_PingFen_Self).performClick();
		((EditText) exam.findViewById(R.id.et_answer)).setText("生活处处有美，我爱生活。");
		exam.findViewById(R.id.confirm).performClick();
		// After the answer is confirmed, the reference answer is loaded into wbAnswer for the
		// student to compare against.
		assertTrue(page(shadowOf((WebView) exam.findViewById(R.id.wbAnswer)).getLastLoadedUrl()).contains("参考答案：中心明确"));
		((RadioButton) ((RadioGroup) exam.findViewById(R.id.rgPingFen)).getChildAt(7)).performClick();
		// Completing the grade goes straight to the report, without a separate marking screen.
		exam.findViewById(R.id.complete_grade).performClick();
		// 7 of 10 is below 80%: to be raised
		String page = reportPage(next(exam, ZhenduanReportActivity.class));
		assertTrue(page, page.contains("写作</td><td>7/10</td><td>待提高"));
	}

	@Test
	public void aWrongPassageIsTreatedWithItsTranslationThenStrengthenedWithAnother() throws Exception {
		// the choice wrong (A), the typed answer 3 of 6: 3/10
		YuWenPingFenActivity marking = answerPassage(exam("43003", "4300301"), R.id.btnA, "不生气");
		mark(marking, 3);
		// The plan is kept as a controller so it can be paused and resumed after each step.
		ActivityController<UpGradeTotalActivity> control = plan(next(marking, ZhenduanReportActivity.class));
		UpGradeTotalActivity plan = control.get();
		plan.findViewById(R.id.tvZhenduan).performClick();
		// The diagnosis tab shows the same 3/10 row as the report.
		assertTrue(shown(plan.findViewById(R.id.wbZhenDuan)).contains("文言文阅读</td><td>3/10</td><td>待提高"));

		// treatment: the passage and its translation (Chinese shows no symptom line)
		String todo = call(shown(plan.findViewById(R.id.wbZhiLiao)), "zhiliao");
		assertEquals("cn-r1", todo);
		// Making the treatment call opens the treatment screen for "cn-r1". Its left title names
		// the point being treated.
		demo(plan, R.id.wbZhiLiao).zhiliao(todo);
		UpGradeContentActivity treat = next(plan, UpGradeContentActivity.class);
		waitFor(() -> shows(treat.findViewById(R.id.tvLeftName), "文言文阅读"));
		treat.findViewById(R.id.btn_translation).performClick();
		CheckYiWenActivity translation = next(treat, CheckYiWenActivity.class);
		assertTrue(page(shadowOf((WebView) translation.findViewById(R.id.wbYiWen)).getLastLoadedUrl()).contains("学了又时常温习它"));
		// Marking it solved finishes the treatment screen. Pausing and resuming the plan then
		// brings the completion dialog.
		treat.findViewById(R.id.btnSolved).performClick();
		waitFor(treat::isFinishing);
		control.pause().resume();
		confirm("恭喜你完成治疗");

		// strengthening: another passage of the same point, marked; its scores, the points' answers and translation
		String qid = call(shown(plan.findViewById(R.id.wbTiSheng)), "qianghua");
		assertEquals("cn-r1", qid);
		// Strengthening uses the same id. The question screen then starts a further exam screen,
		// answered and marked in full (6 points).
		demo(plan, R.id.wbTiSheng).qianghua(qid);
		QianghuaQuestionActivity question = next(plan, QianghuaQuestionActivity.class);
		marking = answerPassage(next(question, YuWenStartExamActivity.class), R.id.btnB, "温故知新，常复习。");
		mark(marking, 6);
		ChineseUpScoreActivity scores = next(marking, ChineseUpScoreActivity.class);
		ListView rows = scores.findViewById(R.id.lv_read_report);
		// The score list is filled after loading; with everything right it shows 100%.
		waitFor(() -> rows.getChildCount() == 2);
		assertTrue(shows(rows, "100%"));
		// The second row's button opens the points' answers, and from there the translation of the
		// new passage.
		rows.getChildAt(1).findViewById(R.id.imgBtnCheckAnser).performClick();
		UpScoreCheatsActivity cheats = next(scores, UpScoreCheatsActivity.class);
		assertTrue(page(shadowOf((WebView) cheats.findViewById(R.id.wb_Content)).getLastLoadedUrl()).contains("常复习学过的知识"));
		cheats.findViewById(R.id.btn_translation).performClick();
		translation = next(cheats, CheckYiWenActivity.class);
		assertTrue(page(shadowOf((WebView) translation.findViewById(R.id.wbYiWen)).getLastLoadedUrl()).contains("温习旧知识"));
		// Resuming the plan after strengthening brings the all-done dialog.
		control.pause().resume();
		confirm("完成全部提升学习");
	}

	@Test
	public void allRightTheSuperPrizeIsGivenAndAWishGoesToTheParent() throws Exception {
		YuWenStartExamActivity exam = exam("43001", "4300101");
		ViewGroup content = exam.findViewById(R.id.rlzhishidian);
		waitFor(() -> content.findViewWithTag("XieZuoSubmit") != null);
		content.findViewById(R.id.btn_PingFen_Self).performClick();
		((EditText) exam.findViewById(R.id.et_answer)).setText("我爱生活。");
		exam.findViewById(R.id.confirm).performClick();
		((RadioButton) ((RadioGroup) exam.findViewById(R.id.rgPingFen)).getChildAt(9)).performClick();
		exam.findViewById(R.id.complete_grade).performClick();
		UpGradeTotalActivity plan = plan(next(exam, ZhenduanReportActivity.class)).get();
		confirm("恭喜你全部做对");

		// claimSuperPrize, shared with the other module tests, claims the prize from the plan with
		// this wish for the parent. Afterwards the prize button no longer takes clicks.
		SuperPrizeActivity prize = claimSuperPrize(plan, R.id.btnGetSuperPrize, "周末带我去科技馆");
		assertTrue(!prize.findViewById(R.id.btnPrize).isClickable());
	}
}
