package com.my.student_for_androidphone.content.huiyiguan;

import static com.my.student_for_androidphone.content.huiyiguan.HuiYiGuanJobTest.answerB;
import static com.my.student_for_androidphone.content.huiyiguan.HuiYiGuanJobTest.next;
import static com.my.student_for_androidphone.content.huiyiguan.HuiYiGuanJobTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.StandInTest;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.QianghuaAnswerActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.QianghuaQuestionActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.SuperPrizeActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.UpGradeContentActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.UpGradeTotalActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.ZhenduanReportActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.ZhishidianActivity;
import com.my.student_for_androidphone.content.util.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 慧医馆's plan to raise the score after a diagnosis: each wrong answer treated, then strengthened, each step rewarded once. */
@RunWith(RobolectricTestRunner.class)
public class HuiYiGuanUpgradeTest extends StandInTest {

	/** The page a web view of the plan shows, read from the stand-in as the setting school.api points it there. */
	private static String shown(WebView web) throws Exception {
		URI uri = URI.create(shadowOf(web).getLastLoadedUrl());
		return page(System.getProperty("school.api") + uri.getRawPath() + "?" + uri.getRawQuery());
	}

	/** The argument of the page's call demo.NAME('...'), its link. */
	private static String call(String page, String name) {
		Matcher m = Pattern.compile("demo\\." + name + "\\('([^']*)'\\)").matcher(page);
		assertTrue(page, m.find());
		return m.group(1);
	}

	private static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> type) throws Exception {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Strengthens one wrong answer from the plan's page, answering with the given button; returns the verdict shown. */
	private static String strengthen(UpGradeTotalActivity plan, String qid, int button) throws Exception {
		((UpGradeTotalActivity.JsBridge) shadowOf((WebView) plan.findViewById(R.id.wbTiSheng)).getJavascriptInterface("demo")).qianghua(qid);
		QianghuaQuestionActivity question = opened(plan, QianghuaQuestionActivity.class).get();
		ViewGroup box = question.findViewById(R.id.rlzhishidian);
		waitFor(() -> box.findViewWithTag("mysingleparent") != null);
		box.findViewWithTag("mysingleparent").findViewById(button).performClick();
		QianghuaAnswerActivity answer = opened(question, QianghuaAnswerActivity.class).get();
		return ((TextView) answer.findViewById(R.id.tvTrueOrFalse)).getText().toString();
	}

	@Test
	public void wrongAnswersAreTreatedThenStrengthenedAndEachStepIsRewardedOnce() throws Exception {
		saveLogin("1", "student1", "123456");
		// a diagnosis of 1.1's knowledge points, every answer "B": 正数和负数的意义 h2 and 相反意义的量 h4 wrong
		Const.CURRENT_SOURCE = Const.SOURCE_ZHISHIDIAN;
		Const.HUIYIGUAN_SUBJECT = "02";
		Const.HUIYIGUAN_BOOKID = "202";
		Const.HUIYIGUAN_CHARPTER_ID = "20201";
		Const.HUIYIGUAN_SECTION_ID = "2020101";
		Const.HUIYIGUAN_ORDER_ID = "n1,n2";
		ZhishidianActivity test = Robolectric.buildActivity(ZhishidianActivity.class).setup().get();
		assertEquals(4, answerB(test));
		ZhenduanReportActivity report = next(test, ZhenduanReportActivity.class);
		report.findViewById(R.id.btnGetUpGrade).performClick();
		ActivityController<UpGradeTotalActivity> control = opened(report, UpGradeTotalActivity.class);
		UpGradeTotalActivity plan = control.get();

		// treatment: the page's link hands both wrong answers to the treatment screen, one after the other
		String todo = call(shown(plan.findViewById(R.id.wbZhiLiao)), "zhiliao");
		assertEquals("h2,h4", todo);
		((UpGradeTotalActivity.JsBridge) shadowOf((WebView) plan.findViewById(R.id.wbZhiLiao)).getJavascriptInterface("demo")).zhiliao(todo);
		UpGradeContentActivity treat = opened(plan, UpGradeContentActivity.class).get();
		waitFor(() -> shows(treat.findViewById(R.id.tvLeftName), "正数和负数的意义"));
		assertTrue(shows(treat.findViewById(R.id.tvType), "你的答案：B，正确答案：C"));
		treat.findViewById(R.id.btnSolved).performClick();
		waitFor(() -> shows(treat.findViewById(R.id.tvCount), "第2题"));
		assertTrue(shows(treat.findViewById(R.id.tvLeftName), "相反意义的量"));
		treat.findViewById(R.id.btnUnSolve).performClick();
		waitFor(treat::isFinishing);
		control.pause().resume();
		confirm("恭喜你完成治疗");
		assertEquals("105", api.user("student1").get("fendoubi").getAsString());

		// strengthening: a question again for each wrong answer, its verdict shown; once both are done, the last reward
		WebView tisheng = plan.findViewById(R.id.wbTiSheng);
		String first = call(shown(tisheng), "qianghua");
		assertEquals("h2", first);
		assertEquals("回答正确", strengthen(plan, first, R.id.btnC));
		control.pause().resume();
		assertEquals("h4", call(shown(tisheng), "qianghua"));
		assertEquals("回答错误", strengthen(plan, "h4", R.id.btnB));
		control.pause().resume();
		confirm("完成全部提升学习");
		assertEquals("110", api.user("student1").get("fendoubi").getAsString());

		// all done: the super prize of this diagnosis, given once
		plan.findViewById(R.id.btnGetSuperPrize).performClick();
		SuperPrizeActivity prize = opened(plan, SuperPrizeActivity.class).get();
		prize.findViewById(R.id.btnPrize).performClick();
		waitFor(() -> "领取成功,分豆币+50,慧学星+1。".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("160", api.user("student1").get("fendoubi").getAsString());
		prize.findViewById(R.id.btnPrize).performClick();
		waitFor(() -> "已经任性过了，不能再任性了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("160", api.user("student1").get("fendoubi").getAsString());
	}
}
