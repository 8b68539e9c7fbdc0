/*
 * Runs the lucky wheel from the main screen under Robolectric. The main screen stores the user's
 * coin count in the user_login_setting preferences and the wheel shows it. A confirmed draw is
 * stepped frame by frame with the Choreographer paused, and the balance on screen is then compared
 * with the `api` user record. The draw record, the shipping address form and a reopened wheel's
 * ticker all follow from that one draw, so the first test's steps must run in order. The second
 * test writes the preferences itself and checks that a user with no coins is refused and charged
 * nothing.
 */
package com.my.student_for_androidphone.content.luckpan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.my.student_for_androidphone.content.StandInTest;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.LuckPan.LuckPanActivity;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.activity.RecordActivity;
import com.my.student_for_androidphone.content.dto.RecordItem;
import com.my.student_for_androidphone.content.view.ShippingAddressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/** The lucky wheel of a logged-in user: opened from the main screen, a draw, its record, the shipping address. */
@RunWith(RobolectricTestRunner.class)
public class LuckPanJobTest extends StandInTest {

	/**
	 * Hides the inherited static waitFor in this class and adds an assertion, so a wait that ends
	 * without its condition fails at once; every waitFor call in this class uses this version.
	 */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		StandInTest.waitFor(done);
		assertTrue(done.getAsBoolean());
	}

	/** The address form showing, or null (the main screen's poll may show its progress dialog over it). */
	private static Dialog addressForm() {
		// Every dialog shown so far is scanned and the last showing ShippingAddressDialog is kept,
		// so a form opened again wins over the earlier dismissed one, and a progress dialog on top
		// does not hide it.
		Dialog found = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			found = d instanceof ShippingAddressDialog && d.isShowing() ? d : found;
		}
		return found;
	}

	private static Intent next(Activity from, Class<?> to) throws InterruptedException {
		// A one-element array lets the lambda hand back its result, since captured locals must be
		// effectively final.
		Intent[] found = new Intent[1];
		waitFor(() -> {
			// Each poll drains the whole queue: Intents for other classes are thrown away for
			// good, and if two matching ones come in one poll the later one is kept.
			for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
				if (to.getName().equals(i.getComponent().getClassName())) {
					found[0] = i;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void drawTakesCoinsGivesPrizeListedAndShipped() throws Exception {
		saveLogin("1", "student1", "123456");
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("user_login_setting", Context.MODE_PRIVATE);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The main screen saves the coin count as a string; waiting for it first means the wheel
		// opened next finds the 100 coins asserted below.
		waitFor(() -> "100".equals(prefs.getString("fendoubi", null)));
		main.findViewById(R.id.luckypan).performClick();
		LuckPanActivity wheel = Robolectric.buildActivity(LuckPanActivity.class, next(main, LuckPanActivity.class)).setup().get();
		TextView money = (TextView) wheel.findViewById(R.id.tv_money);
		assertEquals("分豆币:100", money.getText().toString());
		// the draw's cost (10) and the empty prize ticker come from the stand-in
		waitFor(() -> (int) ReflectionHelpers.getField(wheel, "drawCost") == 10);

		wheel.findViewById(R.id.startLottery).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("本次抽奖消耗10分豆币\n是否确定抽奖？", text(ask, R.id.luck_message));
		// frames follow the clock, so the wheel turns only as the test advances it
		ShadowChoreographer.setPaused(true);
		ask.findViewById(R.id.btn_confirm).performClick();
		View start = wheel.findViewById(R.id.startLottery);
		// The start button is disabled while the wheel turns, so its disabling marks the start of
		// the spin and its enabling again marks the end.
		waitFor(() -> !start.isEnabled());
		// 10 to 20 turns at half a second each, one frame a step
		for (int i = 0; i < 1500 && !start.isEnabled(); i++) {
			// Each pass moves the paused clock one frame delay ahead so that one frame runs; the
			// loop gives up after 1500 frames.
			shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
		}
		// Unpausing and idling one more frame lets the work posted when the spin ends run before
		// the prize dialog is read.
		ShadowChoreographer.setPaused(false);
		shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
		assertTrue(start.isEnabled());
		Dialog prize = ShadowDialog.getLatestDialog();
		assertTrue(prize.isShowing());
		String desc = text(prize, R.id.luck_message);
		// the cost is taken, a coin prize added: the screen shows what the stand-in keeps
		waitFor(() -> money.getText().toString().equals("分豆币:" + api.user("student1").get("fendoubi").getAsString()));
		int coins = api.user("student1").get("fendoubi").getAsInt();
		// Balance after the draw: a 20-coin prize gives 100 − 10 + 20 = 110, and any other prize
		// gives 100 − 10 = 90.
		assertEquals(desc.equals("分豆币20个") ? 110 : 90, coins);

		wheel.findViewById(R.id.btn_winRecord).performClick();
		RecordActivity records = Robolectric.buildActivity(RecordActivity.class, next(wheel, RecordActivity.class)).setup().get();
		ListView list = (ListView) records.findViewById(R.id.lv_winning);
		waitFor(() -> list.getAdapter().getCount() > 0);
		// one draw and five blank rows make a page
		assertEquals(6, list.getAdapter().getCount());
		RecordItem drawn = (RecordItem) list.getAdapter().getItem(0);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(drawn.getPrizeName(), ((TextView) row.findViewById(R.id.tv_level)).getText().toString());
		String state = ((TextView) row.findViewById(R.id.tv_state)).getText().toString();
		// A 笔记本 prize shows 未领取, and every other prize shows 已领取.
		assertEquals(drawn.getPrizeName().equals("笔记本") ? "未领取" : "已领取", state);

		// the address form starts from the student's own name and phone, then saves to the stand-in
		records.findViewById(R.id.ib_shouhuo).performClick();
		waitFor(() -> addressForm() != null);
		Dialog form = addressForm();
		assertEquals("小明", text(form, R.id.et_name));
		assertEquals("13800000001", text(form, R.id.et_phone));
		((Spinner) form.findViewById(R.id.spCity1)).setSelection(1);
		// Idling the main looper runs the spinner's selection callback before the address field is
		// filled and the form is saved.
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) form.findViewById(R.id.et_school)).setText("人民路1号");
		form.findViewById(R.id.ib_conforme).performClick();
		waitFor(() -> !form.isShowing());
		records.findViewById(R.id.ib_shouhuo).performClick();
		waitFor(() -> addressForm() != null);
		// The form opened again reads back what was saved: spinner position 1 is 上海市.
		Dialog again = addressForm();
		assertEquals("人民路1号", text(again, R.id.et_school));
		assertEquals("上海市", ((Spinner) again.findViewById(R.id.spCity1)).getSelectedItem());

		// the wheel opened again runs the draw in its ticker of prizes won
		ActivityController<LuckPanActivity> reopened = Robolectric.buildActivity(LuckPanActivity.class).setup();
		ListView ticker = (ListView) reopened.get().findViewById(R.id.list_luckWin);
		waitFor(() -> ticker.getAdapter() != null);
		View line = ticker.getAdapter().getView(0, null, ticker);
		// Row 0's user name is student1 cut to its first and last characters, with five asterisks
		// between them.
		assertEquals("s*****1", ((TextView) line.findViewById(R.id.tv_userId)).getText().toString());
		reopened.pause().stop();
	}

	@Test
	public void tooFewCoinsRefusesTheDraw() throws Exception {
		// student2 has no coins (as the main screen saves them from the stand-in)
		RuntimeEnvironment.getApplication().getSharedPreferences("user_login_setting", Context.MODE_PRIVATE).edit()
				.putString("userID", "2").putString("username_ST", "student2").putString("fendoubi", "0").commit();
		LuckPanActivity wheel = Robolectric.buildActivity(LuckPanActivity.class).setup().get();
		waitFor(() -> (int) ReflectionHelpers.getField(wheel, "drawCost") == 10);
		wheel.findViewById(R.id.startLottery).performClick();
		Dialog refused = ShadowDialog.getLatestDialog();
		assertTrue(text(refused, R.id.luck_message).startsWith("您的分豆币不足10个"));
		refused.findViewById(R.id.btn_confirm).performClick();
		assertFalse(refused.isShowing());
		// The refused draw left the `api` record at 0 coins.
		assertEquals("0", api.user("student2").get("fendoubi").getAsString());
	}
}
