/*
 * Follows user 1's messages under Robolectric: the list activity loads them, a tap on one starts
 * the content screen, and the clear button with its confirmation empties the list. After each
 * step, unread() asks the server for the unread count through the app's own HttpQuery. The checks
 * therefore see the server's state rather than the screen's: 3 unread, then 2 after one is opened,
 * then 0 after clearing.
 */
package com.my.student_for_androidphone.content.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.my.student_for_androidphone.content.StandInTest;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.Message.MessageActivity;
import com.my.student_for_androidphone.content.activity.Message.MessageContentActivity;
import com.my.student_for_androidphone.content.dto.Message;
import com.my.student_for_androidphone.content.util.HttpQuery;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** The logged-in user's messages: listed from the stand-in, opened (read), cleared (deleted). */
@RunWith(RobolectricTestRunner.class)
public class MessageJobTest extends StandInTest {

	/** The unread count the main screen asks the stand-in for. */
	private static int unread() throws Exception {
		Map<String, Object> map = new HashMap<>();
		map.put("userID", "1");
		// getInt throws a JSONException when the answer has no weiduCount.
		return new JSONObject(HttpQuery.httpPostQuest("https://api.study-service.example/ifdood_dev01/v2",
				"messages/updateNews.php", map)).getInt("weiduCount");
	}

	@Test
	public void listsOpensAsReadAndClears() throws Exception {
		saveLogin("1", "student1", "123456");
		ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
		MessageActivity activity = controller.get();
		ListView list = (ListView) activity.findViewById(R.id.xlvMessage);
		// header row + 3 messages + footer row
		waitFor(() -> list.getAdapter().getCount() == 5);
		assertEquals(5, list.getAdapter().getCount());
		// Position 2 is the second message, since position 0 is the header row.
		Message second = (Message) list.getAdapter().getItem(2);
		assertEquals("新任务已发布", second.getTitle());
		assertEquals(3, unread());

		// performItemClick runs the list's click listener for position 2, as a tap would.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertNotNull(open);
		assertEquals(MessageContentActivity.class.getName(), open.getComponent().getClassName());
		MessageContentActivity content = Robolectric.buildActivity(MessageContentActivity.class, open).setup().get();
		assertEquals(second.getComment(), ((TextView) content.findViewById(R.id.tvMessageContent)).getText().toString());
		// progressDialog may never have been created, so null also counts as finished.
		waitFor(() -> content.progressDialog == null || !content.progressDialog.isShowing());
		assertEquals(2, unread());

		activity.findViewById(R.id.btnClear).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
		// After clearing, only the header and footer rows remain.
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(0, unread());
	}
}
