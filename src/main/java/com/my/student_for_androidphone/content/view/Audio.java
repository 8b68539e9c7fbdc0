/*
 * Shows an audio listening exercise: a web page for the topic, a play control with a seek bar
 * driven by an AudioPlayer2, and one child view for each single-choice or blank sub-question. A
 * Timer thread ticks once a second and posts messages to a Handler. The Handler updates the play
 * times on the UI thread and unchecks the play box when playback finishes. getEnglishAnswerList
 * collects each child's answer and fills result, qids, answerSummary and complete, so callers
 * should read those getters only after calling it. The timer runs from construction until the view
 * is detached.
 */
package com.my.student_for_androidphone.content.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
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
import com.my.student_for_androidphone.content.util.LogUtil;
import com.my.student_for_androidphone.content.util.ParamsUtil;
import com.my.student_for_androidphone.content.util.TestWebViewClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Audio extends LinearLayout {
	private WebView webView;
	private final Button lastButton;
	private List<EnglishSub> englishSubs;
	private LinearLayout middle;
	private int questionCount = 0;

	/**
	 * getEnglishAnswerList rebuilds result, qids and answerSummary, so their getters return the
	 * initial or stale values until it runs.
	 */
	private String result = "2", qids = "", studentAnswer = "", answerSummary = "";
	/**
	 * getEnglishAnswerList sets this to true when any answer reports complete; only setComplete
	 * can turn it back to false.
	 */
	private Boolean complete = false;
	private String topicHtml, topicPic, mode;

	private List<LinearLayout> parentViews;
	private List<EnglishAnswer> answerList;
	private SeekBar progressBar;
	public Timer timer = new Timer();
	private AudioPlayer2 player;
	/**
	 * Runs on the Timer's own thread, so it only posts messages. Message 0 refreshes the times
	 * once the audio length is nonzero, and message 1 reports a finished playback; both can be
	 * sent on the same tick.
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
	Button btnNext;
	private Context context;
	private KnowledgeDto knowledgeDto;

	@SuppressLint({ "InflateParams", "NewApi" })
	public Audio(Context context, KnowledgeDto kdto, String mode) {
		super(context);
		englishSubs = kdto.getEnglishSubList();
		this.context = context;
		this.knowledgeDto = kdto;
		questionCount = englishSubs.size();

		topicHtml = kdto.getTopic_html();
		topicPic = kdto.getTopic_pic();
		this.mode = mode;

		studentAnswer = kdto.getStudent_answer();

		View v = LayoutInflater.from(context).inflate(R.layout.audio, null);
		
		lastButton = (Button) v.findViewById(R.id.last_question);
		// The previous-question button is made visible only when mode is "4" or "5"; otherwise it
		// keeps the visibility the layout gives it.
		if(mode!=null&&!mode.equals("")&&(mode.equals("4")||mode.equals("5"))){
			lastButton.setVisibility(VISIBLE);
		}
		
		this.webView = (WebView) v.findViewById(R.id.wbContent);
		WebSettings webSettings1 = webView.getSettings();
		webSettings1.setSupportZoom(true);
		webSettings1.setBuiltInZoomControls(true);

		// 允许加载混合内容
		if (Build.VERSION.SDK_INT >= 21) {
			WebSettings settings = webView.getSettings();
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}

		webView.setWebViewClient(new TestWebViewClient(this.context));
		webView.loadUrl(topicHtml);

		middle = (LinearLayout) v.findViewById(R.id.llMiddle);
		progressBar = (SeekBar) v.findViewById(R.id.skbProgress);
		tvTotalTime = (TextView) v.findViewById(R.id.tvTotalTime);
		tvCurrentTime = (TextView) v.findViewById(R.id.tvCurrentTime);
		cbPlay = (CheckBox) v.findViewById(R.id.cbPlay);
		btnNext = (Button) v.findViewById(R.id.btnNext);
		progressBar.setOnSeekBarChangeListener(new SeekListener());
		// The bar stays disabled until a tick finds a nonzero audio length and the handler enables
		// it.
		progressBar.setEnabled(false);
		player = new AudioPlayer2(progressBar, topicPic, this.context);

		MySingleParent myparent1 = null;
		MyBlankParent myparent2 = null;

		parentViews = new ArrayList<LinearLayout>();

		answerList = new ArrayList<EnglishAnswer>();
		// Adds one placeholder answer per sub-question, and getEnglishAnswerList overwrites these
		// by child-view index.
		for (int k = 0; k < questionCount; k++) {
			EnglishAnswer ea = new EnglishAnswer();
			answerList.add(ea);
		}
		// Only single-choice and blank types get a view; other types are skipped. After a skip,
		// parentViews index i no longer matches englishSubs index k, and the trailing placeholders
		// stay unchanged.
		for (int k = 0; k < questionCount; k++) {
			if (englishSubs.get(k).getQuestion_type()
					.equals(Const.QUESTION_TYPE_STRING_SINGLE)) {

				// When the DTO carries saved answers, single-choice views also receive the DTO and
				// index k. Blank views never receive them.
				if (kdto.getEnglishAnswerList() != null
						&& kdto.getEnglishAnswerList().size() != 0) {
					myparent1 = new MySingleParent(this.context,
							englishSubs.get(k), "13", "0", kdto, k, mode);
					myparent1.setTag("mysingleparent");
					parentViews.add(myparent1);
					middle.addView(myparent1);
				} else {
					myparent1 = new MySingleParent(this.context,
							englishSubs.get(k), "13", "0", mode);
					myparent1.setTag("mysingleparent");
					parentViews.add(myparent1);
					middle.addView(myparent1);
				}
			} else {
				if (englishSubs.get(k).getQuestion_type()
						.equals(Const.QUESTION_TYPE_STRING_BLANK)) {
					myparent2 = new MyBlankParent(this.context,
							englishSubs.get(k), "13", "0", mode);
					myparent2.setTag("myblankparent");
					parentViews.add(myparent2);
					middle.addView(myparent2);
				}
			}
		}

		// Checked means playing: checking calls play and unchecking calls pause, and this includes
		// the uncheck that the handler performs on completion.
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
	 * Created during construction, so it handles messages on the constructing thread's looper,
	 * where the widgets may be changed.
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
						int dura = player.player.getDuration();
						Log.d("Audio", "音频长度：" + dura);
					}
				} else if (msg.what == 1) {
					player.completed = false;
					LogUtil.print("暂停了");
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
	 * Maps bar progress to a position in milliseconds. For example, duration 180000, progress 25
	 * and max 100 give pos 45000. onProgressChanged also runs for progress set in code, and on
	 * release the player seeks to the last pos computed.
	 */
	class SeekListener implements SeekBar.OnSeekBarChangeListener {
		int pos;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			pos = player.player.getDuration() * progress / seekBar.getMax();

			// A negative product is made positive before it is displayed and used to seek.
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
			// Seeks, then resumes, then checks the box; the checkbox listener then calls play as
			// well.
			player.player.seekTo(pos);
			player.play();
			cbPlay.setChecked(true);
		}
	}

	public void setbtnConfirmAnswerBackground(int resId) {
		if (this.btnNext != null) {
			this.btnNext.setBackgroundResource(resId);
		}
	}

	public void setBtnVisibility(int visibility) {
		btnNext.setVisibility(visibility);

	}

	/**
	 * Call this before getResult, getQids, getAnswers or getComplete to get current values. For
	 * example, two children with ids 7 (right) and 9 (wrong) give qids "7:" plus SQIDS_RIGHT, then
	 * ",9:" plus SQIDS_WRONG, and the result is RESULT_WRONG.
	 */
	public List<EnglishAnswer> getEnglishAnswerList() {
		qids = "";
		answerSummary = "";
		result = Const.RESULT_RIGHT;
		for (int i = 0; i < parentViews.size(); i++) {
			// The tag set in the constructor decides which cast is used; a child with any other
			// tag keeps its placeholder answer.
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

		// The result stays RESULT_RIGHT unless some answer is RESULT_WRONG; with no children it
		// stays right.
		for (int i = 0; i < parentViews.size(); i++) {
			if (answerList.get(i).getResult().equals(Const.RESULT_WRONG)) {
				result = Const.RESULT_WRONG;
				break;
			}
		}
		// One complete answer is enough to set complete; not every answer has to be complete.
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

	public String getAnswers() {
		return answerSummary;
	}

	public void setAnswers(String answers) {
		this.answerSummary = answers;
	}

	public CheckBox getCbPlay() {
		return cbPlay;
	}

	@Override
	protected void onDetachedFromWindow() {
		// A cancelled Timer accepts no new tasks, so once the view is detached its playback
		// updates stop for good, even if it is attached again.
		timer.cancel();
		super.onDetachedFromWindow();
	}

}
