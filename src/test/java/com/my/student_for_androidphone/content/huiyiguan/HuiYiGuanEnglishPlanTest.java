package com.my.student_for_androidphone.content.huiyiguan;

import static com.my.student_for_androidphone.content.huiyiguan.HuiYiGuanEnglishTest.answerAll;
import static com.my.student_for_androidphone.content.huiyiguan.HuiYiGuanEnglishTest.answerPassage;
import static com.my.student_for_androidphone.content.huiyiguan.HuiYiGuanEnglishTest.applied;
import static com.my.student_for_androidphone.content.huiyiguan.HuiYiGuanEnglishTest.openEnglish;
import static com.my.student_for_androidphone.content.huiyiguan.HuiYiGuanEnglishTest.report;
import static com.my.student_for_androidphone.content.huiyiguan.HuiYiGuanJobTest.claimSuperPrize;
import static com.my.student_for_androidphone.content.huiyiguan.HuiYiGuanJobTest.next;
import static com.my.student_for_androidphone.content.huiyiguan.HuiYiGuanJobTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.StandInTest;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.EnJieXiActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.EnTuiTiActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.EnUpgradeActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.EnXueBaActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.EnYingYongActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.EnZhenduanReport;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.EnZhiShiActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.HuiYiGuanActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.SuperPrizeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** 慧医馆's English round and the plan that treats (then strengthens) its wrong answers, and its super prize (own stand-in), on a phone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HuiYiGuanEnglishPlanTest extends StandInTest {

	@Test
	public void languageUseFirstThenKnowledgeThenTheWrongAnswersAreTreatedAndStrengthenedForTheSuperPrize() throws Exception {
		HuiYiGuanActivity module = openEnglish();
		module.findViewById(R.id.huiyiguan_yuyanyingyong).performClick();
		module.findViewById(R.id.btnStartZhenduanEN).performClick();
		// the passage's sub-questions all answered wrong
		EnZhenduanReport report = applied(next(module, EnYingYongActivity.class), false, "共 1 题，答对 0 题");
		assertEquals(View.VISIBLE, report.findViewById(R.id.btn_startzhishi).getVisibility());
		report.findViewById(R.id.btn_startzhishi).performClick();
		EnZhiShiActivity knowledge = next(report, EnZhiShiActivity.class);
		assertEquals(5, answerAll(knowledge, R.id.btnB));

		// both parts done: the plan lists the wrong answers (er1 阅读理解, ev2 形容词, eg2 be动词) to treat
		EnZhenduanReport done = report(knowledge, "共 5 题，答对 3 题");
		done.findViewById(R.id.btn_startzhiliao).performClick();
		waitFor(() -> shadowOf(done).peekNextStartedActivity() != null);
		ActivityController<EnUpgradeActivity> control = Robolectric.buildActivity(EnUpgradeActivity.class, shadowOf(done).getNextStartedActivity()).setup();
		EnUpgradeActivity plan = control.get();
		WebView web = plan.findViewById(R.id.wv_en_report);
		String zhiliao = page(shadowOf(web).getLastLoadedUrl());
		assertTrue(zhiliao, zhiliao.contains("be动词：待完成 <a href=\"javascript:demo.tuiti('eg2,1')\">"));
		// eg2 treated with ez2, another be动词 question, answered right (A); then its analysis; ev2 (A) with itself
		EnUpgradeActivity.EnUpgradeWebBridge treat = (EnUpgradeActivity.EnUpgradeWebBridge) shadowOf(web).getJavascriptInterface("demo");
		retry(plan, () -> treat.tuiti("eg2,1"));
		assertTrue(page(shadowOf(web).getLastLoadedUrl()).contains("be动词：已完成"));
		retry(plan, () -> treat.tuiti("ev2,1"));
		// the passage treated with itself, its sub-questions all answered right
		retry(plan, () -> treat.tuiti("er1,13"));
		assertTrue(page(shadowOf(web).getLastLoadedUrl()).contains("阅读理解：已完成"));

		// both treated: the 学霸专属 page strengthens them the same way, then the super prize is given once
		control.pause().resume();
		waitFor(() -> plan.findViewById(R.id.btn_xueba).isEnabled());
		plan.findViewById(R.id.btn_xueba).performClick();
		EnXueBaActivity xueba = next(plan, EnXueBaActivity.class);
		EnXueBaActivity.EnXueBaWebBridge strengthen = (EnXueBaActivity.EnXueBaWebBridge) shadowOf((WebView) xueba.findViewById(R.id.xueba_wbContent)).getJavascriptInterface("demo");
		retry(xueba, () -> strengthen.tuiti("eg2,1"));
		retry(xueba, () -> strengthen.tuiti("ev2,1"));
		retry(xueba, () -> strengthen.tuiti("er1,13"));
		int before = api.user("student1").get("fendoubi").getAsInt();
		claimSuperPrize(xueba, R.id.btn_superAward, "周末去图书馆");
		// claimed again from a new prize screen: refused
		xueba.findViewById(R.id.btn_superAward).performClick();
		next(xueba, SuperPrizeActivity.class).findViewById(R.id.btnPrize).performClick();
		waitFor(() -> "已经任性过了，不能再任性了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("已经任性过了，不能再任性了", ShadowToast.getTextOfLatestToast());
		assertEquals(before + 50, api.user("student1").get("fendoubi").getAsInt());
	}

	/**
	 * A wrong answer treated (strengthened) through its page's call: the question shown answered A (a passage's
	 * sub-questions right), then its analysis.
	 */
	private static void retry(Activity from, Runnable call) throws Exception {
		call.run();
		EnTuiTiActivity treat = next(from, EnTuiTiActivity.class);
		ViewGroup box = treat.findViewById(R.id.rlzhishidian);
		waitFor(() -> box.findViewWithTag("mysingleparent") != null || box.findViewWithTag("all_blank") != null);
		if (box.findViewWithTag("all_blank") != null) {
			answerPassage(box, true);
		} else {
			box.findViewWithTag("mysingleparent").findViewById(R.id.btnA).performClick();
		}
		next(treat, EnJieXiActivity.class);
	}
}
