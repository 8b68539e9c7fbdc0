package com.my.student_for_androidphone.content.activity.RenWuTa;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.listener.PermissionCallback;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.RenWuTaPaperDto;
import com.my.student_for_androidphone.content.util.NetUtil;
import com.my.student_for_androidphone.content.util.SharedPrefsUtil;
import com.my.student_for_androidphone.content.util.Utils;
import com.my.student_for_androidphone.content.view.All_Blank;
import com.my.student_for_androidphone.content.view.Audio;
import com.my.student_for_androidphone.content.view.AudioPlayer2;
import com.my.student_for_androidphone.content.view.JudgeParent;
import com.my.student_for_androidphone.content.view.MultFillSubmit2;
import com.my.student_for_androidphone.content.view.MyBlankParent;
import com.my.student_for_androidphone.content.view.MySingleParent;
import com.my.student_for_androidphone.content.view.Video;
import com.my.student_for_androidphone.content.view.XListView;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务达
 */
public  class RenWuTaZhishidianENActivity extends BaseActivity implements
                                                                       View.OnClickListener, PermissionCallback,
        XListView.XListViewListener {

	private String paperType;
	private String chooseType;
	private String fileUri;
	private String filePath;
	private String myAnswer;
	MySingleParent singleParent;
	private String allImgs;
	private String allAnswers;
	private String category;
	private String taskId;
	List<Serializable> imagePaths2;
	/**
	 * This list holds the questions for papers other than "12" and "17", which use paperItems.
	 */
	private List<KnowledgeDto> knowledgeList;
	private List<EnglishAnswer> answerList;
	private List<RenWuTaPaperDto.ListBean> paperItems;
	private RenWuTaPaperDto.ListBean currentBean;
	private RelativeLayout container;
	private long startTime;
	private EnglishAnswer currentAnswer;
	private int totalCount = 0;
	/**
	 * 当前是第几道题
	 */
	private int currentIndex = 0;
	private int currentType = 0;
	/**
	 * This array holds one entry per question, written by position in saveAnswer.
	 */
	private JSONArray answerArray = new JSONArray();
	private boolean answered = true;
	HashMap<String, Object> requestParams = new HashMap<String, Object>();
	int answerIndex = 0;
	private Boolean canSubmit;
	private String judgeConcat;
	private String currentImgs;
	private String audioPath;
	private String allImgConcat;
	/**
	 * completeFlags holds one "yes" or "no" per question in knowledgeList order. It is rebuilt on
	 * every submit.
	 */
	private String completeFlags;

    /** 取提交的答案 */
    public void onSubmitClickAdvanced(View view) {

		if(( paperType.equals("12")&&"2".equals(category))||(paperType.equals("17")&&"2".equals(category))){
			onPictureSubmitClick(view);
		}else if (paperType.equals("12")&&"1".equals(category)&&!"1".equals(paperItems.get(currentIndex - 1).getQuestion_type())){

			onSubmitClick(view);

		}else if(paperType.equals("12")&&"1".equals(category)&&"1".equals(paperItems.get(currentIndex - 1).getQuestion_type())) {

			onSingleNextClick(view);

		}else if(paperType.equals("17")&&"1".equals(paperItems.get(currentIndex - 1).getFenlei())&&!"1".equals(paperItems.get(currentIndex - 1).getQuestion_type())){

			onSubmitClick(view);

		}else if(paperType.equals("17")&&"1".equals(paperItems.get(currentIndex - 1).getFenlei())&&"1".equals(paperItems.get(currentIndex - 1).getQuestion_type())) {

			onSingleNextClick(view);

		}else if(!paperType.equals("12") && !paperType.equals("17") ){
			// Outside papers "12" and "17", only types "4" and "5" get past this pair. Every other
			// paper goes to the single-choice or the normal submit and returns.
			if(!paperType.equals("4")&&!paperType.equals("5")&&knowledgeList.get(currentIndex - 1).getQuestion_type().equals("1")){
				onSingleNextClick(view);
				return;
			}else if(!paperType.equals("4") && !paperType.equals("5") && !knowledgeList.get(currentIndex - 1).getQuestion_type().equals("1")){
				onSubmitClick(view);
				return;
			}
			// This must be reset before the switch, because the composite case appends to it on
			// every pass.
			judgeConcat = "";
            canSubmit= true;

			if((totalCount == 1 && "2".equals(category )&&knowledgeList.get(currentIndex - 1)
					.getEnglishSubList() != null && knowledgeList.get(currentIndex - 1)
					.getEnglishSubList().size() == 0)||(totalCount == 1 && "2".equals(category )&&knowledgeList.get(currentIndex - 1)
					.getEnglishSubList() == null)){
				onPictureSubmitClick(view);
				return;
			}
			// 对于只需要上传的图片情况处理
			if (("2".equals(category )&&knowledgeList.get(currentIndex - 1).getEnglishSubList() != null && knowledgeList.get(currentIndex - 1)
					.getEnglishSubList().size() == 0)||("2".equals(category )&&knowledgeList.get(currentIndex - 1)
					.getEnglishSubList() == null)) {

				// Keys join userID, taskId, currentIndex and a suffix with no separator. For
				// example, "u", "t" and 3 give "ut3my_choose". saveAnswer reads the same keys.
				chooseType = SharedPrefsUtil.getValue(mContext, userID + taskId + currentIndex + "my_choose", "");

				imagePaths2 = SharedPrefsUtil.getList(mContext, userID + taskId + currentIndex + "imagePath");

				filePath = SharedPrefsUtil.getValue(mContext, userID + taskId + currentIndex + "my_file", "");
				fileUri = SharedPrefsUtil.getValue(mContext, userID + taskId + currentIndex + "my_uri", "");
				myAnswer = SharedPrefsUtil.getValue(mContext, userID + taskId + currentIndex + "my_answer", "");
				 recordTime();
				//如果以上都为空，则视为未作答
				if((imagePaths2 == null )&&filePath.equals("")&&fileUri.equals("")&&myAnswer.equals("")){
					knowledgeList.get(currentIndex - 1).setStudent_answer("");
				}
			}

			// A question type that is not numeric throws NumberFormatException here.
			switch (Integer.parseInt(knowledgeList.get(currentIndex - 1)
									 .getQuestion_type())) {
				case 2:
					currentAnswer = ((MultFillSubmit2) this.container.findViewWithTag("MultFillSubmit2")).onMultSubmitClick();
					currentAnswer.setUserID(userID);
					knowledgeList.get(currentIndex - 1).setStudent_answer(currentAnswer.getAnswer());
					knowledgeList.get(currentIndex - 1).setResult(currentAnswer.getResult());
					
					break;
				// 判断题
				case 3:
					currentAnswer = ((JudgeParent) this.container.findViewWithTag("judgeparent")).getEnglishAnswer();
					if(!"12".equals(paperType)&&!"17".equals(paperType)){

						currentAnswer.setUserID(userID);
						knowledgeList.get(currentIndex - 1).setStudent_answer(currentAnswer.getAnswer());
						knowledgeList.get(currentIndex - 1).setResult(currentAnswer.getResult());
					}else{

						currentAnswer.setUserID(userID);
						paperItems.get(currentIndex - 1).setStudent_answer(currentAnswer.getAnswer());
						paperItems.get(currentIndex - 1).setResult(currentAnswer.getResult());

					}
					break;
				// 对于填空题，选词填空和填表的处理
				case 4:
				case 24:
				case 25:
				case 26:
				case 27:
					if(!TextUtils.isEmpty(knowledgeList.get(currentIndex - 1).getFenlei())&&!knowledgeList.get(currentIndex - 1).getFenlei().equals("2")) {
						MyBlankParent parent = (MyBlankParent) this.container
								.findViewWithTag("myblankparent");
						if (!"12".equals(paperType) && !"17".equals(paperType)) {

							currentAnswer = parent.getEnglishAnswer1();
							currentAnswer.setUserID(userID);
							// 根据填空题答案设置
							if (currentAnswer.getJudgeBlankAnswer() != null && currentAnswer.getJudgeBlankAnswer().contains("true")) {

								knowledgeList.get(currentIndex - 1).setStudent_answer(
										currentAnswer.getAnswer());

							} else {
								knowledgeList.get(currentIndex - 1).setStudent_answer("");
							}

							knowledgeList.get(currentIndex - 1).setResult(currentAnswer.getResult());
						}
					}
					break;
				// 对于综合类试题的处理
				case 13:
				case 14:
				case 28:
				case 29:
				case 32:
					All_Blank blank = (All_Blank) this.container.findViewWithTag("all_blank");

                    allImgs = "";
                    allAnswers = "";
					answerList = blank.getEnglishAnswerList();
					if (!knowledgeList.get(currentIndex - 1).getFenlei().equals("2")){
						knowledgeList.get(currentIndex - 1).setEnglishAnswerList(answerList);
					}
					for (int i = 0; i < answerList.size(); i++){
						allImgs = allImgs + answerList.get(i).getImg();
						allAnswers = allAnswers + answerList.get(i).getAnswer();
						if(!TextUtils.isEmpty(answerList.get(i).getAnswer())||!TextUtils.isEmpty(answerList.get(i).getImg())){
							knowledgeList.get(currentIndex - 1).setStudent_answer("\u505a\u4e86");

						}
						// judgeConcat grows across the loop. Until some sub-answer's judge string
						// contains "true", each judged sub clears the question's list and answer
						// and blanks its own answer. Once one contains "true", every later judged
						// sub restores the list and the answer.
						if(answerList.get(i).getJudgeBlankAnswer() != null){
							judgeConcat = judgeConcat + answerList.get(i).getJudgeBlankAnswer();
							if(!judgeConcat.contains("true")){
								knowledgeList.get(currentIndex - 1).setEnglishAnswerList(null);
								knowledgeList.get(currentIndex - 1).setStudent_answer("");
								answerList.get(i).setAnswer("");
							}else{
								knowledgeList.get(currentIndex - 1).setEnglishAnswerList(answerList);
								knowledgeList.get(currentIndex - 1).setStudent_answer("\u505a\u4e86");
							}
						}


					}
					// For fenlei "2", the answer list is attached only when there is typed text
					// and no image at all.
					if(knowledgeList.get(currentIndex - 1).getFenlei().equals("2")){
						if(allImgs.equals("")&&!allAnswers.equals("")){
							knowledgeList.get(currentIndex - 1).setEnglishAnswerList(answerList);
						}
					}

					break;

				case 20:

					answerList = ((Video) this.container.findViewWithTag("video")).getEnglishAnswerList();
					if ((answerList != null) && (answerList.size() > 0)) {
						knowledgeList.get(
								currentIndex - 1).setStudent_answer("\u505a\u4e86");
						knowledgeList.get(currentIndex - 1).setEnglishAnswerList(answerList);
					}
					break;

				case 21:
					Audio audio = (Audio) this.container.findViewWithTag("audio");
					AudioPlayer2 player =audio .getPlayer();
					answerList = audio.getEnglishAnswerList();
					if ((answerList != null) && (answerList.size() > 0)) {
						knowledgeList.get(
								currentIndex - 1).setStudent_answer("\u505a\u4e86");
						knowledgeList.get(currentIndex - 1).setEnglishAnswerList(answerList);
					}


					break;
			}

			// Answers are already written into the lists above. Returning offline keeps them for
			// the next attempt.
			if (!NetUtil.isNetworking(mContext)) {
				showToast(getResources().getString(com.my.student_for_androidphone.content.R.string.NoInternet));
				return;
			}
			completeFlags = "";
			for (int i = 0; i < this.knowledgeList.size(); i++) {
				// A question counts as done when it has a student answer or an image. For fenlei
				// "2" it also counts when the current question's stored images, audioPath, fileUri
				// or myAnswer is non-empty. Three questions with only the second unanswered give
				// "yesnoyes".
				if ((TextUtils.isEmpty(knowledgeList.get(i).getStudent_answer()))&&(TextUtils.isEmpty(knowledgeList.get(i).getImg()))&&!((imagePaths2 != null )&&(imagePaths2.size()>0)&& knowledgeList.get(i).getFenlei().equals("2"))&&!(!TextUtils.isEmpty(audioPath)&&knowledgeList.get(i).getFenlei().equals("2"))&&!(!TextUtils.isEmpty(fileUri)&&knowledgeList.get(i).getFenlei().equals("2"))&&!(!TextUtils.isEmpty(myAnswer)&&knowledgeList.get(i).getFenlei().equals("2"))) {
					completeFlags = completeFlags + "no";
				} else {
					completeFlags = completeFlags + "yes";
				}
			}
			// Every question is answered, so the first dialog is shown.
			if (!completeFlags.contains("no")) {
				inidialogTiShi1(view);
				return;
			}
			// 如果只有一个，或者是最后一个就直接提醒是否做完该题目
			if (totalCount == 1 && currentIndex == totalCount
					&& (TextUtils.isEmpty(this.knowledgeList.get(
							currentIndex - 1).getStudent_answer())||knowledgeList.get(
									currentIndex - 1).getEnglishAnswerList() == null)) {
				showToast("\u8bf7\u5b8c\u6210\u4f5c\u7b54");
				judgeConcat = "";
				return;
			}


			// Both branches open the same dialog. Only the last-question branch returns
			// explicitly.
			if (totalCount != 1 && (currentIndex == totalCount) && completeFlags.contains("no")) {
				inidialogTiShi(view);
				return;


			}else if(completeFlags.contains("no")){
				inidialogTiShi(view);
			}

		}


	}

	/**
	 * 暂时保存答案
	 * @param view
	 */
	private void saveAnswer(View view) {

		// This is the same test as in onSubmitClickAdvanced: category "2" with an empty or missing
		// sub-list is answered by attachment rather than by a view.
		if(("2".equals(category )&&knowledgeList.get(currentIndex - 1).getEnglishSubList() != null && knowledgeList.get(currentIndex - 1)
				.getEnglishSubList().size() == 0)||("2".equals(category )&&knowledgeList.get(currentIndex - 1)
				.getEnglishSubList() == null)) {

			chooseType = SharedPrefsUtil.getValue(mContext, userID + taskId + currentIndex + "my_choose", "");
			filePath = SharedPrefsUtil.getValue(mContext, userID + taskId + currentIndex + "my_file", "");
			fileUri = SharedPrefsUtil.getValue(mContext, userID + taskId + currentIndex + "my_uri", "");
			myAnswer = SharedPrefsUtil.getValue(mContext, userID + taskId + currentIndex + "my_answer", "");
			imagePaths2 = SharedPrefsUtil.getList(mContext, userID + taskId + currentIndex + "imagePath");

			recordTime();
			// With no image list, file path or uri, this is a text-only answer. The image and
			// result are cleared, and it is submitted directly.
			if(!(imagePaths2 != null ||!filePath.equals("")||!fileUri.equals(""))){

				if(!"12".equals(paperType)&&!"17".equals(paperType)){
					knowledgeList.get(currentIndex - 1).setImg("");
                    knowledgeList.get(currentIndex - 1).setStudent_answer(myAnswer);
                    knowledgeList.get(currentIndex - 1).setResult("");
				}else{
					paperItems.get(currentIndex - 1).setImg("");
                    paperItems.get(currentIndex - 1).setStudent_answer(myAnswer);
                    paperItems.get(currentIndex - 1).setResult("");
				}

				dispatchSubmit();
				return;
			}

			// chooseType "1" means images, "2" means a file and "3" means a voice recording, each
			// read from the same per-question keys.
			if(chooseType.equals("1")){

                currentImgs = "";
                if(imagePaths2 != null && imagePaths2.size() > 0 ){

                    for(int i= 0;i< imagePaths2.size();i++){
                        // Paths are joined without a separator, so ["a.jpg","b.jpg"] gives
                        // "a.jpgb.jpg". This is compared to the stored "mImg" value.
                        currentImgs= currentImgs+String.valueOf(imagePaths2.get(i));
                    }


                    // A repeated tap within the Utils.isFastClick window does nothing.
                    if (!Utils.isFastClick()) {
                        String mImgs = SharedPrefsUtil.getValue(RenWuTaZhishidianENActivity.this,userID + taskId + currentIndex + "mImg" , "");

                        // If the joined paths equal the stored value, they were already uploaded,
                        // so only the answers are dispatched.
                        if(!mImgs.equals("") && mImgs.equals(currentImgs)){
                            dispatchSubmit();
                            return;
                        }else if (imagePaths2 != null && imagePaths2.size() > 0){
                            if(!"12".equals(paperType)&&!"17".equals(paperType)){
                                knowledgeList.get(currentIndex - 1).setStudent_answer(myAnswer);
                            }else{
                                paperItems.get(currentIndex - 1).setStudent_answer(myAnswer);
                            }
                            // The index moves to the next question before the upload starts, so
                            // anything run after uploadImages sees the advanced index.
                            currentIndex++;
                            uploadImages();
                        }
                    }

                }




			}else if(chooseType.equals("2")){

                String substring = new File(filePath).getName();
                String type = substring.substring(substring.lastIndexOf(".")+1);
                String mFile = SharedPrefsUtil.getValue(RenWuTaZhishidianENActivity.this,userID + taskId + currentIndex + "mFile" , "");

                // If the stored "mFile" name matches this file's name, the upload is skipped.
                if(!mFile.equals("") && mFile.equals(substring)){
                    dispatchSubmit();
                    return;
                }else  if (!"".equals(filePath)&&!filePath.equals("null")) {

                    if(!"12".equals(paperType)&&!"17".equals(paperType)){
                        knowledgeList.get(currentIndex - 1).setStudent_answer(myAnswer);
                    }else{
                        paperItems.get(currentIndex - 1).setStudent_answer(myAnswer);
                    }

                    currentIndex++;

                    uploadFile();
                }




			}else if(chooseType.equals("3")){

                String substring = new File(fileUri).getName();
                String type = substring.substring(substring.lastIndexOf(".")+1);
                String voice = SharedPrefsUtil.getValue(RenWuTaZhishidianENActivity.this,userID + taskId + currentIndex + "voice" , "");

                // If the stored "voice" name matches, the recording was already uploaded.
                if(!voice.equals("") && voice.equals(substring)){
                    dispatchSubmit();
                    return;
                }else if (!"".equals(fileUri)&&!fileUri.equals("null")){

                    if(!"12".equals(paperType)&&!"17".equals(paperType)){
                        knowledgeList.get(currentIndex - 1).setStudent_answer(myAnswer);
                    }else{
                        paperItems.get(currentIndex - 1).setStudent_answer(myAnswer);
                    }

                    currentIndex++;

                    uploadVoice();
                }

			}

		}else {

			// currentType selects the answer view, found by its tag in container.
			switch (currentType) {
				case 1:
					singleParent = (MySingleParent) this.container.findViewWithTag("mysingleparent");
					if(!"12".equals(paperType)&&!"17".equals(paperType)){
						currentAnswer = singleParent.getEnglishAnswer();
						// Only the single-choice case checks the index against the list size
						// before writing.
						if(currentIndex-1<knowledgeList.size()){
							knowledgeList.get(currentIndex - 1).setStudent_answer(currentAnswer.getAnswer());
							knowledgeList.get(currentIndex - 1).setResult(currentAnswer.getResult());
						}
					}else{
						currentAnswer = singleParent.getEnglishAnswer();
						if(currentIndex-1<paperItems.size()){
						paperItems.get(currentIndex - 1).setStudent_answer(currentAnswer.getAnswer());
						paperItems.get(currentIndex - 1).setResult(currentAnswer.getResult());}
					}

					recordTime();
					dispatchSubmit();
					break;
				case 2:
					MultFillSubmit2 mfs = (MultFillSubmit2) this.container.findViewWithTag("MultFillSubmit2");
					currentAnswer = mfs.onMultSubmitClick();
					recordTime();
					currentAnswer.setUserID(userID);
					knowledgeList.get(currentIndex - 1).setStudent_answer(
							currentAnswer.getAnswer());
					knowledgeList.get(currentIndex - 1).setResult(
							currentAnswer.getResult());
					answered = true;
					dispatchSubmit();
					break;

				case 3:
					// Any exception from the judge view is printed and swallowed, and then nothing
					// is dispatched.
					try {
						currentAnswer = ((JudgeParent) this.container
								.findViewWithTag("judgeparent"))
								.getEnglishAnswer();
						recordTime();
						if(!"12".equals(paperType)&&!"17".equals(paperType)){

							currentAnswer.setUserID(userID);
							knowledgeList.get(currentIndex - 1).setStudent_answer(currentAnswer.getAnswer());
							knowledgeList.get(currentIndex - 1).setResult(currentAnswer.getResult());
						}else{

							currentAnswer.setUserID(userID);
							paperItems.get(currentIndex - 1).setStudent_answer(currentAnswer.getAnswer());
							paperItems.get(currentIndex - 1).setResult(currentAnswer.getResult());

						}
						answered = true;
						dispatchSubmit();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 4:
				case 24:
				case 25:
				case 26:
				case 27:
					MyBlankParent parent = (MyBlankParent) this.container
							.findViewWithTag("myblankparent");
					recordTime();
					if(!"12".equals(paperType)&&!"17".equals(paperType)){
						currentAnswer = parent.getEnglishAnswer1();
						currentAnswer.setUserID(userID);
						// 根据填空题答案设置
						if (currentAnswer.getJudgeBlankAnswer() != null && currentAnswer.getJudgeBlankAnswer().contains("true")) {
							knowledgeList.get(currentIndex - 1).setStudent_answer(
									currentAnswer.getAnswer());

						} else {

							knowledgeList.get(currentIndex - 1).setStudent_answer("");

						}
						// An earlier answer list is dropped so only the single-string answer is
						// kept for this question.
						if(knowledgeList.get(currentIndex - 1).getEnglishAnswerList() != null
								&& knowledgeList.get(currentIndex - 1).getEnglishAnswerList().size()>0){
							knowledgeList.get(currentIndex - 1).setEnglishAnswerList(null);
						}

						knowledgeList.get(currentIndex - 1).setResult(currentAnswer.getResult());
					}else{
						currentAnswer = parent.getEnglishAnswer1();
						currentAnswer.setUserID(userID);
						paperItems.get(currentIndex - 1).setStudent_answer(currentAnswer.getAnswer());
						paperItems.get(currentIndex - 1).setResult(currentAnswer.getResult());
					}




					answered = true;
					dispatchSubmit();
					break;
				case 13:
				case 14:
				case 28:
				case 29:
				case 32:


					All_Blank blank = (All_Blank) container.findViewWithTag("all_blank");
					recordTime();
					answerList = blank.getEnglishAnswerList();
					try {
						// Entry i is replaced for each question rather than appended, so repeated
						// saves do not grow answerArray. Every entry carries this view's qids and
						// answers.
						for (int i = 0; i < this.knowledgeList.size(); i++) {
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("sqids", blank.getQids());
							jsonObject.put("id", knowledgeList.get(i).getExerciseId());
							jsonObject.put("answers", blank.getAnswers());
							answerArray.put(i, jsonObject);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					answered = true;

					// Fenlei "2" with a sub-list uploads per-sub images unless their joined paths
					// match the stored "allImg" value.
					if(knowledgeList.get(currentIndex - 1).getEnglishSubList() != null &&knowledgeList.get(currentIndex - 1).getFenlei().equals("2")){




						allImgConcat = "";
						for(int i = 0;i<answerList.size();i++){
							allImgConcat = allImgConcat+answerList.get(i).getImg();
						}
						String mImgs = SharedPrefsUtil.getValue(RenWuTaZhishidianENActivity.this,userID + taskId + currentIndex + "allImg" , "");
						if(!mImgs.equals("")&&mImgs.equals(allImgConcat)){
							dispatchSubmit();
							return;
						}else{
							for (int i = 0; i < answerList.size(); i++) {
								String img = answerList.get(i).getImg();
								// This per-sub key appends the sub index after currentIndex.
								String my_choose = SharedPrefsUtil.getValue(mContext,userID + taskId +  currentIndex +i + "my_choose", "");
								// requestParams is a shared field, so each put overwrites the
								// previous request's values.
								requestParams.put("userID", mSharedPreferences.getString("userID", ""));

								if(!TextUtils.isEmpty(img)){
									// my_choose "1" sends the image as base64 with ext "jpg". Any
									// other choice sends the file with the extension taken from
									// its name.
									if(my_choose != null && my_choose.equals("1")){
										requestParams.put("file", changeImgToBase(img));
										requestParams.put("ext", "jpg");
									}else{
										requestParams.put("file", changewenjianToBase(img));
										requestParams.put("ext", img.substring(img.lastIndexOf(".") + 1));
									}
								}else{

									requestParams.put("file", "");
									requestParams.put("ext", "");
								}
                                getData_new(requestParams, 401);
                                break;
							}
						}

					}else{
						dispatchSubmit();
					}

					break;
				case 20:
					Video video = (Video) this.container.findViewWithTag("video");
					answerList = video.getEnglishAnswerList();
					recordTime();
					boolean canSubmitVideo = true;
					// The sub-question list must be at least as long as the answer list. One empty
					// Utils.isTrueAnswer result blocks the submit and shows notice dialog 8.
					for (int i = 0; i < answerList.size(); i++) {
						if ("".equals(Utils.isTrueAnswer(((EnglishSub) knowledgeList
								.get(currentIndex - 1).getEnglishSubList()
								.get(i)).getQuestion_type(), answerList.get(i)
								.getAnswer()))) {
							canSubmitVideo = false;
							break;
						}
					}
					if (!canSubmitVideo) {
						showNoticeDialog(8);
						return;
					}
					knowledgeList.get(currentIndex - 1).setEnglishAnswerList(
							answerList);
					answered = true;
					dispatchSubmit();
					break;
				case 21:
					Audio audio = (Audio) this.container.findViewWithTag("audio");
					AudioPlayer2 player =audio .getPlayer();
					answerList = audio.getEnglishAnswerList();
					recordTime();
					isViewEnable();
					knowledgeList.get(currentIndex - 1).setEnglishAnswerList(
							answerList);
					answered = true;
					// Playback is stopped before the index moves on and the answer is sent.
					player.stop();
					currentIndex++;
					dispatchSubmit();
					break;

			}
		}
	}

}
