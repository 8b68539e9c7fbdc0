/*
 * Works like Audio, but without a mode: every child is built with an empty mode string, the page
 * loads through ReportWebViewClient, and the bottom button is btnSubmit. The overall result is
 * graded by the share of right answers against the DTO's difficulty level, not by requiring every
 * answer to be right. A Timer posts to a Handler once a second to refresh the play time and to
 * uncheck the play box on completion. getEnglishAnswerList must run before the result, qids and
 * complete getters reflect the children.
 */
package com.my.student_for_androidphone.content.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.ParamsUtil;
import com.my.student_for_androidphone.content.util.ReportWebViewClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Audio1 extends LinearLayout {
	private WebView webView;
	private List<EnglishSub> englishSubs;
	private LinearLayout middle;
	private int questionCount = 0;

	/**
	 * getEnglishAnswerList rebuilds these, so they stay stale until it runs.
	 */
	private String result = "2", qids = "", answerSummary = "";
	private Boolean complete = false;
	/**
	 * The DTO's value replaces difficultyLevel, and grading calls equals on it, so that value must
	 * be non-null.
	 */
	private String topicHtml, topicPic, difficultyLevel = "";

	private List<LinearLayout> parentViews;
	private List<EnglishAnswer> answerList;
	private SeekBar progressBar;
	public Timer timer = new Timer();
	private AudioPlayer2 player;
	/**
	 * Runs on the Timer thread and only posts messages: message 0 once the audio length is
	 * nonzero, and message 1 when playback has finished.
	 */
	TimerTask timerTask = new TimerTask() {

		@Override
		public void run() {
			if (player != null) {
				try {
					if (player.audioLength != 0) {
						handler.sendEmptyMessage(0);
					}
					// 判断是否播放完毕
					if (player.completed) {
						handler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	TextView tvTotalTime;
	TextView tvCurrentTime;

	CheckBox cbPlay;
	Button submitButton;
	private Context context;
	private KnowledgeDto knowledgeDto;

	@SuppressLint({ "InflateParams", "NewApi" })
	public Audio1(Context context, KnowledgeDto kdto) {
		super(context);
		this.englishSubs = kdto.getEnglishSubList();
		this.context = context;
		this.knowledgeDto = kdto;
		this.questionCount = this.englishSubs.size();

		this.topicHtml = kdto.getTopic_html();
		this.topicPic = kdto.getTopic_pic();

		this.difficultyLevel = kdto.getDefficulty_level();

		View v = LayoutInflater.from(context).inflate(R.layout.audio, null);
		this.webView = (WebView) v.findViewById(R.id.wbContent);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setWebViewClient(new ReportWebViewClient(this.context));
		webView.loadUrl(this.topicHtml);

		middle = (LinearLayout) v.findViewById(R.id.llMiddle);
		progressBar = (SeekBar) v.findViewById(R.id.skbProgress);
		tvTotalTime = (TextView) v.findViewById(R.id.tvTotalTime);
		tvCurrentTime = (TextView) v.findViewById(R.id.tvCurrentTime);
		cbPlay = (CheckBox) v.findViewById(R.id.cbPlay);
		submitButton = (Button) v.findViewById(R.id.btnSubmit);
		progressBar.setOnSeekBarChangeListener(new SeekListener());
		// Enabled only by the handler, once the audio length is known.
		progressBar.setEnabled(false);
		player = new AudioPlayer2(progressBar, topicPic, this.context);

		MySingleParent myparent1 = null;
		MyBlankParent myparent2 = null;

		parentViews = new ArrayList<LinearLayout>();
		answerList = new ArrayList<EnglishAnswer>();

		for (int k = 0; k < questionCount; k++) {
			EnglishAnswer ea = new EnglishAnswer();
			answerList.add(ea);
		}
		// Types other than single-choice and blank get no view, so child index i can differ from
		// sub-question index k.
		for (int k = 0; k < questionCount; k++) {
			if (englishSubs.get(k).getQuestion_type()
					.equals(Const.QUESTION_TYPE_STRING_SINGLE)) {
				myparent1 = new MySingleParent(this.context,
						englishSubs.get(k), "13", "0", "");
				myparent1.setTag("mysingleparent");
				parentViews.add(myparent1);
				middle.addView(myparent1);
			} else {
				if (englishSubs.get(k).getQuestion_type()
						.equals(Const.QUESTION_TYPE_STRING_BLANK)) {
					myparent2 = new MyBlankParent(this.context,
							englishSubs.get(k), "13", "0", "");
					myparent2.setTag("myblankparent");
					parentViews.add(myparent2);
					middle.addView(myparent2);
				}
			}
		}

		cbPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
				if (cbPlay.isChecked()) {
					player.play();
				} else {
					player.pause();
				}
			}
		});
		// 启动计时器
		timer.schedule(timerTask, 0, 1000);

		addView(v);

	}

	/**
	 * Bound to the constructing thread's looper, so the widgets are updated there and not on the
	 * Timer thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (null != player) {
				if (msg.what == 0) {
					cbPlay.setClickable(true);
					if (null != player.player) {
						progressBar.setEnabled(true);
						tvCurrentTime.setText(ParamsUtil
								.millsecondsToStr(player.player
										.getCurrentPosition()));
						int totolLength = (int) player.audioLength;
						tvTotalTime.setText(ParamsUtil
								.millsecondsToStr(totolLength));
					}
				} else if (msg.what == 1) {
					player.completed = false;
					if (null != player.player) {
						if (player.player.getCurrentPosition() != 0) {
							progressBar.setProgress(100);
						}
					}
					cbPlay.setChecked(false);
				}
			}
		};
	};

	/**
	 * Turns progress into milliseconds: duration 240000, progress 50 and max 100 give 120000. On
	 * release the player seeks to the pos from the last progress change.
	 */
	class SeekListener implements SeekBar.OnSeekBarChangeListener {
		int pos;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			pos = player.player.getDuration() * progress / seekBar.getMax();
			if (pos < 0) {
				pos *= -1;
			}
			tvCurrentTime.setText(ParamsUtil.millsecondsToStr(pos));
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Checking the box after play makes the checkbox listener call play again.
			player.player.seekTo(pos);
			player.play();
			cbPlay.setChecked(true);
		}
	}

	public void setbtnConfirmAnswerBackground(int resId) {
		if (this.submitButton != null) {
			this.submitButton.setBackgroundResource(resId);
		}
	}

	/**
	 * Refreshes every output field from the children. Grading here uses the share of right
	 * answers, not just whether any answer is wrong.
	 */
	public List<EnglishAnswer> getEnglishAnswerList() {
		qids = "";
		answerSummary = "";
		result = Const.RESULT_RIGHT;
		for (int i = 0; i < parentViews.size(); i++) {
			if (parentViews.get(i).getTag().equals("mysingleparent")) {
				answerList.set(i, ((MySingleParent) parentViews.get(i))
						.getEnglishAnswer());
			} else {
				if (parentViews.get(i).getTag().equals("myblankparent")) {
					answerList.set(i, ((MyBlankParent) parentViews.get(i))
							.getEnglishAnswer());
				}
			}
			qids = qids
					+ answerList.get(i).getExerciseId()
					+ ":"
					+ (answerList.get(i).getResult().equals(Const.RESULT_RIGHT) ? Const.SQIDS_RIGHT
							: Const.SQIDS_WRONG) + ",";

			answerSummary += answerList.get(i).getExerciseId() + ":"
					+ answerList.get(i).getAnswer() + ",";
		}
		// Counts the answers marked RESULT_RIGHT among the child views.
		double quesNum = 0.0;
		for (int i = 0; i < parentViews.size(); i++) {
			if (answerList.get(i).getResult().equals(Const.RESULT_RIGHT)) {
				quesNum += 1;
			}
		}

		// With no children this is 0.0/0, which is NaN, so every comparison below fails and the
		// result is RESULT_WRONG.
		double rightShare = quesNum / parentViews.size();
		// Level "1" needs every answer right, level "2" needs at least 0.7, and any other level
		// needs more than half. For example, 7 of 10 right gives 0.7, which passes at "2" and
		// other levels but fails at "1"; 2 of 4 gives 0.5, which fails at every level.
		if (difficultyLevel.equals("1")) {
			if (rightShare == 1) {
				result = Const.RESULT_RIGHT;
			} else {
				result = Const.RESULT_WRONG;
			}
		} else if (difficultyLevel.equals("2")) {
			if (rightShare >= 0.7) {
				result = Const.RESULT_RIGHT;
			} else {
				result = Const.RESULT_WRONG;
				
			}

		} else {
			if (rightShare > 0.5) {
				result = Const.RESULT_RIGHT;
			} else {
				result = Const.RESULT_WRONG;
			}

		}

		// complete turns true as soon as any single answer is complete.
		for (int i = 0; i < parentViews.size(); i++) {
			if (answerList.get(i).getComplete()) {
				complete = true;
				break;
			}
		}
		// Drops the trailing comma. With no child views both strings stay empty.
		if (qids.length() > 0) {
			qids = qids.substring(0, qids.length() - 1);
			answerSummary = answerSummary.substring(0, answerSummary.length() - 1);
		}
		return answerList;
	}

	public void setEnglishAnswerList(List<EnglishAnswer> engList) {
		answerList = engList;
	}

	public KnowledgeDto getKdto() {
		return knowledgeDto;
	}

	public void setKdto(KnowledgeDto kdto) {
		this.knowledgeDto = kdto;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getQids() {
		return qids;
	}

	public void setQids(String qids) {
		this.qids = qids;
	}

	public AudioPlayer2 getPlayer() {
		return player;
	}

	public Boolean getComplete() {
		return complete;
	}

	public void setComplete(Boolean complete) {
		this.complete = complete;
	}

	public CheckBox getCbPlay() {
		return cbPlay;
	}

	@Override
	protected void onDetachedFromWindow() {
		// A cancelled Timer cannot be scheduled again, so the updates do not resume after
		// reattaching.
		timer.cancel();
		super.onDetachedFromWindow();
	}

}
