/*
 * Checks 状元楼 for a student whose maths purchase the test sets up. paidTower logs in and opens the
 * module once module 5 is allowed, firstPaper opens the first paper in the list, and pdfOpenedBy
 * presses a download button and reads back the PDF handed to a viewer. The tests cover the first
 * school's list, the paper and its answers, leaving with an empty page box, and refusing a subject
 * that was not bought.
 */
package com.my.student_for_androidphone.content.zhuangyuanlou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.StandInTest;
import com.my.student_for_androidphone.content.activity.LoginActivity;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.activity.ZhuangYuanLou.ShiJuanActivity1;
import com.my.student_for_androidphone.content.activity.ZhuangYuanLou.ZhuangYuanLouActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** 状元楼 for a user the test makes paid: the papers of a school, one downloaded and opened. */
@RunWith(RobolectricTestRunner.class)
public class ZhuangYuanLouJobTest extends StandInTest {

	/** Test code only: student1 bought maths and may use 状元楼 (module 5, role f6); opens the module. */
	private static ZhuangYuanLouActivity paidTower() throws Exception {
		// Runs before logIn so that the main screen's check of module 5 finds the purchase.
		makePaid("student1", "f6", "02");
		LoginActivity login = logIn("student1", "123456");
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		// The button is pressed only once the check returns "1", so it opens the tower itself.
		waitFor(() -> "1".equals(main.verificationUseful(5)));
		main.findViewById(R.id.btnZhuangYuanLou).performClick();
		return Robolectric.buildActivity(ZhuangYuanLouActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private static boolean dialogShows(String text) {
		// ShadowDialog keeps every dialog once shown, so isShowing skips those already closed.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && shows(d.getWindow().getDecorView(), text)) {
				return true;
			}
		}
		return false;
	}

	/** The screen of the first paper in the tower's list. */
	private static ShiJuanActivity1 firstPaper(ZhuangYuanLouActivity tower) {
		ListView papers = tower.findViewById(R.id.zyl_xlv);
		// The paper screen's intent is taken right after the click with no wait, because the tower
		// starts it during the click.
		papers.performItemClick(papers.getChildAt(0), 0, 0);
		Intent next = shadowOf(tower).getNextStartedActivity();
		assertEquals(ShiJuanActivity1.class.getName(), next.getComponent().getClassName());
		// External storage is marked mounted before the paper screen is created, so the screen
		// runs as on a device with storage present.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return Robolectric.buildActivity(ShiJuanActivity1.class, next).setup().get();
	}

	/** The PDF that the button downloads and hands to a viewer, as text. */
	private static String pdfOpenedBy(ShiJuanActivity1 paper, int button) throws Exception {
		// The download runs in the background, and the viewer intent appears once it is done.
		paper.findViewById(button).performClick();
		waitFor(() -> shadowOf(paper).peekNextStartedActivity() != null);
		Intent viewer = shadowOf(paper).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("application/pdf", viewer.getType());
		// Reads the file at the path of the viewer's data URI; US_ASCII is enough because the
		// header and the markers checked are plain ASCII in the PDF.
		String pdf = new String(Files.readAllBytes(Paths.get(viewer.getData().getPath())), StandardCharsets.US_ASCII);
		assertTrue(pdf.startsWith("%PDF"));
		return pdf;
	}

	@Test
	public void paidUserOpensAPaperOfHisSchool() throws Exception {
		ZhuangYuanLouActivity tower = paidTower();
		View screen = tower.getWindow().getDecorView();
		// the school list starts on its first school: 第一中学's maths paper, not 第二中学's
		waitFor(() -> shows(screen, "总数：1套"));
		assertTrue(shows(screen, "第一中学 七年级数学期中试卷"));
		assertFalse(shows(screen, "第二中学 七年级数学期末试卷"));
		assertTrue(pdfOpenedBy(firstPaper(tower), R.id.sj_btnsj).contains("(Paper 501)"));
	}

	@Test
	public void theAnswersButtonOpensThePapersAnswers() throws Exception {
		ZhuangYuanLouActivity tower = paidTower();
		waitFor(() -> shows(tower.getWindow().getDecorView(), "总数：1套"));
		String pdf = pdfOpenedBy(firstPaper(tower), R.id.sj_btnAnswer);
		assertTrue(pdf.contains("(Paper 501 - answers)"));
		assertTrue(pdf.contains("(3. 4a)"));
	}

	@Test
	public void leavingWithThePageBoxEmptiedClosesTheTower() throws Exception {
		ZhuangYuanLouActivity tower = paidTower();
		waitFor(() -> shows(tower.getWindow().getDecorView(), "总数：1套"));
		((EditText) tower.findViewById(R.id.zyl_selectPage)).setText("");
		tower.getMbtnBack().performClick();
		assertTrue(tower.isFinishing());
	}

	@Test
	public void aSubjectNotBoughtIsRefusedAndTheListKeepsTheBoughtOne() throws Exception {
		ZhuangYuanLouActivity tower = paidTower();
		View screen = tower.getWindow().getDecorView();
		waitFor(() -> shows(screen, "总数：1套"));
		// Physics has not been bought, so the button shows the refusal dialog, and the list must
		// keep showing the maths paper rather than the physics one.
		tower.findViewById(R.id.zyl_btnPhysical).performClick();
		assertTrue(dialogShows("您还没有购买该科目"));
		waitFor(() -> shows(screen, "第一中学 七年级数学期中试卷"));
		assertTrue(shows(screen, "第一中学 七年级数学期中试卷"));
		assertFalse(shows(screen, "第一中学 八年级物理月考试卷"));
	}
}
