/*
 * Checks that the licence check on module 4 lets a paid user open LianGongFangActivity, and
 * refuses a time-limited licence outside its dates. makePaidForLianGongFang rewrites student1's
 * record in the api user data, then mainScreen logs in and builds the main screen from the intent
 * the login started. The role must be written before mainScreen runs, because the main screen
 * fetches its permissions after login. The second test builds a new main screen after changing the
 * dates rather than reusing the first one.
 */
package com.my.student_for_androidphone.content.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.my.student_for_androidphone.content.StandInTest;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.LianGongFang.LianGongFangActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A study module behind the licence check (练功房, module 4 = role "f5"), for a user the test makes paid. */
@RunWith(RobolectricTestRunner.class)
public class ModuleLicenceJobTest extends StandInTest {

	/** Test code only: student1 bought maths and has role f5 with the given fields. */
	private static void makePaidForLianGongFang(String... role) {
		// role holds key/value pairs, so its length must be even; an odd count throws at role[i +
		// 1]. For example ("use", "3", "date_to", "2999-12-31") gives f5 = {use: 3, date_to:
		// 2999-12-31}.
		JsonObject u = api.user("student1"), f5 = new JsonObject(), roles = new JsonObject();
		JsonArray bought = new JsonArray();
		bought.add("02");
		for (int i = 0; i < role.length; i += 2) {
			f5.addProperty(role[i], role[i + 1]);
		}
		roles.add("f5", f5);
		// Gson's add replaces an existing member, so each call overwrites the bought list and
		// roles of an earlier call.
		u.add("bought", bought);
		u.add("roles", roles);
	}

	/** Logs student1 in and opens the main screen once it has the permissions from the stand-in. */
	private static MainActivity mainScreen() throws Exception {
		LoginActivity login = logIn("student1", "123456");
		// peekNextStartedActivity leaves the intent queued so that getNextStartedActivity can take
		// it below.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		// The test clicks only after verificationUseful(4) returns something other than "10000".
		waitFor(() -> !"10000".equals(main.verificationUseful(4)));
		return main;
	}

	@Test
	public void paidUserOpensLianGongFangWithTheChaptersOfHisTextbook() throws Exception {
		makePaidForLianGongFang("use", "1");
		MainActivity main = mainScreen();
		main.findViewById(R.id.btnLianGongFang).performClick();
		// This is null when the check refused to start the module.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertNotNull("the paid module did not open", next);
		assertEquals(LianGongFangActivity.class.getName(), next.getComponent().getClassName());

		Activity module = Robolectric.buildActivity(LianGongFangActivity.class, next).setup().get();
		// The chapters arrive asynchronously, so the test waits for the last one before checking
		// both.
		waitFor(() -> shows(module.getWindow().getDecorView(), "整式的加减"));
		assertTrue(shows(module.getWindow().getDecorView(), "有理数"));
		assertTrue(shows(module.getWindow().getDecorView(), "整式的加减"));
	}

	@Test
	public void timeLimitedUseIsRefusedOutsideItsDates() throws Exception {
		makePaidForLianGongFang("use", "3", "date_from", "2001-01-01", "date_to", "2001-12-31");
		MainActivity main = mainScreen();
		main.findViewById(R.id.btnLianGongFang).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertTrue(shows(dialog.getWindow().getDecorView(), "时间已到期"));
		// getNextStartedActivity returns null here because the refusal started no activity.
		assertEquals(null, shadowOf(main).getNextStartedActivity());

		makePaidForLianGongFang("use", "3", "date_from", "2001-01-01", "date_to", "2999-12-31");
		MainActivity inTime = mainScreen();
		// The date check has its own result, so the test polls it before clicking.
		waitFor(() -> inTime.verificationUsefulTime(4));
		inTime.findViewById(R.id.btnLianGongFang).performClick();
		assertEquals(LianGongFangActivity.class.getName(), shadowOf(inTime).getNextStartedActivity().getComponent().getClassName());
	}
}
