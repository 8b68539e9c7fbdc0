/*
 * Hooks into VideoActivity through loadVideo and onCompletion. loadVideo picks the title, may add
 * an answer button, and plays the intent's video. When an interactive segment ends, the screen
 * hands off to GuoZiJianEnInteractionActivity and closes itself.
 */
package com.my.student_for_androidphone.content.activity.GuoZiJian;

import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.VideoActivity;
import com.my.student_for_androidphone.content.util.Const;

/**
 * 国子监视频：播放 intent 中 cc_id 的视频（name 为视频名）。
 * video_type 为 "6" 的英语互动视频看完后去答题（GuoZiJianEnInteractionActivity），答完再回到下一个视频；
 * 没有题目的一段（题型为空）只作普通视频播放。
 */
public class GuoZiJianVideoActivity extends VideoActivity {

	@Override
	protected void loadVideo() {
		Intent intent = getIntent();
		// changeTitle true switches the title to the title_renwuta image.
		setMimgTitle(intent.getBooleanExtra("changeTitle", false) ? R.drawable.title_renwuta
				: R.drawable.title_guozijian);
		// buttonToGone leaves out the early answer button, so finishing the video is the only way
		// to reach the questions.
		if (isInteraction() && !intent.getBooleanExtra("buttonToGone", false)) {
			Button answerButton = new Button(this);
			answerButton.setText("去答题");
			answerButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openInteraction();
				}
			});
			videoLayout.addView(answerButton);
		}
		play(intent.getStringExtra("cc_id"), intent.getStringExtra("name"));
	}

	private boolean isInteraction() {
		// The static list is read only when video_type is "6", because of the short-circuit &&; in
		// that case it must hold the index in Const.GUOZIJIAN_ENINTACTION_LISTTAG.
		return "6".equals(getIntent().getStringExtra("video_type")) && !TextUtils.isEmpty(GuoZiJianSecondActivity
				.englishSubList.get(Const.GUOZIJIAN_ENINTACTION_LISTTAG).getQuestion_type());
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		super.onCompletion(mp);
		if (isInteraction()) {
			openInteraction();
		}
	}

	private void openInteraction() {
		startActivity(new Intent(this, GuoZiJianEnInteractionActivity.class));
		// finish removes the video screen, so leaving the questions does not return to it.
		finish();
	}
}
