/*
 * Builds an exercise screen with the topic HTML in a WebView, showing a loading dialog while pages
 * load, and one child view per sub-question chosen by its type string. For fill-in sub-questions,
 * of type "4", it adds a sub-question WebView and an input button, keeps the button in
 * answerButtons under its index, and seeds Const.tempAnswerMap with an empty answer for that
 * index. The sub-question and answer lists are static, so every instance shares them. The result,
 * qids and answers values are set only through their setters.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.TestWebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 语文试题显示List
 * 
 *
 */
public class All_Blank_YuWen extends LinearLayout {
	private Context context;
	private LinearLayout rightLayout;
	private View inputView;
	/**
	 * Static, so each new instance replaces the list that all instances see.
	 */
	private static List<EnglishSub> englishSubs;//所有小题
	private int questionCount = 0; // 小题数量
	private int pageCount = 0;
	private KnowledgeDto knowledge; // DTO
	private static List<EnglishAnswer> englishAnswers; // 学生答案
	private String result; // 成绩是否通过
	private String qids; // 正确点
	private String answers; // 答案
	private WebView webView;
	private String topicHtml; // 图片html 页面
	private Map<Integer, Button> answerButtons; // 答案输入按钮
	private boolean hasInputAnswer = true; // 是否有答案输入

	/**
	 * 全部为空
	 * 
	 * @param context
	 * @param knowledge
	 */
	public All_Blank_YuWen(Context context, KnowledgeDto knowledge) {
		super(context);
		englishSubs = knowledge.getEnglishSubList();
		this.context = context;
		this.knowledge = knowledge;
		questionCount = englishSubs.size();
		topicHtml = knowledge.getTopic_html();
		LayoutInflater inflater = LayoutInflater.from(context);// 构建器
		View view = inflater.inflate(R.layout.all_blank_yuwen, null);// 这里view是整体的View
		
		// The value returned by the LoggingActivity call is discarded; only its log line results.
		new LoggingActivity().getMbtnCaogao(hasInputAnswer);
		
		webView = (WebView) view.findViewById(R.id.wbContent);
		final WebSettings settings = webView.getSettings();// 设置webview缩放支持
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		webView.setWebViewClient(new TestWebViewClient(this.context));
		webView.loadUrl(topicHtml);// 加载图片资源网络地址
		
		// One dialog is created per view and reused for every page start and finish.
		final LoadingDialog loadingDialog = LoadingDialog.createDialog(this.context);
			// This client extends TestWebViewClient and replaces the one set above, because a
			// WebView keeps only the last client. The loading dialog shows on each page start
			// and closes on page finish.
			webView.setWebViewClient(new TestWebViewClient(this.context) {

				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					loadingDialog.show();
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					loadingDialog.dismiss();
				}

			});

		rightLayout = (LinearLayout) view
				.findViewById(R.id.llRight);

		answerButtons = new HashMap<Integer, Button>();

		englishAnswers = new ArrayList<EnglishAnswer>();

		for (int i = 0; i < questionCount; i++) {
			EnglishAnswer au = new EnglishAnswer();
			englishAnswers.add(au);
		}
		// Types are compared as strings, and each check is independent; a type outside "1" to "4"
		// adds nothing, and a null type throws. Tags here are fixed strings, not indexes.
		for (int i = 0; i < questionCount ; i++) {

				if (englishSubs.get(i).getQuestion_type().equals("1")){
				MySingleParent singleParent_yuwen = new MySingleParent(this.context, englishSubs.get(i), "13", "0", "");
				singleParent_yuwen.setTag("mysingleparent");
				singleParent_yuwen.setTag("mysingleparent");
				rightLayout.addView(singleParent_yuwen);
				}
				
				if (englishSubs.get(i).getQuestion_type().equals("2")){
				MultParent_YuWen multParent_yuwen = new MultParent_YuWen(this.context, englishSubs.get(i));
				multParent_yuwen.setTag("multParent_YuWen");
				rightLayout.addView(multParent_yuwen);
				}
				
				if (englishSubs.get(i).getQuestion_type().equals("3")){
				JudgeParent judgeParent_yuwen = new JudgeParent(this.context, englishSubs.get(i), "1", "");
				judgeParent_yuwen.setTag("judgeParent_yuwen");
				rightLayout.addView(judgeParent_yuwen);
				}

			if (englishSubs.get(i).getQuestion_type().equals("4")) {
				// The field is reassigned for each fill-in sub-question and ends up pointing at
				// the last one.
				inputView = LayoutInflater.from(this.context).inflate(R.layout.inputanswer_web, null);
				WebView wbSubQuestion = (WebView) inputView.findViewById(R.id.wbSubQuestion);
                setWebview(wbSubQuestion, englishSubs.get(i));
				
				Button btnInput = (Button) inputView.findViewById(R.id.btnInputAnswer);
				// The tag and the map key are both the sub-question index, so setBackGround(i)
				// reaches this same button.
				btnInput.setTag(i); // 在答案上设置tag标识
				answerButtons.put(i, btnInput);

				// The shared static map gets an empty entry per fill-in index, overwriting any
				// earlier value for that index.
				Const.tempAnswerMap.put(i, "");
				rightLayout.addView(inputView);
				hasInputAnswer = true;

			}
		}

		addView(view);
	}

    /**
     * 设置小题webview
     * @param wbSubQuestion
     * @param englishSub
     */
    private void setWebview(WebView wbSubQuestion, EnglishSub englishSub) {
        wbSubQuestion.getSettings().setSupportZoom(true);//设置可以支持缩放
        wbSubQuestion.getSettings().setBuiltInZoomControls(true);//设置出现缩放工具
		wbSubQuestion.setWebViewClient(new TestWebViewClient(this.context));
		wbSubQuestion.loadUrl(englishSub.getHtml());
    }

    /**
     * Because the field is static, this replaces the answer list for every instance.
     */
    public void setEnglishAnswerList(List<EnglishAnswer> englishAnswers) {
		this.englishAnswers = englishAnswers;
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

	public KnowledgeDto getKdto() {
		return knowledge;
	}

	public void setKdto(KnowledgeDto knowledgeDto) {
		this.knowledge = knowledgeDto;
	}

	public String getAnswers() {
		return answers;
	}

	public void setAnswers(String answers) {
		this.answers = answers;
	}

	/**
	 * The index must belong to a fill-in sub-question; any other index makes get return null and
	 * throw here.
	 */
	public void setBackGround(int i) {
		answerButtons.get(i)
				.setBackgroundDrawable(
						getResources().getDrawable(
								R.drawable.btn_update_answer));
	}
	
	
	/**
	 * 打印输出测试
	 */
	
	class  LoggingActivity extends BaseActivity{

		/**
		 * Logs the value from BaseActivity's getMbtnCaogao, then calls it again to return it, so
		 * the base method runs twice per call.
		 */
		@Override
		public ImageView getMbtnCaogao(boolean isAutoSubmit) {
			Log.i("hahahah", "getStrong1111111111111: "+super.getMbtnCaogao(isAutoSubmit));
			return super.getMbtnCaogao(isAutoSubmit);
		}



	}
	

}
