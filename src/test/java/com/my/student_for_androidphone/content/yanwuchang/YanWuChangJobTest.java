/*
 * Drives the 演武场 PK flow from start to finish under Robolectric. One student works the real
 * screens, while the second student's moves go straight to the server through DataService.
 * openModuleAtFirstSection gives both accounts the module, logs the first student in and chooses a
 * section. form builds request maps, and next and dialogSaying use await's advancing clock to wait
 * for the following screen or dialog. One test takes a room from creation through chat, PK,
 * ranking, answer review and video; the other checks that the join dialog refuses an unknown
 * number and a room whose PK has begun.
 */
package com.my.student_for_androidphone.content.yanwuchang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.StandInTest;
import com.my.student_for_androidphone.content.activity.LoginActivity;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.activity.YanWuChang.PKActivity;
import com.my.student_for_androidphone.content.activity.YanWuChang.RoomActivity;
import com.my.student_for_androidphone.content.activity.YanWuChang.YanWuChangAnswerActivity;
import com.my.student_for_androidphone.content.activity.YanWuChang.YanWuChangActivity;
import com.my.student_for_androidphone.content.activity.YanWuChang.YanWuChangReportActivity;
import com.my.student_for_androidphone.content.activity.YanWuChang.YanWuChangVideoActivity;
import com.my.student_for_androidphone.content.dto.PK_Result;
import com.my.student_for_androidphone.content.dto.Room;
import com.my.student_for_androidphone.content.dto.Student;
import com.my.student_for_androidphone.content.service.CountedMap;
import com.my.student_for_androidphone.content.service.DataService;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.HttpQuery;
import com.my.student_for_androidphone.content.view.CharpterLinearLayout;
import com.my.student_for_androidphone.content.view.RoomNumberDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** 演武场 (module 6 = role "f7"): student1 opens a PK room on the screens, student2 is driven against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class YanWuChangJobTest extends StandInTest {

	/** Test code only: both students bought maths and may use the module. */
	private static void makePaid() {
		// Only these two accounts change: each gets course "02" as bought and role f7 with use
		// "1", and JsonObject.add replaces any bought or roles member the user already had.
		for (String name : new String[] {"student1", "student2"}) {
			JsonObject u = api.user(name), f7 = new JsonObject(), roles = new JsonObject();
			JsonArray bought = new JsonArray();
			bought.add("02");
			f7.addProperty("use", "1");
			roles.add("f7", f7);
			u.add("bought", bought);
			u.add("roles", roles);
		}
	}

	/** student1 logs in, opens 演武场 and taps the first section of the first chapter of his maths book. */
	static YanWuChangActivity openModuleAtFirstSection() throws Exception {
		// Runs before logIn, so the purchase is already in place when the main screen checks
		// module 6.
		makePaid();
		LoginActivity login = logIn("student1", "123456");
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		// The module button is pressed only after module 6's check has left the "10000" value and
		// Const.BUYED has been filled, so the press acts on a finished check.
		waitFor(() -> !"10000".equals(main.verificationUseful(6)) && !Const.BUYED.isEmpty());
		main.findViewById(R.id.btnYanWuChang).performClick();
		YanWuChangActivity module = Robolectric.buildActivity(YanWuChangActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().visible().get();
		// The chapter list fills asynchronously, so llCharpter has a first child to take only once
		// the first chapter's name shows.
		waitFor(() -> shows(module.getWindow().getDecorView(), "有理数"));
		CharpterLinearLayout chapter = (CharpterLinearLayout) ((LinearLayout) module.findViewById(R.id.llCharpter)).getChildAt(0);
		chapter.getMllCharpterName().performClick();
		// Runs the queued work of the expanding chapter so that the section grid has child views
		// before getChildAt(0) is used.
		shadowOf(Looper.getMainLooper()).idle();
		GridView sections = chapter.getMyGridView();
		assertTrue(shows(sections, "正数和负数"));
		sections.performItemClick(sections.getChildAt(0), 0, 0);
		return module;
	}

	/**
	 * Builds a request map from alternating keys and values, so form("userID", "2", "roomID", "5")
	 * gives {userID=2, roomID=5}; an odd argument count makes pairs[i + 1] throw
	 * ArrayIndexOutOfBoundsException, and a repeated key keeps its last value.
	 */
	static Map<String, Object> form(String... pairs) {
		Map<String, Object> m = new HashMap<>();
		for (int i = 0; i < pairs.length; i += 2) {
			m.put(pairs[i], pairs[i + 1]);
		}
		return m;
	}

	/**
	 * As waitFor, moving the main looper's clock on so that lists lay out, and for up to 15 s: the PK screen asks
	 * for the progress every 10 s, and its first request may be dropped with the requests pending from the room.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		// Runs at most 600 rounds of 25 ms, which is 15 s; each round sleeps for background
		// requests and moves the looper clock by 25 ms so that delayed messages run, and running
		// out of time does not fail here, so the caller's use of the result is what fails.
		for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
		}
	}

	static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
		// getNextStartedActivity consumes the intent, so it is taken only once one is known to
		// exist, and the class check turns a start of the wrong screen into a clear failure.
		await(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// visible() attaches the window, which the later isShown check on the report screen needs.
		return Robolectric.buildActivity(type, intent).setup().visible().get();
	}

	static Dialog dialogSaying(String text) throws InterruptedException {
		// Looks the dialog up again after the wait, so the result is null if no dialog with that
		// text appeared within 15 s.
		await(() -> dialogShowing(text) != null);
		return dialogShowing(text);
	}

	@Test
	public void roomPkOfTwoStudentsEndsInTheRanking() throws Exception {
		YanWuChangActivity module = openModuleAtFirstSection();
		// The room number is read only after the room screen has been started, by which point
		// Const.YANWUCHANG_ROOM is expected to hold it.
		module.findViewById(R.id.btnCreate).performClick();
		waitFor(() -> shadowOf(module).peekNextStartedActivity() != null);
		// student2 is told the number and joins
		String roomNo = Const.YANWUCHANG_ROOM.getRoomNO();
		Room joined = DataService.joinRoom(new CountedMap(115, form("userID", "2", "roomNO", roomNo, "userip", "", "password", "")));
		assertEquals("1", joined.success);

		// The room intent was only peeked at above, and taking it now makes sure the join has
		// happened before the room screen is built.
		RoomActivity room = next(module, RoomActivity.class);
		await(() -> shows(room.getWindow().getDecorView(), "当前人数：2"));
		assertTrue(shows(room.getWindow().getDecorView(), "房间号：" + roomNo));
		assertTrue(shows(room.getWindow().getDecorView(), "(小明)"));
		// The joining student's entry is expected at position 1 of the listStudent adapter.
		assertEquals("小红", ((Student) ((ListView) room.findViewById(R.id.listStudent)).getAdapter().getItem(1)).getStudent_name());
		((EditText) room.findViewById(R.id.editSend)).setText("来比一场");
		room.findViewById(R.id.btnSend).performClick();
		// An emptied send box is taken as the end of the send, and reading the room's messages as
		// the other student from lastID "0" must give this one first.
		waitFor(() -> "".equals(((EditText) room.findViewById(R.id.editSend)).getText().toString()));
		assertEquals("来比一场", DataService.getChatMessages(new CountedMap(119, form("userID", "2", "roomID", joined.getRoomid(),
				"lastID", "0"))).get(0).getContent());

		room.findViewById(R.id.btnPK).performClick();
		await(() -> shadowOf(room).peekNextStartedActivity() != null);
		// student2 is quicker: he hands in, one answer wrong, before student1's PK screen shows
		assertEquals("4", DataService.endRoomPk(new CountedMap(125, form("userID", "2", "roomID", joined.getRoomid(), "pksai_id",
				joined.getPk().getPksai_id(), "total_time", "40", "list", "[{\"exerciseId\":\"7001\",\"answer\":\"A\"}]"))));
		// Built after the opponent has handed in, so the hand-in dialog awaited below should
		// appear while student1 still stands at 1/2.
		PKActivity pk = next(room, PKActivity.class);
		// student1 answers the first question right; then he is told to hand in
		pk.findViewById(R.id.btnB).performClick();
		Dialog handIn = dialogSaying("对方提交完毕");
		assertTrue(shows(pk.getWindow().getDecorView(), "1/2"));
		handIn.findViewById(R.id.dialog_button_ok).performClick();

		YanWuChangReportActivity report = next(pk, YanWuChangReportActivity.class);
		report.findViewById(R.id.btn_lookPaiMing).performClick();
		// The win or fail picture is set only once the ranking has loaded, so a non-null
		// background marks the end of that load.
		await(() -> report.findViewById(R.id.imgWinOrFail).getBackground() != null);
		assertTrue(report.findViewById(R.id.btnReturnYanWuChang).isShown());
		assertEquals(R.drawable.win, shadowOf(report.findViewById(R.id.imgWinOrFail).getBackground()).getCreatedFromResId());
		// Read as the second student, the ranking puts student 1 first, matching the win picture:
		// his B was right and the opponent's single A was wrong.
		ArrayList<PK_Result> ranking = DataService.resultRoomPk(new CountedMap(137, form("userID", "2", "roomID", joined.getRoomid())));
		assertEquals("1", ranking.get(0).getStudent_id());
		assertEquals("2", ranking.get(1).getStudent_id());

		// the first question's number opens his answer beside its analysis, and its knowledge point's video
		((ViewGroup) ((LinearLayout) report.findViewById(R.id.llCuoTi)).getChildAt(0)).getChildAt(0).performClick();
		YanWuChangAnswerActivity answer = next(report, YanWuChangAnswerActivity.class);
		assertEquals("我的答案：B", ((TextView) answer.findViewById(R.id.student_answer)).getText().toString());
		String analysis = shadowOf((WebView) answer.findViewById(R.id.wbAnswer)).getLastLoadedUrl();
		assertTrue(analysis, analysis.endsWith("pk_new/question.php?part=analysis&id=7001"));
		// The analysis page is fetched over URL.openStream, so the check covers the server's page
		// and not only the address given to the WebView.
		try (InputStream page = new URL(analysis).openStream()) {
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("小于0的数是负数。"));
		}
		// The knowledge-point button becomes visible only once its data has arrived, so it is not
		// pressed before then.
		await(() -> answer.findViewById(R.id.btnZhishidianAnswer).getVisibility() == View.VISIBLE);
		answer.findViewById(R.id.btnZhishidianAnswer).performClick();
		YanWuChangVideoActivity video = next(answer, YanWuChangVideoActivity.class);
		await(() -> shows(video.getWindow().getDecorView(), "正数和负数的意义"));
		assertTrue(shows(video.getWindow().getDecorView(), "正数和负数的意义"));
	}

	@Test
	public void theJoinDialogTurnsAwayAWrongNumberAndARoomWhosePkHasBegun() throws Exception {
		YanWuChangActivity module = openModuleAtFirstSection();
		// student2 opens a room, student1 is let in, and student2 starts the PK
		Room begun = DataService.createRoom(new CountedMap(114, form("userID", "2", "bookID", "202", "courseID", "02", "cataID", "2020101",
				"diff", "1")));
		// Student 1 joins through DataService, and the startRoom post then begins the PK, so the
		// dialog later sees this number as a room in play.
		DataService.joinRoom(new CountedMap(115, form("userID", "1", "roomNO", begun.getRoomNO())));
		HttpQuery.httpPostQuest("https://api.studyapp.example/app_dev01/v2", "pk_new/startRoom.php",
				form("userID", "2", "roomID", begun.getRoomid()));

		// Each pair holds a room number and the message the dialog must show: first a number with
		// no room, then the room whose PK has begun.
		for (String[] tried : new String[][] {{"9999", "房间号不存在"}, {begun.getRoomNO(), "房间正在比赛"}}) {
			module.findViewById(R.id.btnJoin).performClick();
			// The latest dialog is the one this click opened, because the previous round's dialog
			// was cancelled.
			RoomNumberDialog join = (RoomNumberDialog) ShadowDialog.getLatestDialog();
			join.getRoomNoEdit().setText(tried[0]);
			join.findViewById(R.id.dialog_button_ok).performClick();
			waitFor(() -> shows(join.getWindow().getDecorView(), tried[1]));
			assertTrue(shows(join.getWindow().getDecorView(), tried[1]));
			// No screen may start for a refused number; this call also takes any stray intent, so
			// the next round starts clean.
			assertNull(shadowOf(module).getNextStartedActivity());
			join.cancel();
		}
	}
}
