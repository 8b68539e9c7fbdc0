/*
 * Robolectric tests of the module's sync-video books, its Chinese list and its interactive English
 * clips, reusing GuoZiJianJobTest.openModule for login and role. openBook opens the sync tab,
 * checks how many books the course lists and opens one. next checks the class of the screen an
 * activity started and builds it. tap clicks a list row. The English test follows a chain: clip
 * completes, question screen, answer dialog, then either the same clip again or the next one,
 * until the last clip starts nothing.
 */
package com.my.student_for_androidphone.content.guozijian;

import static com.my.student_for_androidphone.content.guozijian.GuoZiJianJobTest.openModule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ListView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.StandInTest;
import com.my.student_for_androidphone.content.activity.GuoZiJian.GuoZiJianActivity;
import com.my.student_for_androidphone.content.activity.GuoZiJian.GuoZiJianEnInteractionActivity;
import com.my.student_for_androidphone.content.activity.GuoZiJian.GuoZiJianSecondActivity;
import com.my.student_for_androidphone.content.activity.GuoZiJian.GuoZiJianVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 国子监's sync videos (a famous teacher's book), the Chinese list and the interactive English videos. */
@RunWith(RobolectricTestRunner.class)
public class GuoZiJianVideosJobTest extends StandInTest {

	/** 同步视频: the course lists so many books of the user's stage; taps the one at the position and opens its screen. */
	private static GuoZiJianSecondActivity openBook(GuoZiJianActivity module, int count, int position) throws Exception {
		// The books are added to the GridLayout once loaded. The wait ends at the first child, so
		// the count check right after expects all of them to arrive together.
		module.findViewById(R.id.btn_sync_video).performClick();
		GridLayout books = (GridLayout) module.findViewById(R.id.glbook);
		waitFor(() -> books.getChildCount() > 0);
		assertEquals(count, books.getChildCount());
		books.getChildAt(position).performClick();
		return Robolectric.buildActivity(GuoZiJianSecondActivity.class, shadowOf(module).getNextStartedActivity()).setup().visible().get();
	}

	/**
	 * Fails with a class-name mismatch if the started screen is not of the given type, and builds
	 * it visible so its window text can be read.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().visible().get();
	}

	/**
	 * getChildAt counts only rows currently laid out, so index and position agree while the list
	 * starts at its first row, as it does here.
	 */
	private static void tap(ListView list, int position) {
		list.performItemClick(list.getChildAt(position), position, position);
	}

	@Test
	public void syncVideosOfABookChapterByChapter() throws Exception {
		// Course "02" with one book expected: only the junior maths book of the user's stage is
		// listed.
		GuoZiJianSecondActivity book = openBook(openModule("02", "use", "1"), 1, 0); // the senior-school book is not listed
		View screen = book.getWindow().getDecorView();
		waitFor(() -> shows(screen, "有理数的分类"));
		assertTrue(shows(screen, "数学七年级上册") && shows(screen, "整式的加减"));
		assertFalse(shows(screen, "知识点：相反数")); // a knowledge point's video, not a famous teacher's

		// Tapping chapter 1 replaces the video list: its first video's title appears and the first
		// chapter's title is gone.
		tap((ListView) book.findViewById(R.id.lvGuozijian), 1);
		waitFor(() -> shows(screen, "单项式与多项式"));
		assertFalse(shows(screen, "有理数的分类"));
		tap((ListView) book.findViewById(R.id.lvVideo), 0);
		GuoZiJianVideoActivity video = next(book, GuoZiJianVideoActivity.class);
		// The video screen gets the tapped video's cc_id as an extra.
		assertEquals("gzj-sync-21", video.getIntent().getStringExtra("cc_id"));
		assertTrue(shows(video.getWindow().getDecorView(), "单项式与多项式"));
	}

	@Test
	public void chineseVideosOfHisStageAreListedAtOnce() throws Exception {
		// Course "07" lists its videos on the module screen itself, without a book screen in
		// between.
		GuoZiJianActivity module = openModule("07", "use", "1");
		View screen = module.getWindow().getDecorView();
		waitFor(() -> shows(screen, "《春》"));
		assertFalse(shows(screen, "沁园春")); // a senior-school video
		tap((ListView) module.findViewById(R.id.videoList), 1);
		// Row 1 of the Chinese list is expected to carry cc_id "gzj-cn-22".
		assertEquals("gzj-cn-22", next(module, GuoZiJianVideoActivity.class).getIntent().getStringExtra("cc_id"));
	}

	@Test
	public void anInteractiveEnglishVideoAsksAfterEachClipAndGoesOnOnlyWhenRight() throws Exception {
		// Course "01" lists two books; position 0 is the special book with interactive clips.
		GuoZiJianSecondActivity book = openBook(openModule("01", "use", "1"), 2, 0);
		book.findViewById(R.id.btnZhuanTiJiangJie).performClick(); // the special book's one tab, shown checked: nothing changes
		ListView videos = (ListView) book.findViewById(R.id.lvVideo);
		// The video list fills after loading, so the tap waits for its first row.
		waitFor(() -> videos.getChildCount() > 0);
		tap(videos, 0);
		GuoZiJianVideoActivity clip = next(book, GuoZiJianVideoActivity.class);
		assertEquals("gzj-en-11", clip.getIntent().getStringExtra("cc_id"));
		// onCompletion is called directly in place of the player reaching the end. Its question
		// screen must be started next.
		clip.onCompletion(null); // the clip has been watched: its question follows

		GuoZiJianEnInteractionActivity question = next(clip, GuoZiJianEnInteractionActivity.class);
		// After a wrong answer, confirming the dialog restarts the same clip, so the student
		// cannot move on.
		question.findViewById(R.id.btnMeng).performClick(); // 我不会: a wrong answer
		Dialog told = ShadowDialog.getLatestDialog();
		assertTrue(shows(told.getWindow().getDecorView(), "回答错误"));
		told.findViewById(R.id.dialog_button_ok).performClick();
		clip = next(question, GuoZiJianVideoActivity.class);
		assertEquals("gzj-en-11", clip.getIntent().getStringExtra("cc_id")); // the same clip again

		clip.onCompletion(null);
		question = next(clip, GuoZiJianEnInteractionActivity.class);
		// B is right for the first clip's question. Confirming then starts clip gzj-en-12, which
		// shows the 去答题 button.
		question.findViewById(R.id.btnB).performClick();
		told = ShadowDialog.getLatestDialog();
		assertTrue(shows(told.getWindow().getDecorView(), "回答正确"));
		told.findViewById(R.id.dialog_button_ok).performClick();
		clip = next(question, GuoZiJianVideoActivity.class);
		assertEquals("gzj-en-12", clip.getIntent().getStringExtra("cc_id"));
		assertTrue(shows(clip.getWindow().getDecorView(), "去答题"));

		clip.onCompletion(null);
		question = next(clip, GuoZiJianEnInteractionActivity.class);
		// The second clip's question is answered with A. The next clip, gzj-en-13, is the last and
		// shows no 去答题 button, and its completion starts no screen.
		question.findViewById(R.id.btnA).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
		clip = next(question, GuoZiJianVideoActivity.class); // the last part, 小结, has no question
		assertEquals("gzj-en-13", clip.getIntent().getStringExtra("cc_id"));
		assertFalse(shows(clip.getWindow().getDecorView(), "去答题"));
		clip.onCompletion(null);
		assertNull(shadowOf(clip).getNextStartedActivity());
	}

	@Test
	public void englishReadingHasChaptersOfItsOwnAndTheWordsTabGoesBackToTheBook() throws Exception {
		// Position 1 of course "01" is the English reading book, which opens on its words
		// chapters.
		GuoZiJianSecondActivity book = openBook(openModule("01", "use", "1"), 2, 1);
		View screen = book.getWindow().getDecorView();
		waitFor(() -> shows(screen, "Unit 1 单词"));
		assertFalse(shows(screen, "be 动词")); // a grammar video

		// The reading tab lists reading chapters only, neither the book's unit chapters nor the
		// writing ones.
		book.findViewById(R.id.btnEnglishYueDu).performClick();
		waitFor(() -> shows(screen, "阅读理解：细节题"));
		assertTrue(shows(screen, "细节理解"));
		assertFalse(shows(screen, "My name's Gina") || shows(screen, "介绍自己")); // neither the book's nor the writing chapters

		// The words tab brings back the book's unit chapters, including the unit 1 dialogue title.
		book.findViewById(R.id.btnEnglishDanCi).performClick();
		waitFor(() -> shows(screen, "Unit 1 单词"));
		assertTrue(shows(screen, "My name's Gina"));
	}
}
