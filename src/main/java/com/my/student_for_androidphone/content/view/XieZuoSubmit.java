package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.TestWebViewClient;

import java.lang.reflect.Method;

/**
 * 写作题（自我评分）：题目网页，下面“评分”和“下一题”两个按钮，以及隐藏的“提交”
 * <p>
 * The page that shows it wires btn_PingFen_Self to its own rating dialog, and on the last question
 * hides btn_Next_Self, shows btn_Submit_Self22 and listens to it itself. btn_Next_Self calls the
 * page's public onSubmitClick(View), as android:onClick="onSubmitClick" does for the other
 * question views, and the page then takes getEnglishAnswer(): the question's id with no text,
 * since a written answer is rated by the student and not checked here. Views are built in code.
 */
public class XieZuoSubmit extends LinearLayout {

	private final KnowledgeDto knowledge;

	public XieZuoSubmit(final Context context, KnowledgeDto knowledge) {
		super(context);
		this.knowledge = knowledge;
		setOrientation(VERTICAL);
		float density = context.getResources().getDisplayMetrics().density;

		WebView webView = new WebView(context);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setWebViewClient(new TestWebViewClient(context));
		addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		if (knowledge.getTopic_html() != null) {
			webView.loadUrl(knowledge.getTopic_html());
		}

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(HORIZONTAL);
		buttons.setGravity(Gravity.CENTER);
		int margin = (int) (10 * density);

		Button rateButton = new Button(context);
		rateButton.setId(R.id.btn_PingFen_Self);
		rateButton.setText("评分");
		LayoutParams rateParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rateParams.setMargins(margin, margin, margin, margin);
		buttons.addView(rateButton, rateParams);

		Button nextButton = new Button(context);
		nextButton.setId(R.id.btn_Next_Self);
		nextButton.setBackgroundResource(R.drawable.btnnext);
		nextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Method method = context.getClass().getMethod("onSubmitClick", View.class);
					method.invoke(context, v);
				} catch (Exception e) {
					Log.e("XieZuoSubmit", "onSubmitClick", e);
				}
			}
		});
		LayoutParams nextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		nextParams.setMargins(margin, margin, margin, margin);
		buttons.addView(nextButton, nextParams);

		Button submitButton = new Button(context);
		submitButton.setId(R.id.btn_Submit_Self22);
		submitButton.setText("提交");
		submitButton.setVisibility(GONE);
		LayoutParams submitParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		submitParams.setMargins(margin, margin, margin, margin);
		buttons.addView(submitButton, submitParams);
		addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** 本题的作答：题目编号，无作答文字，视为已作答 */
	public EnglishAnswer getEnglishAnswer() {
		EnglishAnswer answer = new EnglishAnswer();
		answer.setExerciseId(knowledge.getExerciseId());
		answer.setFenlei(knowledge.getFenlei());
		answer.setAnswer("");
		answer.setResult(Const.RESULT_WRONG);
		answer.setComplete(true);
		return answer;
	}
}
