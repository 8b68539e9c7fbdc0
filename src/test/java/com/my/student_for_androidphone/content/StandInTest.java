package com.my.student_for_androidphone.content;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.my.student_for_androidphone.content.activity.LoginActivity;
import com.my.student_for_androidphone.content.service.MainService;
import com.my.student_for_androidphone.content.util.Md5UtilPass;

import org.junit.After;
import org.junit.Before;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import schoolapi.SchoolApi;

/** What the job tests share: the school API stand-in in-process, the saved login, waiting for replies. */
public abstract class StandInTest {
	protected static SchoolApi api;

	@BeforeClass
	public static void startStandIn() throws Exception {
		api = new SchoolApi(0, Paths.get("stubs/school-api/seed"));
		System.setProperty("school.api", "http://127.0.0.1:" + api.port());
	}

	@AfterClass
	public static void stopStandIn() {
		api.stop();
		System.clearProperty("school.api");
	}

	private final List<Activity> screens = new ArrayList<>();

	/** Every screen the test opens, to close it afterwards. */
	@Before
	public void watchScreens() {
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle state) {
				screens.add(a);
			}

			public void onActivityDestroyed(Activity a) {
				screens.remove(a);
			}

			public void onActivityStarted(Activity a) {
			}

			public void onActivityResumed(Activity a) {
			}

			public void onActivityPaused(Activity a) {
			}

			public void onActivityStopped(Activity a) {
			}

			public void onActivitySaveInstanceState(Activity a, Bundle state) {
			}
		});
	}

	/**
	 * Lets the queued requests finish, then closes the screens the test left open: their timers (the
	 * main screen's poll, the PK screens' heartbeats) would run on into the next test.
	 */
	@After
	public void closeScreens() throws InterruptedException {
		waitFor(MainService.tasks::isEmpty);
		// through the instrumentation: ActivityController.of would attach the screen a second time and throw
		Instrumentation instrumentation = new Instrumentation();
		for (Activity screen : new ArrayList<>(screens)) {
			try {
				instrumentation.callActivityOnPause(screen);
			} catch (RuntimeException pausedBefore) {
				// a screen paused before throws on a second pause (the main screen: its timer is gone); it still closes
			}
			try {
				instrumentation.callActivityOnStop(screen);
				instrumentation.callActivityOnDestroy(screen);
			} catch (RuntimeException alreadyClosed) {
				MainService.removeActivity(screen);
			}
		}
		// a poll the main screen posted before it closed runs now, not in the next test
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(MainService.tasks::isEmpty);
		MainService.clearPending = false;
	}

	/** Replies come from MainService's worker through the main looper: idle it until done (30 s at most, for slow machines). */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The login as LoginActivity saves it after the stand-in accepted it (seed users 1 and 2). */
	public static void saveLogin(String userId, String name, String password) {
		RuntimeEnvironment.getApplication().getSharedPreferences("user_login_setting", Context.MODE_PRIVATE).edit()
				.putString("userID", userId).putString("username", name).putString("password", Md5UtilPass.MD5(password))
				.putString("user_type", "1").putString("xueduan", "2").commit();
	}

	/**
	 * Test code only (the stand-in never sells anything): the user has bought these courses and may
	 * use, without limit, the module of this role item (f1..f9 for the main screen's modules 0..8).
	 */
	public static void makePaid(String user, String role, String... courses) {
		JsonObject u = api.user(user), item = new JsonObject(), roles = new JsonObject();
		JsonArray bought = new JsonArray();
		for (String course : courses) {
			bought.add(course);
		}
		item.addProperty("use", "1");
		roles.add(role, item);
		u.add("bought", bought);
		u.add("roles", roles);
	}

	/** Types the user's name and password on the login screen and presses its log-in button. */
	public static LoginActivity logIn(String name, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.editUserName)).setText(name);
		((EditText) login.findViewById(R.id.editPassword)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
		return login;
	}

	/**
	 * The last shown dialog still showing the text, or null. Not simply the latest dialog: a main screen closed by the
	 * test before may still run its last poll and show its progress dialog over it.
	 */
	public static Dialog dialogShowing(String text) {
		Dialog found = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			found = d.isShowing() && shows(d.getWindow().getDecorView(), text) ? d : found;
		}
		return found;
	}

	/** Waits for the dialog showing the message and presses its confirm button. */
	public static void confirm(String message) throws InterruptedException {
		waitFor(() -> dialogShowing(message) != null);
		Dialog dialog = dialogShowing(message);
		assertNotNull(message, dialog);
		dialog.findViewById(R.id.dialog_button_ok).performClick();
	}

	/** A finger's tap on the middle of the view, through its window: it lands only where the view is shown. */
	public static void touch(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static boolean shows(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			return view.isShown();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
