/*
 * Binds a MyCountDownTimer to a plain Button and moves Robolectric's main looper clock forward to
 * step through the countdown. The button stays enabled until a start is requested. It is then
 * disabled and shows the remaining seconds through "%sS", and when the time is up it is enabled
 * again with the text "".
 */
package com.my.student_for_androidphone.content.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.Button;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The four-second lock of the task tower's next-question button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyCountDownTimerTest {

	@Test
	public void locksTheButtonUntilTheCountdownEnds() {
		Button next = new Button(RuntimeEnvironment.getApplication());
		// Four seconds, shown with the "%sS" format; "" is the text left once the countdown ends.
		MyCountDownTimer timer = new MyCountDownTimer(4, "%sS", "", 0, 0);
		// Binding the button alone does not start the countdown, so the button stays enabled.
		timer.autoHandleWhenActivityCreate(next);
		assertTrue(next.isEnabled());

		timer.autoHandleRequestStartTimer();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(next.isEnabled());
		// After 2 of the 4 seconds, "2" fills the format and gives "2S".
		assertEquals("2S", next.getText().toString());

		// a tap while it runs does not start it again
		timer.autoHandleRequestStartTimer();
		assertEquals("2S", next.getText().toString());
		// Another 2.1 s brings the total to 4.1 s, just past the 4 s end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertTrue(next.isEnabled());
		assertEquals("", next.getText().toString());
	}
}
