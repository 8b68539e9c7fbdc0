package com.my.student_for_androidphone.content.yanwuchang;

import static com.my.student_for_androidphone.content.yanwuchang.YanWuChangJobTest.await;
import static com.my.student_for_androidphone.content.yanwuchang.YanWuChangJobTest.dialogSaying;
import static com.my.student_for_androidphone.content.yanwuchang.YanWuChangJobTest.form;
import static com.my.student_for_androidphone.content.yanwuchang.YanWuChangJobTest.next;
import static com.my.student_for_androidphone.content.yanwuchang.YanWuChangJobTest.openModuleAtFirstSection;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ProgressBar;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.StandInTest;
import com.my.student_for_androidphone.content.activity.YanWuChang.PKSuiJiActivity;
import com.my.student_for_androidphone.content.activity.YanWuChang.YanWuChangActivity;
import com.my.student_for_androidphone.content.activity.YanWuChang.YanWuChangReportActivity;
import com.my.student_for_androidphone.content.dto.PK;
import com.my.student_for_androidphone.content.service.CountedMap;
import com.my.student_for_androidphone.content.service.DataService;
import com.my.student_for_androidphone.content.util.HttpQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** 演武场's random PK: student1 on the screens, student2 driven against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RandomPkJobTest extends StandInTest {

	@Test
	public void randomPkAgainstAStudentWaitingOnTheSameSectionIsWonByTheBetterAccuracy() throws Exception {
		YanWuChangActivity module = openModuleAtFirstSection();
		// student2 has handed in one random PK on this section with one of its two answers right, and waits in another
		Map<String, Object> ask = form("userID", "2", "bookID", "202", "courseID", "02", "cataID", "2020101", "diff", "1",
				"requestUsertype", "2");
		PK played = DataService.getInstance().parseRandomPk(HttpQuery.httpPostQuest("https://api.studyapp.example/app_dev01/v2",
				"pk_new/suiji.php", ask));
		assertEquals("武场机器人", played.getStudent().getStudent_name()); // nobody waited then
		// Ending the robot PK stores one right answer as student2's result.
		DataService.pksaiEndExam(new CountedMap(148, form("userID", "2", "pksai_id", played.getPksai_id(), "total_right", "1",
				"result", "1")));
		// The reply is not needed. The call only puts student2 back in the waiting state for this
		// section.
		HttpQuery.httpPostQuest("https://api.studyapp.example/app_dev01/v2", "pk_new/suiji.php", ask);

		module.findViewById(R.id.btnRand).performClick();
		PKSuiJiActivity pk = next(module, PKSuiJiActivity.class);
		View screen = pk.getWindow().getDecorView();
		// The opponent card shows student2's name and a win rate that the record built above
		// yields.
		assertTrue(shows(screen, "姓名:小红"));
		assertTrue(shows(screen, "胜率：50.0%"));
		// both answers right; the last is taken only after 10 s of the PK
		pk.findViewById(R.id.btnB).performClick();
		ProgressBar time = (ProgressBar) pk.findViewById(R.id.pbCountDown);
		// The bar counts down from its maximum, so max minus progress is the time used. The test
		// waits until more than 10 have passed.
		await(() -> time.getMax() - time.getProgress() > 10);
		pk.findViewById(R.id.btnB).performClick();
		dialogSaying("确定要提交PK答案吗").findViewById(R.id.dialog_button_ok).performClick();

		YanWuChangReportActivity report = next(pk, YanWuChangReportActivity.class);
		// Two right answers beat student2's one, which gives first place and the win picture.
		assertEquals("1", report.getIntent().getStringExtra("mingci"));
		assertEquals(R.drawable.win, shadowOf(report.findViewById(R.id.imgWinOrFail).getBackground()).getCreatedFromResId());
	}
}
