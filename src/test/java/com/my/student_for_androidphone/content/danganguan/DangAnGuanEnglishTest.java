/*
 * Runs a full English diagnosis round through raw HTTP posts to the server named by the school.api
 * property, then opens 档案馆 and checks that the round appears in the English lists of 提升 and 诊断报告.
 * post sends a form and parses the JSON reply, and answers builds the URL-encoded answer list. row
 * reads the first data row of a list wrapped with a header. The lists are loaded from the server,
 * so they show the round only because the posts finish first.
 */
package com.my.student_for_androidphone.content.danganguan;

import static com.my.student_for_androidphone.content.danganguan.DangAnGuanJobTest.paidMainScreen;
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

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.StandInTest;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.activity.DangAnGuan.DangAnGuanActivity;
import com.my.student_for_androidphone.content.activity.DangAnGuan.DangAnGuanReportActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.EnUpgradeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** 档案馆's 提升 and 诊断报告 tabs for English: the rounds diagnosed in 慧医馆, each opening its plan to raise the score and its report. */
@RunWith(RobolectricTestRunner.class)
public class DangAnGuanEnglishTest extends StandInTest {

	/** A form posted to the stand-in as the English diagnosis screens post it; its JSON reply. */
	private static JsonObject post(String route, String form) throws Exception {
		// If school.api is unset, the URL starts with "null" and has no protocol, so new URL
		// throws MalformedURLException.
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("school.api") + "/app_dev01/v2/" + route).openConnection();
		// Asking for output makes HttpURLConnection send a POST instead of its default GET.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			// The form is written as given, so callers must URL-encode the values; answers does
			// this for the list.
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		// getAsJsonObject throws IllegalStateException if the reply is not a JSON object.
		return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
	}

	/**
	 * ("ev1", "B", "ev2", "B") becomes
	 * [{"exerciseId":"ev1","answer":"B"},{"exerciseId":"ev2","answer":"B"}] before it is
	 * URL-encoded; the comma is left out only before the first pair.
	 */
	private static String answers(String... idAndAnswer) {
		StringBuilder list = new StringBuilder("[");
		for (int i = 0; i < idAndAnswer.length; i += 2) {
			list.append(i == 0 ? "" : ",").append("{\"exerciseId\":\"").append(idAndAnswer[i]).append("\",\"answer\":\"").append(idAndAnswer[i + 1]).append("\"}");
		}
		return URLEncoder.encode(list + "]", StandardCharsets.UTF_8);
	}

	private static View row(ListView list) {
		// Unwrapping the HeaderViewListAdapter skips the list's header, so index 0 is the first
		// data row. The cast fails if the adapter is not wrapped.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// This returns null while the list is empty, which lets waitFor poll it.
		return rows.getCount() > 0 ? rows.getView(0, null, list) : null;
	}

	@Test
	public void englishRoundsAreListedWithTheirProgressAndOpenTheirPlan() throws Exception {
		// student1's round of unit 9002, every answer "B": 词汇 ev2 and 语法 eg2 wrong, the passage right
		String user = "userID=1&zhangID=9002&zhenduanid=";
		// user ends with "zhenduanid=", so appending did completes the parameter for every later
		// post.
		String did = post("yiguan/yuyanzhishiZhenduan.php", user + "&type=1").get("zhenduanid").getAsString();
		post("english/sendZhenduanDetail.php", user + did + "&list=" + answers("ev1", "B", "ev2", "B"));
		String last = "";
		// type=2 answers the previous question with B, starting with an empty lastQid. Each
		// reply's data id becomes the next lastQid, and the loop ends at the first reply without
		// "data".
		for (JsonObject r; (r = post("yiguan/yuyanzhishiZhenduan.php", user + did + "&type=2&last_answer=B&lastQid=" + last)).has("data"); ) {
			last = r.getAsJsonObject("data").get("id").getAsString();
		}
		assertEquals("2", post("yiguan/yuyanzhishiZhenduan.php", user + did + "&type=3").get("state").getAsString());
		// type=4 without lastQid returns the first question of part two.
		assertEquals("er1", post("english/startPart2.php", user + did + "&type=4").getAsJsonObject("data").get("id").getAsString());
		// The answers for er1's four sub-questions; the last one is multiple choice, "A,C".
		post("english/startPart2.php", user + did + "&type=4&lastQid=er1&list=" + answers("er1-1", "B", "er1-2", "B", "er1-3", "1", "er1-4", "A,C"));
		assertEquals("2", post("english/startPart2.php", user + did + "&type=5").get("state").getAsString());

		// the archives for a user the test makes paid for maths and English (档案馆 = role "f3")
		MainActivity main = paidMainScreen("student1", "123456", "02", "01");
		main.findViewById(R.id.btnDangAnGuan).performClick();
		DangAnGuanActivity archive = Robolectric.buildActivity(DangAnGuanActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		archive.findViewById(R.id.btnUpGrade).performClick();
		archive.findViewById(R.id.btnUpGradeEnglish).performClick();
		ListView list = archive.findViewById(R.id.xlvUpGrade);
		// The check needs "词汇" and not just any row, since a maths row would also pass a non-null
		// test.
		waitFor(() -> row(list) != null && text(row(list), R.id.tvCharpterName).equals("词汇")); // the maths list first shown is replaced
		View row = row(list);
		assertEquals("词汇", text(row, R.id.tvCharpterName));
		assertEquals("0%", text(row, R.id.tvJindu));
		row.performClick();
		Intent plan = shadowOf(archive).getNextStartedActivity();
		assertEquals(EnUpgradeActivity.class.getName(), plan.getComponent().getClassName());
		assertEquals("1", plan.getStringExtra("status"));
		// The message argument shows the actual URL when the check fails.
		assertTrue(plan.getStringExtra("zhiliao_url"), plan.getStringExtra("zhiliao_url").endsWith("planPage.php?did=" + did + "&step=zhiliao"));
		assertTrue(plan.getStringExtra("part1_url"), plan.getStringExtra("part1_url").endsWith("part=1&js=1"));

		// 诊断报告, English: the round opens its report page
		archive.findViewById(R.id.btnZhenDuanReport).performClick();
		archive.findViewById(R.id.btnZhenDuanEnglish).performClick();
		ListView rounds = archive.findViewById(R.id.xlvZhenDuan);
		waitFor(() -> row(rounds) != null && text(row(rounds), R.id.tvCharpterName).equals("词汇"));
		row(rounds).performClick();
		DangAnGuanReportActivity report = Robolectric.buildActivity(DangAnGuanReportActivity.class, shadowOf(archive).getNextStartedActivity()).setup().get();
		// The report page is the first child of getMyBaseView().
		WebView page = (WebView) report.getMyBaseView().getChildAt(0);
		// The URL is set asynchronously, so the test waits for it before checking.
		waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
		assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("english/reportPage.php?did=" + did));
	}
}
