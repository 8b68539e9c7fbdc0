/*
 * Robolectric tests of module 0's special-subject videos, including a user with a limited number
 * of plays. openModule is shared with the other video tests. It writes the bought course and the
 * f1 role fields from name/value pairs into student1's record, clears Const.BUYED, logs in and
 * drives the main screen to the module. openSpecialVideos opens course "02"'s special tab and
 * waits for a subject name. playFirst taps the first teacher of the first subject and hands back
 * whatever was started, which is null when nothing was.
 */
package com.my.student_for_androidphone.content.guozijian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.StandInTest;
import com.my.student_for_androidphone.content.activity.LoginActivity;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.activity.GuoZiJian.GuoZiJianActivity;
import com.my.student_for_androidphone.content.activity.GuoZiJian.GuoZiJianVideoActivity;
import com.my.student_for_androidphone.content.util.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** 国子监 (module 0 = role "f1") for a user the test makes paid in one course: a special subject's video. */
@RunWith(RobolectricTestRunner.class)
public class GuoZiJianJobTest extends StandInTest {

	/** Test code only: student1 bought the course and has role f1 with the given fields; logs in and opens the module. */
	static GuoZiJianActivity openModule(String course, String... role) throws Exception {
		// u is the record for student1 in the api object. Every field is added to it before logIn.
		JsonObject u = api.user("student1"), f1 = new JsonObject(), roles = new JsonObject();
		JsonArray bought = new JsonArray();
		bought.add(course);
		// Const.BUYED is static and outlives a single test in the same process. Without clearing
		// it, the !isEmpty() wait below could pass on an earlier test's content before this login
		// has filled it.
		Const.BUYED.clear(); // as a new start of the app has it
		// role holds alternating names and values. For example ("use", "2", "cnt", "1") sets use =
		// "2" and cnt = "1". An odd count would read past the end of the array.
		for (int i = 0; i < role.length; i += 2) {
			f1.addProperty(role[i], role[i + 1]);
		}
		roles.add("f1", f1);
		u.add("bought", bought);
		u.add("roles", roles);
		LoginActivity login = logIn("student1", "123456");
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity());
		MainActivity main = mainScreen.setup().get();
		// Both conditions must hold before the tap: the module check has moved off "10000", and
		// the bought courses have been filled.
		waitFor(() -> !"10000".equals(main.verificationUseful(0)) && !Const.BUYED.isEmpty());
		main.findViewById(R.id.btnGuoZiJian).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		// The intent is taken from the main screen before pausing it, then checked to be the
		// module's.
		mainScreen.pause(); // as the module's start pauses it: its polling timer stops
		assertEquals(GuoZiJianActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(GuoZiJianActivity.class, next).setup().visible().get();
	}

	private static GuoZiJianActivity openSpecialVideos(String... role) throws Exception {
		GuoZiJianActivity module = openModule("02", role);
		module.findViewById(R.id.btn_special_video).performClick();
		waitFor(() -> shows(module.getWindow().getDecorView(), "全等三角形"));
		return module;
	}

	/** Taps the first teacher of the first special subject. */
	private static Intent playFirst(GuoZiJianActivity module) {
		ExpandableListView subjects = (ExpandableListView) module.findViewById(R.id.expandableListView);
		// Expanding alone does not create the child rows. Idling the main looper runs the pending
		// layout, so getChildAt(1) finds the first child row under group 0.
		subjects.expandGroup(0);
		shadowOf(Looper.getMainLooper()).idle();
		GridView teachers = (GridView) subjects.getChildAt(1).findViewById(R.id.channel_item_child_gridView);
		// Clicking position 0 of the teacher grid stands for tapping the first teacher. Any screen
		// it starts is read back just after.
		teachers.performItemClick(teachers.getChildAt(0), 0, 0);
		// getNextStartedActivity returns null when the tap started nothing, which the trial test
		// relies on.
		return shadowOf(module).getNextStartedActivity();
	}

	@Test
	public void paidUserPlaysAVideoOfASpecialSubjectOfHisStage() throws Exception {
		GuoZiJianActivity module = openSpecialVideos("use", "1");
		assertTrue(shows(module.getWindow().getDecorView(), "一次函数的图像与性质"));
		// Only subjects of the user's stage are listed: a junior one is shown and a senior one is
		// absent.
		assertFalse(shows(module.getWindow().getDecorView(), "指数函数")); // a senior-school subject

		Intent video = playFirst(module);
		assertEquals(GuoZiJianVideoActivity.class.getName(), video.getComponent().getClassName());
		// The video screen is told which video to play by the cc_id extra. The first teacher of
		// the first subject carries "gzj-math-50".
		assertEquals("gzj-math-50", video.getStringExtra("cc_id"));
		GuoZiJianVideoActivity screen = Robolectric.buildActivity(GuoZiJianVideoActivity.class, video).setup().get();
		assertTrue(shows(screen.getWindow().getDecorView(), "一次函数的定义"));
	}

	@Test
	public void aTrialSpendsOneUseAPlayAndStopsWhenNoneAreLeft() throws Exception {
		// With cnt set to "1" for a trial user, the first tap starts the video and the second
		// starts nothing and shows the out-of-plays dialog.
		GuoZiJianActivity module = openSpecialVideos("use", "2", "cnt", "1");
		assertEquals(GuoZiJianVideoActivity.class.getName(), playFirst(module).getComponent().getClassName());
		assertNull(playFirst(module));
		assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "体验次数已用光"));
	}
}
