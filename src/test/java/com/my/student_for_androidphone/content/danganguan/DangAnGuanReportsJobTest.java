/*
 * Checks the report tabs of 档案馆 on a 360×640 dp screen, with native graphics so that text is
 * measured as drawn. Each test starts from DangAnGuanJobTest.archive(), the paid maths archive of
 * student1. firstRow taps a tab and waits for its list to fill. report follows a row to
 * DangAnGuanReportActivity, waits for its WebView's URL, and downloads that URL so the test can
 * check the page's text. pkTaskReportShowsTheRanksAndTheTimeRanking opens RenWuTaPkReportActivity
 * instead and reads its rank popup.
 */
package com.my.student_for_androidphone.content.danganguan;

import static com.my.student_for_androidphone.content.danganguan.DangAnGuanJobTest.archive;
import static com.my.student_for_androidphone.content.danganguan.DangAnGuanJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.StandInTest;
import com.my.student_for_androidphone.content.activity.DangAnGuan.DangAnGuanActivity;
import com.my.student_for_androidphone.content.activity.DangAnGuan.DangAnGuanReportActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.UpGradeTotalActivity;
import com.my.student_for_androidphone.content.activity.RenWuTa.RenWuTaPkReportActivity;
import com.my.student_for_androidphone.content.dto.RenWuRankItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** 档案馆's report tabs on a phone's screen: 提升 (the diagnoses' treatment), 诊断报告 and 任务报告, each report opened. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
public class DangAnGuanReportsJobTest extends StandInTest {

	/** Row i of a pull-to-refresh list, its header left out. */
	private static View row(ListView list, int i) {
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// This returns null when the list has i or fewer rows, so waitFor can poll for row i.
		return rows.getCount() > i ? rows.getView(i, null, list) : null;
	}

	/** The tab tapped, its first row once shown. */
	private static View firstRow(DangAnGuanActivity archive, int tab, int list) throws Exception {
		// The tab is tapped with StandInTest's touch rather than performClick.
		touch(archive.findViewById(tab));
		ListView rows = archive.findViewById(list);
		waitFor(() -> row(rows, 0) != null);
		return row(rows, 0);
	}

	/** The report screen a row opens, once its page is loaded: that page's text. */
	private static String report(DangAnGuanActivity archive, View row) throws Exception {
		row.performClick();
		// getNextStartedActivity takes the intent off the queue, so each row click is read once.
		Intent next = shadowOf(archive).getNextStartedActivity();
		assertEquals(DangAnGuanReportActivity.class.getName(), next.getComponent().getClassName());
		DangAnGuanReportActivity report = Robolectric.buildActivity(DangAnGuanReportActivity.class, next).setup().get();
		WebView page = (WebView) report.getMyBaseView().getChildAt(0);
		waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
		// Robolectric's WebView records the URL but does not render it, so the page is fetched
		// directly and read as UTF-8.
		try (InputStream in = new URL(shadowOf(page).getLastLoadedUrl()).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void upgradeTabShowsTheTreatmentProgressAndOpensItsReport() throws Exception {
		// diagnosis d1 found k1 and k3 wrong; the treatment cured k1 since
		View row = firstRow(archive(), R.id.btnUpGrade, R.id.xlvUpGrade);
		assertEquals("第一章 有理数", text(row, R.id.tvCharpterName));
		assertEquals("知识点：正数和负数的意义", text(row, R.id.tvSectionName));
		// Two points were found wrong and one of them (k1) is cured since, so 1 of 2 gives 50%.
		assertEquals("50%", text(row, R.id.tvJindu));
		row.performClick();
		// The row was inflated with the archive as its context, so the cast recovers the activity
		// that started the next screen.
		Intent next = shadowOf((DangAnGuanActivity) row.getContext()).getNextStartedActivity();
		assertEquals(UpGradeTotalActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("d1", next.getStringExtra("did"));
	}

	@Test
	public void diagnosisTabOpensTheDiagnosisReport() throws Exception {
		DangAnGuanActivity archive = archive();
		View row = firstRow(archive, R.id.btnZhenDuanReport, R.id.xlvZhenDuan);
		assertEquals("知识点：正数和负数的意义,0的意义,正数的识别", text(row, R.id.tvSectionName));
		assertEquals("会意馆", text(row, R.id.tvMoKuaiName));
		String page = report(archive, row);
		// The page reports each knowledge point as right over asked, for diagnosis and for
		// treatment.
		assertTrue(page, page.contains("正数和负数的意义：诊断 1/2，治疗 1/1"));
		assertTrue(page, page.contains("正数的识别：诊断 0/1，治疗 0/1"));
	}

	@Test
	public void taskReportTabOpensAFinishedTasksReport() throws Exception {
		DangAnGuanActivity archive = archive();
		View row = firstRow(archive, R.id.btnTaskReport, R.id.xlvTaskReport);
		assertEquals("数学", text(archive, R.id.btn_task_report1));
		assertEquals("有理数练习", text(row, R.id.tv_task_name));
		assertEquals("练习", text(row, R.id.tvMoKuaiName));
		String page = report(archive, row);
		// Both texts are checked in one condition, and the message shows the whole page if it
		// fails.
		assertTrue(page, page.contains("有理数练习") && page.contains("共 1 题，答对 1 题"));
	}

	@Test
	public void pkTaskReportShowsTheRanksAndTheTimeRanking() throws Exception {
		// PK pk520: student1 (明明) 2 right in 60 s, student2 (小红) 1 right in 40 s
		DangAnGuanActivity archive = archive();
		// firstRow is called only to open the tab and wait for the rows; the PK task is row 1.
		firstRow(archive, R.id.btnTaskReport, R.id.xlvTaskReport);
		View row = row(archive.findViewById(R.id.xlvTaskReport), 1);
		assertEquals("竞技任务", text(row, R.id.tvMoKuaiName));
		row.performClick();
		Intent next = shadowOf(archive).getNextStartedActivity();
		assertEquals(RenWuTaPkReportActivity.class.getName(), next.getComponent().getClassName());
		RenWuTaPkReportActivity report = Robolectric.buildActivity(RenWuTaPkReportActivity.class, next).setup().get();
		waitFor(() -> !text(report, R.id.tv_right_num).isEmpty());
		// student1 ranks first by right answers (2 against 1) but second by time (60 s against 40
		// s).
		assertEquals("第1名", text(report, R.id.tv_right_num));
		assertEquals("第2名", text(report, R.id.tv_time));
		assertEquals("分豆币*30", text(report, R.id.tv_jiangli));
		report.findViewById(R.id.btn_time).performClick();
		// The popup is not attached to the activity's views, so it is found through the
		// application's latest popup window.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		ListView ranks = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_paiming);
		// The time ranking orders by time: 小红 (40 s) first, then 明明 (60 s).
		assertEquals("小红", ((RenWuRankItem) ranks.getItemAtPosition(0)).getNick());
		assertEquals("60秒", ((RenWuRankItem) ranks.getItemAtPosition(1)).getRate());
	}
}
