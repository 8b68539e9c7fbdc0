package com.my.student_for_androidphone.content.znjf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.zxing.client.android.CamreaActivity;
import com.my.student_for_androidphone.content.StandInTest;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.activity.ZhiNengJiaoFu.ManualReport;
import com.my.student_for_androidphone.content.activity.ZhiNengJiaoFu.WisdomActivity;
import com.my.student_for_androidphone.content.znjfview.ZNJFSingleFill;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** QR smart tutoring: scan a book's catalog code, answer a question of its examples, see the report. */
@RunWith(RobolectricTestRunner.class)
public class QrTutoringJobTest extends StandInTest {
	private static final String CODE = "https://sos.studycloud.example/api/book/catalog_detail?id=2020101&from=1";

	private static MainActivity loggedInMain() {
		saveLogin("1", "student1", "123456");
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** What the main screen opens for a scanned text. */
	private static Intent scan(MainActivity main, String text) {
		main.findViewById(R.id.btnCamera).performClick();
		ShadowActivity.IntentForResult scanner = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(CamreaActivity.class.getName(), scanner.intent.getComponent().getClassName());
		shadowOf(main).clearNextStartedActivities();
		shadowOf(main).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("result", text));
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void scanAnswerAndReport() throws Exception {
		Intent open = scan(loggedInMain(), CODE);
		assertEquals(WisdomActivity.class.getName(), open.getComponent().getClassName());
		WisdomActivity wisdom = Robolectric.buildActivity(WisdomActivity.class, open).setup().get();
		waitFor(() -> wisdom.zhiNengjiaofuDto != null);
		assertEquals("1.1 正数和负数", wisdom.zhiNengjiaofuDto.getCatalogName());

		wisdom.findViewById(R.id.liti).performClick();
		ViewGroup objects = (ViewGroup) wisdom.findViewById(R.id.ll_liti).findViewById(R.id.ll_object);
		ZNJFSingleFill first = (ZNJFSingleFill) objects.getChildAt(0);
		first.findViewById(R.id.btnB).performClick();
		assertEquals("正确", ((TextView) first.findViewById(R.id.tv_csjg2)).getText().toString());
		wisdom.findViewById(R.id.btn_commit_answer).performClick();
		waitFor(() -> shadowOf(wisdom).peekNextStartedActivity() != null);
		Intent report = shadowOf(wisdom).getNextStartedActivity();
		assertNotNull(report);
		assertEquals(ManualReport.class.getName(), report.getComponent().getClassName());
		assertTrue(report.getStringExtra("html"), report.getStringExtra("html").contains("total=1&right=1"));
		ManualReport shown = Robolectric.buildActivity(ManualReport.class, report).setup().get();
		assertEquals("例题与习题", ((TextView) shown.findViewById(R.id.report_iv_title)).getText().toString());
		assertEquals(report.getStringExtra("html"), shadowOf((WebView) shown.findViewById(R.id.report_manual)).getLastLoadedUrl());
	}

	@Test
	public void foreignCodeAndUnknownCatalog() throws Exception {
		MainActivity main = loggedInMain();
		assertNull(scan(main, "https://api.student-app.example/znjf_dev01/v2/znjf/getCatalog.php?id=2020101&from=1"));
		assertEquals("二维码不合法", ShadowToast.getTextOfLatestToast());

		Intent open = scan(main, CODE.replace("2020101", "9999999"));
		WisdomActivity wisdom = Robolectric.buildActivity(WisdomActivity.class, open).setup().get();
		waitFor(wisdom::isFinishing);
		assertTrue(wisdom.isFinishing());
		assertEquals("未找到对应的目录", ShadowToast.getTextOfLatestToast());
	}
}
