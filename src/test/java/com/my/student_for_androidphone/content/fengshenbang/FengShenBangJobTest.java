/*
 * Robolectric tests of the ranking module, run through login and the main screen. openModule sets
 * a role on student1's record in the api object, logs in, and builds MainActivity from the intent
 * the login screen started. It then waits for the module check, taps the module button, pauses the
 * main screen and builds the board. It returns only once the rank line is on screen. Both tests
 * start from that state.
 */
package com.my.student_for_androidphone.content.fengshenbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.StandInTest;
import com.my.student_for_androidphone.content.activity.LoginActivity;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.activity.FengShenBang.FengShenBangActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 封神榜 (module 1 = role "f2") for a user the test makes paid: the boards rank the users. */
@RunWith(RobolectricTestRunner.class)
public class FengShenBangJobTest extends StandInTest {

	/** Test code only: student1 has role f2 for unlimited use; logs in and opens the module. */
	private static FengShenBangActivity openModule() throws Exception {
		// Built and attached to student1's record before logIn, so the user already has
		// roles.f2.use = "1" when the login runs.
		JsonObject f2 = new JsonObject(), roles = new JsonObject();
		f2.addProperty("use", "1");
		roles.add("f2", f2);
		api.user("student1").add("roles", roles);
		LoginActivity login = logIn("student1", "123456");
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		// The main screen is built from the login's own started intent, so it receives whatever
		// extras the login put there.
		ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity());
		MainActivity main = mainScreen.setup().get();
		// Polls until verificationUseful(1) returns something other than "10000". The module
		// button is tapped only after that.
		waitFor(() -> !"10000".equals(main.verificationUseful(1)));
		main.findViewById(R.id.btnFengShenBang).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		mainScreen.pause(); // as the module's start pauses it: its polling timer stops
		assertEquals(FengShenBangActivity.class.getName(), next.getComponent().getClassName());
		// visible() is needed as well as setup(), because the checks read text from the window's
		// decor view.
		FengShenBangActivity board = Robolectric.buildActivity(FengShenBangActivity.class, next).setup().visible().get();
		waitFor(() -> shows(board.getWindow().getDecorView(), "您的当前排名是"));
		return board;
	}

	@Test
	public void paidUserSeesHisPlaceOnTheLevelAndPkBoards() throws Exception {
		FengShenBangActivity board = openModule();
		View screen = board.getWindow().getDecorView();
		// The level board comes first: rank 1 and level 2, with both listed names present.
		assertTrue(shows(screen, "您的当前排名是1"));
		assertTrue(shows(screen, "我的等级：2"));
		assertTrue(shows(screen, "小明"));
		assertTrue(shows(screen, "小红"));

		// Since the level board showed rank 1, waiting for "您的当前排名是2" tells that the PK board's
		// data has replaced it.
		board.findViewById(R.id.btnPK).performClick();
		waitFor(() -> shows(screen, "您的当前排名是2"));
		assertTrue(shows(screen, "我的PK次数：3"));
		assertTrue(shows(screen, "总PK次数"));
	}

	@Test
	public void loadingPastTheLastPlaceKeepsTheRowsAndSaysSo() throws Exception {
		FengShenBangActivity board = openModule();
		ListView rows = (ListView) board.findViewById(R.id.xlvPaiMing);
		// The row count is taken before onLoadMore. The assertion after the toast compares against
		// it, so a page with nothing more must leave the rows as they were, not clear them.
		int shown = rows.getAdapter().getCount();
		board.onLoadMore();
		waitFor(() -> "没有更多信息了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("没有更多信息了", ShadowToast.getTextOfLatestToast());
		assertEquals(shown, rows.getAdapter().getCount());
	}
}
