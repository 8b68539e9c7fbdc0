/*
 * Shows one true/false question and keeps a scored answer record for it. Each constructor copies
 * the correct answer, topic page and category from a KnowledgeDto, a paper list item or an
 * EnglishSub (picked by type "0", "12" or "1" where a type is given). It then inflates a layout,
 * loads the topic into the WebView and wires the yes/no group and the give-up button. Every pick
 * goes through updateAnswer, which rewrites the one shared EnglishAnswer with "1" for yes or "2"
 * for no, right or wrong, the category and a complete flag. initAnswer or initSubAnswer seeds that
 * record first, so its exercise id is set before any pick, and callers read it through
 * getEnglishAnswer.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.RenWuTaPaperDto;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.TestWebViewClient;

public class JudgeParent extends LinearLayout {

	protected Context context;
	// 判断二选一
	protected WebView webView;
	protected Button submitButton;
	protected Button resetButton;
	protected RadioGroup judgeGroup;
	protected RadioButton rbYes;
	protected RadioButton rbNo;

	protected KnowledgeDto knowledge;
	protected EnglishSub englishSub;
	/**
	 * Category copied into the answer record on every update.
	 */
	private String category;
	protected String answerNum;
	/**
	 * Correct answer, "1" for yes or "2" for no, matched as a string against selectedAnswer.
	 */
	protected String answer;
	protected String topicHtml;
	protected EnglishAnswer englishAnswer;
	/**
	 * Empty until a pick or the give-up button sets it; an empty value never equals a "1" or "2"
	 * answer.
	 */
	protected String selectedAnswer = "";
	protected RenWuTaPaperDto.ListBean listBean;
	/**
	 * Only "4" and "5" make the last-question button visible.
	 */
	protected String questionMode;
	/**
	 * Picks the source object: "0" KnowledgeDto, "12" paper list item, "1" EnglishSub; any other
	 * value sets no answer or topic.
	 */
	protected String type;
	/**
	 * Index of this item; stored only for type "1".
	 */
	protected int position;
	/**
	 * Earlier answer for type "0", empty when none was saved; only the four-argument constructor
	 * restores it onto the buttons.
	 */
	protected String studentAnswer;
	protected View rootView;
	private ExpandableListView expandableList;
	private Button lastQuestionButton;
	private RelativeLayout multLayout;

	
	/**
	 * Builds from a KnowledgeDto alone, with no type or mode, so the exercise id comes from
	 * knowledge.
	 */
	public JudgeParent(Context context, KnowledgeDto knowledge) {
		super(context);
		this.context = context;
		this.knowledge = knowledge;
		this.answer = knowledge.getAnswer();
		this.topicHtml = knowledge.getTopic_html();
		this.category = knowledge.getFenlei();
		this.answerNum = knowledge.getAnswer_num();
		LayoutInflater lf = LayoutInflater.from(context);
		// Inflated without a parent so the whole tree can be attached once, by addView at the end.
		View views = lf.inflate(R.layout.judgeparent, null);
		englishAnswer = new EnglishAnswer();
		initAnswer();

		webView = (WebView) views.findViewById(R.id.wbContent);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setWebViewClient(new TestWebViewClient(this.context));
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.loadUrl(this.topicHtml);

		this.rbYes = (RadioButton) views.findViewById(R.id.rbyes);
		this.rbNo = (RadioButton) views.findViewById(R.id.rbno);
		judgeGroup =  (RadioGroup) views.findViewById(R.id.rgjudge);
		submitButton = (Button) views.findViewById(R.id.btnSubmit);
		resetButton =  (Button) views.findViewById(R.id.btnMeng);

		// Giving up clears the choice and records the opposite of a correct "2", otherwise "2". The
		// button then disables itself until yes or no is picked again.
		resetButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(judgeGroup!=null){
					// clearCheck reports -1 to the checked-change listener, which falls to its
					// default case, rescoring the old choice and enabling submit; the next line
					// then replaces selectedAnswer with the give-up value.
					judgeGroup.clearCheck();
				}
				selectedAnswer = "2".equals(answer) ? "1" : "2";
				updateAnswer();
				resetButton.setBackgroundResource(R.drawable.xuanxiang_selected);
				resetButton.setEnabled(false);
			}
		});

		// Same rgjudge view as the field, looked up again into a local.
		RadioGroup judgeGroup = (RadioGroup) views.findViewById(R.id.rgjudge);
		judgeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switch (checkedId) {
				case R.id.rbyes:
					selectedAnswer = "1";
					resetButton.setBackgroundResource(R.drawable.xuanxiang_press);
					resetButton.setEnabled(true);
					break;
				case R.id.rbno:
					selectedAnswer = "2";
					resetButton.setBackgroundResource(R.drawable.xuanxiang_press);
					resetButton.setEnabled(true);
					break;
				default:
					break;
				}
				// Runs for every change, including the -1 from clearCheck.
				updateAnswer();
				if(submitButton != null){
					submitButton.setEnabled(true);
				}
			}

		});
		// Without this the inflated layout is never shown.
		addView(views);
	}

	/**
	 * Builds one item of a set. Type "1" uses the smaller little_judge_parent layout and looks up
	 * no submit or last-question button, so submitButton stays null and setBtnVisibility does
	 * nothing for it.
	 */
	public JudgeParent(Context context, Object object, String type, KnowledgeDto knowledge, int position, String questionMode) {
		super(context);
		this.context = context;
		this.type = type;

		if (type.equals("0")) {
			this.knowledge = (KnowledgeDto) object;
			this.answerNum = knowledge.getAnswer_num();
			this.answer = knowledge.getAnswer();
			this.topicHtml = knowledge.getTopic_html();
			this.category = knowledge.getFenlei();
			this.questionMode=questionMode;
			this.studentAnswer=(knowledge.getStudent_answer()!=null)?knowledge.getStudent_answer():"";
		}else if(type.equals("12")){
			this.listBean = (RenWuTaPaperDto.ListBean) object;
			this.answerNum = listBean.getAnswer_num();
			this.answer = listBean.getAnswer();
			this.category = listBean.getFenlei();
			this.questionMode=questionMode;
			this.topicHtml = listBean.getHtml();
		} else if(type.equals("1")){
			this.englishSub = (EnglishSub) object;
			this.answerNum = englishSub.getAnswer_num();
			this.answer = englishSub.getAnswer();
			this.topicHtml = englishSub.getHtml();
			this.category = englishSub.getFenlei();
			this.knowledge= knowledge;
			this.questionMode=questionMode;
			this.position=position;
		}
		Log.i("true_answer = ", String.valueOf(this.answer));

		LayoutInflater lf = LayoutInflater.from(context);
		if(type.equals("1")){
			rootView = lf.inflate(R.layout.little_judge_parent, null);
		}else{
			rootView = lf.inflate(R.layout.judgeparent, null);
			submitButton = (Button) rootView.findViewById(R.id.btnSubmit);
			lastQuestionButton = (Button) rootView.findViewById(R.id.last_question);
			// The button shows only in modes "4" and "5"; otherwise the layout's own visibility
			// stands.
			if(questionMode!=null&&!questionMode.equals("")&&(questionMode.equals("4")||questionMode.equals("5"))){
				lastQuestionButton.setVisibility(View.VISIBLE);
			}
		}
		englishAnswer = new EnglishAnswer();
		// An EnglishSub means initSubAnswer, which also stores the category; else initAnswer takes
		// the id from knowledge or the paper item.
		if(englishSub != null){
			initSubAnswer();
		}else{
			initAnswer();
		}

		webView = (BaseWebView) rootView.findViewById(R.id.wbContent);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// The mixed-content mode is only set from API 21.
		if (Build.VERSION.SDK_INT >= 21) {
			// Compatibility mode lets an https page load some http content such as images.
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		webView.setWebViewClient(new TestWebViewClient(this.context));
		webView.loadUrl(this.topicHtml);

		this.rbYes = (RadioButton) rootView.findViewById(R.id.rbyes);
		this.rbNo = (RadioButton) rootView.findViewById(R.id.rbno);
		judgeGroup =  (RadioGroup) rootView.findViewById(R.id.rgjudge);
		resetButton = (Button) rootView.findViewById(R.id.btnMeng);

		resetButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(judgeGroup!=null){
					judgeGroup.clearCheck();
				}
				// Only answers "1" and "2" get a give-up value; any other answer sets none, though
				// the group is still cleared and the button disabled.
				if(answer.equals("1")){
					selectedAnswer = "2";
					updateAnswer();
				}
				if(answer.equals("2")){
					selectedAnswer = "1";
					updateAnswer();
				}
				resetButton.setBackgroundResource(R.drawable.xuanxiang_selected);
				resetButton.setEnabled(false);
			}
		});

		RadioGroup judgeGroup = (RadioGroup) rootView.findViewById(R.id.rgjudge);
		judgeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switch (checkedId) {
				case R.id.rbyes:
					selectedAnswer = "1";
					resetButton.setBackgroundResource(R.drawable.xuanxiang_press);
					resetButton.setEnabled(true);
					break;
				case R.id.rbno:
					selectedAnswer = "2";
					resetButton.setBackgroundResource(R.drawable.xuanxiang_press);
					resetButton.setEnabled(true);
					break;
				default:
					break;
				}
				updateAnswer();
				if(submitButton != null){
					submitButton.setEnabled(true);
				}
			}

		});

		// Restores the choice saved at position in the knowledge parameter's English answer list:
		// "1" checks yes, any other non-empty value checks no, and the listener sets
		// selectedAnswer; a null or empty answer leaves both unchecked.
		EnglishAnswer englishAnswer = (EnglishAnswer) knowledge.getEnglishAnswerList().get(position);
		String answer = englishAnswer.getAnswer();
		if (answer != null && !answer.equals("")) {
			if (answer.equals("1")) {
				this.rbYes.setChecked(true);
			} else {
				this.rbNo.setChecked(true);
			}
			updateAnswer();
		}
		addView(rootView);
	}

	/**
	 * Builds a stand-alone question with no position; an earlier answer comes from studentAnswer
	 * instead of an answer list, so only type "0" can restore one.
	 */
	public JudgeParent(Context context, Object object, String type, String questionMode) {
		super(context);
		this.context = context;
		this.type = type;

		if (type.equals("0")) {
			this.knowledge = (KnowledgeDto) object;
			this.answerNum = knowledge.getAnswer_num();
			this.answer = knowledge.getAnswer();
			this.topicHtml = knowledge.getTopic_html();
			this.questionMode=questionMode;
			this.category = knowledge.getFenlei();
			this.studentAnswer=(knowledge.getStudent_answer()!=null)?knowledge.getStudent_answer():"";
		}else if(type.equals("12")){
			this.listBean = (RenWuTaPaperDto.ListBean) object;
			this.answerNum = listBean.getAnswer_num();
			this.answer = listBean.getAnswer();
			this.category = listBean.getFenlei();
			this.topicHtml = listBean.getHtml();
		} else if(type.equals("1")){
			this.englishSub = (EnglishSub) object;
			this.answerNum = englishSub.getAnswer_num();
			this.answer = englishSub.getAnswer();
			this.category = englishSub.getFenlei();
			this.topicHtml = englishSub.getHtml();
			this.questionMode=questionMode;
		}
		LayoutInflater lf = LayoutInflater.from(context);
		if(type.equals("1")){
			rootView = lf.inflate(R.layout.little_judge_parent, null);
		}else{
			rootView = lf.inflate(R.layout.judgeparent, null);
			submitButton = (Button) rootView.findViewById(R.id.btnConfirmAnswer);
			lastQuestionButton = (Button) rootView.findViewById(R.id.last_question);
			// the last-question button only shows in modes "4" and "5"
			if(questionMode==null||questionMode.equals("")){
			}else if(questionMode.equals("4")||questionMode.equals("5")){
				lastQuestionButton.setVisibility(View.VISIBLE);
			}else{
				lastQuestionButton.setVisibility(View.GONE);
			}
		}
		judgeGroup =  (RadioGroup) rootView.findViewById(R.id.rgjudge);
		multLayout = (RelativeLayout) rootView.findViewById(R.id.rlMult);

		englishAnswer = new EnglishAnswer();
		initAnswer();  //-----答案的初始化

		webView = (WebView) rootView.findViewById(R.id.wbContent);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setWebViewClient(new TestWebViewClient(this.context));
		webView.loadUrl(this.topicHtml);

		expandableList = (ExpandableListView) rootView.findViewById(R.id.expandableListView);
		this.rbYes = (RadioButton) rootView.findViewById(R.id.rbyes);
		this.rbNo = (RadioButton) rootView.findViewById(R.id.rbno);
		// Replaces the btnConfirmAnswer lookup above, so btnSubmit is the button the listener
		// enables and setBtnVisibility controls.
		submitButton = (Button) rootView.findViewById(R.id.btnSubmit);
		resetButton = (Button) rootView.findViewById(R.id.btnMeng);

		resetButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(judgeGroup!=null){
					judgeGroup.clearCheck();
				}
				if(answer.equals("1")){
					selectedAnswer = "2";
					updateAnswer();
				}
				if(answer.equals("2")){
					selectedAnswer = "1";
					updateAnswer();
				}
				resetButton.setBackgroundResource(R.drawable.xuanxiang_selected);
				resetButton.setEnabled(false);
			}
		});

		judgeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switch (checkedId) {
				case R.id.rbyes:
					selectedAnswer = "1";
					resetButton.setBackgroundResource(R.drawable.xuanxiang_press);
					resetButton.setEnabled(true);
					break;
				case R.id.rbno:
					selectedAnswer = "2";
					resetButton.setBackgroundResource(R.drawable.xuanxiang_press);
					resetButton.setEnabled(true);
					break;
				default:
					break;
				}
				updateAnswer();
				if(submitButton != null){
					submitButton.setEnabled(true);
				}
			}

		});

		// selectedAnswer is set before setChecked, and the listener then sets the same value
		// again; "1" restores yes, any other non-empty value no.
		String answer = studentAnswer;
		if (answer != null && !answer.equals("")) {
			if (answer.equals("1")) {
				this.selectedAnswer = "1";
				this.rbYes.setChecked(true);
			} else {
				this.selectedAnswer = "2";
				this.rbNo.setChecked(true);
			}
			updateAnswer();
		}
		addView(rootView);
	}

	
	/**
	 * The answer starts empty and the result wrong, so an untouched question scores wrong. The
	 * exercise id comes from knowledge first, then the paper item, then the EnglishSub, which must
	 * then be non-null.
	 */
	private void initAnswer() {
		englishAnswer.setResult(Const.RESULT_WRONG);
		englishAnswer.setAnswer("");
		if(knowledge != null){
			englishAnswer.setExerciseId(knowledge.getExerciseId());			
		}else if(listBean != null){
			englishAnswer.setExerciseId(listBean.getId());	
		}else{
			englishAnswer.setExerciseId(englishSub.getId());
		}
	}

	/**
	 * Like initAnswer but always takes the id from englishSub, which must be non-null, and also
	 * stores the category.
	 */
	private void initSubAnswer() {
		englishAnswer.setResult(Const.RESULT_WRONG);
		englishAnswer.setExerciseId(englishSub.getId());
		englishAnswer.setAnswer("");
		englishAnswer.setFenlei(category);
	}

	/**
	 * Scores by exact string match: with answer "2", picking no gives "2" and RESULT_RIGHT,
	 * picking yes gives "1" and RESULT_WRONG. Every call marks the record complete, including
	 * calls from clearCheck.
	 */
	private void updateAnswer() {
		String result = "";
		result = selectedAnswer.equals(this.answer) ? Const.RESULT_RIGHT : Const.RESULT_WRONG;
		englishAnswer.setResult(result);
		englishAnswer.setAnswer(this.selectedAnswer);
		englishAnswer.setFenlei(this.category);
		englishAnswer.setComplete(true);
	}

	
	/**
	 * Returns the live record, so later picks change the object a caller already holds.
	 */
	public EnglishAnswer getEnglishAnswer() {
		return this.englishAnswer;
	}

	/**
	 * Does nothing when no submit button was found, as for type "1" in the position constructor.
	 */
	public void setBtnVisibility(int visibility) {
		if(submitButton != null){
			submitButton.setVisibility(visibility);
		}
	}

}
