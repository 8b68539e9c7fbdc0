package com.my.student_for_androidphone.content.huiyiguan;

import static com.my.student_for_androidphone.content.huiyiguan.HuiYiGuanEnglishTest.answerAll;
import static com.my.student_for_androidphone.content.huiyiguan.HuiYiGuanEnglishTest.applied;
import static com.my.student_for_androidphone.content.huiyiguan.HuiYiGuanEnglishTest.openEnglish;
import static com.my.student_for_androidphone.content.huiyiguan.HuiYiGuanEnglishTest.report;
import static com.my.student_for_androidphone.content.huiyiguan.HuiYiGuanJobTest.next;
import static com.my.student_for_androidphone.content.huiyiguan.HuiYiGuanJobTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.StandInTest;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.EnJieXiActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.EnTuiTiActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.EnUpgradeActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.EnYingYongActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.EnZhenduanReport;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.EnZhiShiActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.HuiYiGuanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 慧医馆's English round in the other order (语言应用 first), then the plan that treats its wrong answers (own stand-in). */
@RunWith(RobolectricTestRunner.class)
public class HuiYiGuanEnglishPlanTest extends StandInTest {

	@Test
	public void languageUseFirstThenKnowledgeThenTheWrongAnswersAreTreated() throws Exception {
		HuiYiGuanActivity module = openEnglish();
		module.findViewById(R.id.huiyiguan_yuyanyingyong).performClick();
		module.findViewById(R.id.btnStartZhenduanEN).performClick();
		// the passage's two sub-questions (both B) answered A: wrong
		EnZhenduanReport report = applied(next(module, EnYingYongActivity.class), R.id.btnA, "共 1 题，答对 0 题");
		assertEquals(View.VISIBLE, report.findViewById(R.id.btn_startzhishi).getVisibility());
		report.findViewById(R.id.btn_startzhishi).performClick();
		EnZhiShiActivity knowledge = next(report, EnZhiShiActivity.class);
		assertEquals(5, answerAll(knowledge, R.id.btnB));

		// both parts done: the plan lists the wrong answers (ev2 形容词, eg2 be动词, er1 阅读理解) to treat
		EnZhenduanReport done = report(knowledge, "共 5 题，答对 3 题");
		done.findViewById(R.id.btn_startzhiliao).performClick();
		EnUpgradeActivity plan = next(done, EnUpgradeActivity.class);
		WebView web = plan.findViewById(R.id.wv_en_report);
		String zhiliao = page(shadowOf(web).getLastLoadedUrl());
		assertTrue(zhiliao, zhiliao.contains("be动词：待完成 <a href=\"javascript:demo.tuiti('eg2,1')\">"));
		// eg2 treated with ez2, another be动词 question, answered right (A); then its analysis
		((EnUpgradeActivity.EnUpgradeWebBridge) shadowOf(web).getJavascriptInterface("demo")).tuiti("eg2,1");
		EnTuiTiActivity treat = next(plan, EnTuiTiActivity.class);
		ViewGroup box = treat.findViewById(R.id.rlzhishidian);
		waitFor(() -> box.findViewWithTag("mysingleparent") != null);
		box.findViewWithTag("mysingleparent").findViewById(R.id.btnA).performClick();
		next(treat, EnJieXiActivity.class);
		assertTrue(page(shadowOf(web).getLastLoadedUrl()).contains("be动词：已完成"));
	}
}
