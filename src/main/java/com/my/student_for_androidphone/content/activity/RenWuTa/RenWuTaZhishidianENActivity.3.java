package com.my.student_for_androidphone.content.activity.RenWuTa;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.listener.PermissionCallback;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.KnowledageNew;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.RenWuTaPaperDto;
import com.my.student_for_androidphone.content.util.NetUtil;
import com.my.student_for_androidphone.content.util.SharedPrefsUtil;
import com.my.student_for_androidphone.content.view.All_Blank;
import com.my.student_for_androidphone.content.view.Audio;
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

public class RenWuTaZhishidianENActivity extends BaseActivity implements View.OnClickListener, com.my.student_for_androidphone.content.listener.PermissionCallback, XListView.XListViewListener {

    private RelativeLayout container;

    private  long startTime;
    /**
     * currentIndex counts from 1; list positions are currentIndex - 1.
     */
    private  int totalCount = 0, currentIndex = 0,currentType=0;
    private  boolean autoAdvance = true;

    private  EnglishAnswer currentAnswer;

    private Boolean canSubmit ,isSubmitting;

    private  List<KnowledageNew> newKnowledgeList;
    private  List<KnowledgeDto> knowledgeList, answeredList;

    private List<RenWuTaPaperDto.ListBean> paperItems;

    private RenWuTaPaperDto.ListBean currentBean;
    private  List<EnglishAnswer> answerList;

    private  String judgeConcat;
    private  String blankConcat,bigBlankAnswer ;
    private String allImgs;
    private  String allAnswers;
    private  String videoConcat, audioConcat;
    private  String myAnswer, chooseType;

    private  String  fileExtension;
    private String fileUri, filePath;
    private  String lastImageAnswer,currentImgs;
    private  String lastVoiceName;
    private String audioPath;

    private  String batchImgs;
    private  String lastAllImgs;

    HashMap<String, Object> requestParams = new HashMap<String, Object>();
    int completedCount = 0;
    int answerIndex = 0;
    List<Serializable> imagePaths2;
    private  String allImgConcat;
    private  KnowledgeDto currentKnowledge;
    private int answeredCount = 0;
    // when set, answers are compared with the values stored in SharedPrefs
    private Boolean useSavedRecords;


    MySingleParent singleParent;
    private String taskId ,paperType;

    /**
     * Saves the current question's answer, then moves back one question. currentIndex counts from
     * 1, so it must be at least 1 here. Counters and flags are reset even when the network check
     * then fails and only a toast is shown.
     */
    public void onLastQuestionClick(View view) {
        completedCount = 0;
        answerIndex = 0;
        judgeConcat = "";
        canSubmit = false;
        isSubmitting = true;
        if (!NetUtil.isNetworking(mContext)) {
            showToast(getResources().getString(R.string.NoInternet));
        } else {
            // This branch handles fenlei "2" questions with no sub-questions, answered by text or
            // an attachment restored from SharedPrefs. Choice "1" leads to uploadImages, "2" to
            // uploadFile and "3" to uploadVoice.
            if ("2".equals(knowledgeList.get(currentIndex - 1).getFenlei()) && knowledgeList.get(currentIndex - 1).getEnglishSubList() != null && knowledgeList.get(currentIndex - 1).getEnglishSubList().size() == 0
                    || "2".equals(knowledgeList.get(currentIndex - 1).getFenlei()) && knowledgeList.get(currentIndex - 1).getEnglishSubList() == null) {
                // Saved answers live under keys joined with no separator: userID + taskId +
                // question number + suffix. For userID "u1", taskId "t9" and question 3, the key
                // is "u1t93my_choose".
                chooseType = SharedPrefsUtil.getValue(mContext, userID + taskId + currentIndex + "my_choose", "");
                filePath = SharedPrefsUtil.getValue(mContext, userID + taskId + currentIndex + "my_file", "");
                fileUri = SharedPrefsUtil.getValue(mContext, userID + taskId + currentIndex + "my_uri", "");
                myAnswer = SharedPrefsUtil.getValue(mContext, userID + taskId + currentIndex + "my_answer", "");
                imagePaths2 = SharedPrefsUtil.getList(mContext, userID + taskId + currentIndex + "imagePath");
                // Nothing typed and no attachment kind chosen: the stored img and answer are
                // cleared and nothing is sent.
                if (myAnswer.equals("") && (!chooseType.equals("1")) && (!chooseType.equals("2")) && (!chooseType.equals("3"))) {
                    knowledgeList.get(currentIndex - 1).setImg("");
                    knowledgeList.get(currentIndex - 1).setStudent_answer("");
                    gotoPreviousQuestion();
                } else {
                    // Text-only answer with no images, file or uri saved, so the answer is
                    // recorded and dispatched without any upload.
                    if (imagePaths2 == null && filePath.equals("") && fileUri.equals("") && !myAnswer.equals("")) {
                        // For paper types "12" and "17", answers go into paperItems instead of
                        // knowledgeList. Both lists are indexed by currentIndex - 1.
                        if ("12".equals(paperType) || "17".equals(paperType)) {
                            paperItems.get(currentIndex - 1).setImg(filePath);
                            paperItems.get(currentIndex - 1).setStudent_answer(myAnswer);
                            paperItems.get(currentIndex - 1).setResult("");
                        } else {
                            knowledgeList.get(currentIndex - 1).setImg(filePath);
                            knowledgeList.get(currentIndex - 1).setStudent_answer(myAnswer);
                            knowledgeList.get(currentIndex - 1).setResult("");
                        }
                        recordTime();
                        dispatchQuestionAction();
                        gotoPreviousQuestion();
                    } else if (chooseType.equals("1")) {
                        imagePaths2 = SharedPrefsUtil.getList(mContext, userID + taskId + currentIndex + "imagePath");
                        recordTime();
                        currentImgs = "";
                        if ("12".equals(paperType) || "17".equals(paperType)) {
                            paperItems.get(currentIndex - 1).setStudent_answer(myAnswer);
                        } else {
                            knowledgeList.get(currentIndex - 1).setStudent_answer(myAnswer);
                        }
                        // Image paths are joined with no separator into one string for change
                        // checks: ["a.jpg", "b.jpg"] gives "a.jpgb.jpg".
                        if (imagePaths2 != null && imagePaths2.size() > 0) {
                            for (int i = 0; i < imagePaths2.size(); i++) {
                                currentImgs += String.valueOf(imagePaths2.get(i));
                            }
                            /** 如果图片没改动直接返回上一题 改动了上传 */
                            if (useSavedRecords) {
                                if (SharedPrefsUtil.getValue(this, userID + taskId + (currentIndex) + "mImg", "").equals(currentImgs)) {
                                    gotoPreviousQuestion();
                                } else {
                                    // On the upload path, this increment makes the currentIndex -
                                    // 1 used below point at the question just read, so the "mImg"
                                    // value and the answer are written for that question.
                                    currentIndex++;
                                    uploadImages();
                                }
                            } else {
                                if (!lastImageAnswer.equals(currentImgs)) {
                                    currentIndex++;
                                    uploadImages();
                                } else {
                                    recordTime();
                                    gotoPreviousQuestion();
                                }
                            }
                            // lastImageAnswer is rebuilt from the same list, so coming back to
                            // this question with the same images skips the upload.
                            lastImageAnswer = "";
                            for (int i = 0; i < imagePaths2.size(); i++) {
                                lastImageAnswer += String.valueOf(imagePaths2.get(i));
                            }
                            SharedPrefsUtil.putValue(this, userID + taskId + (currentIndex - 1) + "mImg", lastImageAnswer);
                            if ("12".equals(paperType) || "17".equals(paperType)) {
                                paperItems.get(currentIndex - 1).setStudent_answer(myAnswer);
                            } else {
                                knowledgeList.get(currentIndex - 1).setStudent_answer(myAnswer);
                            }
                        }
                    } else if (chooseType.equals("2")) {
                        recordTime();
                        if ("12".equals(paperType) || "17".equals(paperType)) {
                            paperItems.get(currentIndex - 1).setStudent_answer(myAnswer);
                        } else {
                            knowledgeList.get(currentIndex - 1).setStudent_answer(myAnswer);
                        }
                        File file = new File(filePath);
                        String mFile = file.getName();
                        // This keeps the text after the last dot: "rec.mp3" gives "mp3". With no
                        // dot, lastIndexOf is -1, so the whole name is kept.
                        fileExtension = mFile.substring(mFile.lastIndexOf(".") + 1);
                        if (filePath.equals("") || filePath == null) {
                            recordTime();
                        }
                        // Skips both an empty path and the literal text "null" read back from
                        // storage.
                        if (!"".equals(filePath) && !filePath.equals("null")) {
                            if (useSavedRecords) {
                                String mUpFile = SharedPrefsUtil.getValue(this, userID + taskId + (currentIndex) + "mFile", "");
                                if (mUpFile.equals(mFile)) {
                                    gotoPreviousQuestion();
                                } else {
                                    if (!mUpFile.equals(mFile)) {
                                        currentIndex++;
                                        uploadFile();
                                    } else {
                                        gotoPreviousQuestion();
                                    }
                                }
                            } else {
                                // The comparison uses the bare file name, so the same name in
                                // another folder counts as unchanged.
                                if (!audioPath.equals(mFile)) {
                                    currentIndex++;
                                    uploadFile();
                                } else {
                                    gotoPreviousQuestion();
                                }
                            }
                            audioPath = mFile;
                            SharedPrefsUtil.putValue(this, userID + taskId + (currentIndex - 1) + "mFile", audioPath);
                        }
                    } else if (chooseType.equals("3")) {
                        recordTime();
                        File file = new File(fileUri);
                        String mFile = file.getName();
                        fileExtension = mFile.substring(mFile.lastIndexOf(".") + 1);
                        if (!fileUri.equals("") && fileUri == null) {
                        }
                        if ("12".equals(paperType) || "17".equals(paperType)) {
                            paperItems.get(currentIndex - 1).setStudent_answer(myAnswer);
                        } else {
                            knowledgeList.get(currentIndex - 1).setStudent_answer(myAnswer);
                        }

                        if (!"".equals(fileUri) && !fileUri.equals("null")) {
                            if (useSavedRecords) {
                                String mVoice = SharedPrefsUtil.getValue(this, userID + taskId + (currentIndex) + "voice", "");
                                if (mVoice.equals(mFile)) {
                                    gotoPreviousQuestion();
                                } else {
                                    if (!lastVoiceName.equals(mFile)) {
                                        currentIndex++;
                                        uploadVoice();
                                    } else {
                                        gotoPreviousQuestion();
                                    }
                                }
                            } else {
                                if (!lastVoiceName.equals(mFile)) {
                                    currentIndex++;
                                    uploadVoice();
                                } else {
                                    gotoPreviousQuestion();
                                }
                            }
                            lastVoiceName = mFile;
                            SharedPrefsUtil.putValue(this, userID + taskId + (currentIndex - 1) + "voice", lastVoiceName);
                        }
                    }
                    if (currentIndex != 1) {
                        if (currentType == 21) {
                            ((Audio) container.findViewWithTag("audio")).getPlayer().stop();
                        }
                    }
                }
            } else {
                /** 题的类型：1、单选题 2、填空题（多选题） 3、判断题 4、填空题  */
                switch (Integer.parseInt(knowledgeList.get(currentIndex - 1).getQuestion_type())) {
                    // question_type must be a numeric string or parseInt throws. A type not listed
                    // here matches no case, so the question stays in place.
                    case 1:
                        // Each view is found by its tag, so the current layout must hold a view
                        // with this tag before it is used.
                        singleParent = (MySingleParent) container.findViewWithTag("mysingleparent");
                        String my_s = singleParent.selectedAnswer;
                        // For paper types "12" and "17", the choice is already written to
                        // paperItems on each tap by onSingleClick.
                        if (!"12".equals(paperType) && !"17".equals(paperType)) {
                            knowledgeList.get(currentIndex - 1).setStudent_answer(my_s);
                        }
                        if (!TextUtils.isEmpty(my_s)) {
                            recordTime();
                            dispatchQuestionAction();
                        }
                        gotoPreviousQuestion();
                        break;
                    case 2:
                        MultFillSubmit2 mult = (MultFillSubmit2) container.findViewWithTag("MultFillSubmit2");
                        currentAnswer = mult.onMultSubmitClick();
                        currentAnswer.setUserID(userID);
                        knowledgeList.get(currentIndex - 1).setStudent_answer(currentAnswer.getAnswer());
                        knowledgeList.get(currentIndex - 1).setResult(currentAnswer.getResult());
                        if (!TextUtils.isEmpty(currentAnswer.getAnswer())) {
                            recordTime();
                            dispatchQuestionAction();
                        }
                        gotoPreviousQuestion();
                        break;
                    case 3:
                        JudgeParent judge = (JudgeParent) container.findViewWithTag("judgeparent");
                        currentAnswer = judge.getEnglishAnswer();
                        if (!"12".equals(paperType) && !"17".equals(paperType)) {
                            currentAnswer.setUserID(userID);
                            knowledgeList.get(currentIndex - 1).setStudent_answer(currentAnswer.getAnswer());
                            knowledgeList.get(currentIndex - 1).setResult(currentAnswer.getResult());
                        }else{
                            currentAnswer.setUserID(userID);
                            paperItems.get(currentIndex - 1).setStudent_answer(currentAnswer.getAnswer());
                            paperItems.get(currentIndex - 1).setResult(currentAnswer.getResult());
                        }
                        if (!TextUtils.isEmpty(currentAnswer.getAnswer())) {
                            recordTime();
                            dispatchQuestionAction();
                        }
                        gotoPreviousQuestion();
                        break;
                    case 4:
                    case 24:
                    case 25:
                    case 26:
                    case 27:
                        // For fenlei other than "2", the answer is kept only if some blank was
                        // judged "true"; otherwise it is stored empty. The cached answer list is
                        // then cleared.
                        if (!TextUtils.isEmpty(knowledgeList.get(currentIndex - 1).getFenlei()) && !knowledgeList.get(currentIndex - 1).getFenlei().equals("2")) {
                            MyBlankParent myBlankparent = (MyBlankParent) container.findViewWithTag("myblankparent");
                            if (!"12".equals(paperType) && !"17".equals(paperType)) {
                                currentAnswer = myBlankparent.getEnglishAnswer1();
                                currentAnswer.setUserID(userID);
                                if (currentAnswer.getJudgeBlankAnswer() != null && currentAnswer.getJudgeBlankAnswer().contains("true")) {
                                    knowledgeList.get(currentIndex - 1).setStudent_answer(currentAnswer.getAnswer());
                                } else {
                                    knowledgeList.get(currentIndex - 1).setStudent_answer("");
                                }
                                knowledgeList.get(currentIndex - 1).setResult(currentAnswer.getResult());
                                if (knowledgeList.get(currentIndex - 1).getEnglishAnswerList().size() > 0) {
                                    knowledgeList.get(currentIndex - 1).getEnglishAnswerList().clear();
                                }
                            }
                        }
                        String myBigAnswer = SharedPrefsUtil.getValue(mContext, userID + taskId + (String.valueOf(currentIndex)) + "myBigBlankAnswer", "");
                        /**如果存在答案，并且是第一次做  或者 答案存在，并且跟之前答案不一致   或者   判断的时候为空，下面答案有 */
                        if (!TextUtils.isEmpty(knowledgeList.get(currentIndex - 1).getStudent_answer()) || (!bigBlankAnswer.equals("") && (!bigBlankAnswer.equals(currentAnswer.getAnswer()))) || (!myBigAnswer.equals("") && (!myBigAnswer.equals(currentAnswer.getAnswer())))) {
                            recordTime();
                            dispatchQuestionAction();
                        }
                        gotoPreviousQuestion();
                        break;
                    case 13:
                    case 14:
                    case  28:
                    case  29:
                    case 32:
                        All_Blank all_blank = (All_Blank) container.findViewWithTag("all_blank");
                        answerList = all_blank.getEnglishAnswerList();
                        judgeConcat = "";
                        allImgs = "";
                        allAnswers = "";
                        String judgeMyCurrentAns = SharedPrefsUtil.getValue(mContext, userID + taskId + (String.valueOf(currentIndex)) + "judgeMyBlankAnswer", "");
                        for (int i = 0; i < answerList.size(); i++) {
                            allImgs += answerList.get(i).getImg();
                            allAnswers += answerList.get(i).getAnswer();
                            if (answerList.get(i).getJudgeBlankAnswer() != null) {
                                judgeConcat += answerList.get(i).getJudgeBlankAnswer();
                                // judgeConcat grows across blanks. Once any blank is judged
                                // "true", later false blanks still leave the question marked "做了".
                                if (judgeConcat.contains("true")) {
                                    knowledgeList.get(currentIndex - 1).setEnglishAnswerList(answerList);
                                    knowledgeList.get(currentIndex - 1).setStudent_answer("做了");
                                } else {
                                    knowledgeList.get(currentIndex - 1).setStudent_answer("");
                                    answerList.get(i).setAnswer("");
                                }
                                if (!blankConcat.equals("") || !judgeMyCurrentAns.equals("")) {
                                    knowledgeList.get(currentIndex - 1).setEnglishAnswerList(answerList);
                                    recordTime();
                                    dispatchQuestionAction();
                                }
                            } else {
                                knowledgeList.get(currentIndex - 1).setEnglishAnswerList(answerList);
                            }
                            /** 有答案 新题  */
                            if (!TextUtils.isEmpty(answerList.get(i).getAnswer()) || !TextUtils.isEmpty(answerList.get(i).getImg())) {
                                knowledgeList.get(currentIndex - 1).setStudent_answer("做了");
                                recordTime();
                                if (!knowledgeList.get(currentIndex - 1).getFenlei().equals("2")) {
                                    knowledgeList.get(currentIndex - 1).setEnglishAnswerList(answerList);
                                    dispatchQuestionAction();
                                }
                            }
                        }
                        // Fenlei "2" with typed answers but no images is dispatched without any
                        // upload.
                        if (knowledgeList.get(currentIndex - 1).getFenlei().equals("2") && allImgs.equals("") && !allAnswers.equals("")) {
                            knowledgeList.get(currentIndex - 1).setEnglishAnswerList(answerList);
                            recordTime();
                            dispatchQuestionAction();
                        }
                        // Detects changes to the page's images: all image names are joined and
                        // compared with the stored "allImg" value or with lastAllImgs.
                        if (knowledgeList.get(currentIndex - 1).getEnglishSubList() != null&& knowledgeList.get(currentIndex - 1).getFenlei().equals("2")) {   //需要上传的照片列表
                                //   检查列表内当前照片url与上次上传列表内的是否做出改动
                            allImgConcat = "";
                            for (int i = 0; i < answerList.size(); i++) {
                                allImgConcat += answerList.get(i).getImg();
                            }
                            if (useSavedRecords) {
                                if (SharedPrefsUtil.getValue(this, userID + taskId + (currentIndex) + "allImg", "").equals(allImgConcat)) {
                                    gotoPreviousQuestion();
                                } else {
                                    /*** 如果没改动 直接返回上一题  改动了  进行上传 */
                                    if (!batchImgs.equals(allImgConcat)) { //   检查第一张照片  和    最后一次开始上传的是否一致  不一致  进行上传
                                        // This loop runs once, with j = 0, so only the first
                                        // answer's image is sent for a changed page, using request
                                        // code 401.
                                        for (int j = 0; j < 1; j++) {
                                            if (j < answerList.size()) {
                                                String mImgName = answerList.get(j).getImg();
                                                batchImgs = "";
                                                batchImgs += mImgName;
                                                // Here the blank index j comes right after the
                                                // question number, so question 3, blank 0 gives a
                                                // key ending in "30my_choose".
                                                String choose = SharedPrefsUtil.getValue(mContext, userID + taskId + currentIndex + j + "my_choose", "");
                                                // requestParams is one shared map, so each put
                                                // overwrites the previous request's value for that
                                                // key.
                                                requestParams.put("userID", userID);
                                                if (!TextUtils.isEmpty(mImgName)) {
                                                    /*** 如果是拍照或者选择图片*/
                                                    if (choose != null && choose.equals("1")) {
                                                        // Choice "1" always sends ext "jpg", whatever the
                                                        // name ends with. Other choices send the text after
                                                        // the last dot.
                                                        requestParams.put("file", changeImgToBase(mImgName));
                                                        requestParams.put("ext", "jpg");
                                                    } else {
                                                        requestParams.put("file", changewenjianToBase(mImgName));
                                                        requestParams.put("ext", mImgName.substring(mImgName.lastIndexOf(".") + 1));
                                                    }
                                                } else {
                                                    // With no image name the request still goes out,
                                                    // with an empty file and ext.
                                                    requestParams.put("file", "");
                                                    requestParams.put("ext", "");
                                                }
                                                getData_new(requestParams, 401);
                                            }
                                        }
                                    } else {
                                        if (lastAllImgs.equals(allImgConcat)) {
                                            gotoPreviousQuestion();
                                        } else{
                                            gotoPreviousQuestion();
                                        }
                                    }
                                }
                            }else {
                                /***  检查该页是否有改动 */
                                if (lastAllImgs.equals(allImgConcat)) {
                                    gotoPreviousQuestion();  //没改动  直接返回上一题
                                }else{
                                    /*** 如果没改动 直接返回上一题  改动了  进行上传 */
                                    if (!batchImgs.equals(allImgConcat)) { //   检查第一张照片  和    最后一次开始上传的是否一致  不一致  进行上传
                                        for (int j = 0; j < 1; j++) {
                                            if (j < answerList.size()) {
                                                String mImgName = answerList.get(j).getImg();
                                                batchImgs = "";
                                                batchImgs += mImgName;
                                                String choose = SharedPrefsUtil.getValue(mContext, userID + taskId + currentIndex + j + "my_choose", "");
                                                requestParams.put("userID", userID);
                                                if (!TextUtils.isEmpty(mImgName)) {
                                                    /*** 如果是拍照或者选择图片*/
                                                    if (choose != null && choose.equals("1")) {
                                                        requestParams.put("file", changeImgToBase(mImgName));
                                                        requestParams.put("ext", "jpg");
                                                    } else {
                                                        requestParams.put("file", changewenjianToBase(mImgName));
                                                        requestParams.put("ext", mImgName.substring(mImgName.lastIndexOf(".") + 1));
                                                    }
                                                } else {
                                                    requestParams.put("file", "");
                                                    requestParams.put("ext", "");
                                                }
                                                getData_new(requestParams, 401);
                                            }
                                        }
                                    } else {
                                        gotoPreviousQuestion();
                                    }
                                }
                            }
                        } else {
                            gotoPreviousQuestion();
                        }
                        break;
                    case 20:
                        Video video = (Video) container.findViewWithTag("video");
                        answerList = video.getEnglishAnswerList();
                        knowledgeList.get(currentIndex - 1).setEnglishAnswerList(answerList);
                        for (int i = 0; i < answerList.size(); i++) {
                            videoConcat += answerList.get(i).getAnswer();
                        }
                        if (!TextUtils.isEmpty(videoConcat)) {
                            recordTime();
                            dispatchQuestionAction();
                        }
                        gotoPreviousQuestion();
                        // Reset after each use so the next question's concatenation starts from
                        // "".
                        videoConcat = "";
                        break;
                    case 21:
                        Audio aud = (Audio) container.findViewWithTag("audio");
                        aud.getPlayer();
                        answerList = aud.getEnglishAnswerList();
                        knowledgeList.get(currentIndex - 1).setEnglishAnswerList(answerList);
                        for (int i = 0; i < answerList.size(); i++) {
                            audioConcat += answerList.get(i).getAnswer();
                        }
                        if (!TextUtils.isEmpty(audioConcat)) {
                            recordTime();
                            dispatchQuestionAction();
                        }
                        gotoPreviousQuestion();
                        // Reset after each use so the next question's concatenation starts from
                        // "".
                        audioConcat = "";
                        break;
                }
            }
        }
    }
    //  上一题
    private void gotoPreviousQuestion() {
        int count = 0;
        if (currentIndex != 1) {
            // An audio question (type 21) stops its player before leaving, except at question 1,
            // where nothing moves.
            if (currentType == 21) {
                ((Audio) container.findViewWithTag("audio")).getPlayer().stop();
            }
        }
        if (currentIndex == 1) {
            showToast("当前已是第一题!");
        } else {
            if (knowledgeList.size() != 0) {
                // With currentIndex 4 and ten questions, count reaches 3 and question 3 is shown.
                // If currentIndex - 1 exceeds the list size, no question matches and currentIndex
                // is left unchanged.
                answeredCount = currentIndex - 1;
                for (int i = 0; i < knowledgeList.size(); i++) {
                    count++;
                    if (answeredCount == count) {
                        currentIndex = count;
                        showQuestion(currentIndex);
                    }
                }
            }
        }
    }

    /**
     * Records the tapped option at once, so moving away keeps the choice without a submit. The
     * bounds check skips the write when currentIndex is past the end of the list.
     */
    public void onSingleClick(View view) {
        singleParent= (MySingleParent) container.findViewWithTag("mysingleparent");
        if ("12".equals(paperType) || "17".equals(paperType)){
            currentAnswer = singleParent.handleAnswerClick(view);
            if ((currentIndex - 1) < paperItems.size()) {
                paperItems.get(currentIndex-1).setStudent_answer(currentAnswer.getAnswer());
                paperItems.get(currentIndex-1).setResult(currentAnswer.getResult());
            }
        }else{
            currentAnswer = singleParent.handleAnswerClick(view);
            if ((currentIndex - 1) < knowledgeList.size()) {
                knowledgeList.get(currentIndex-1).setStudent_answer(currentAnswer.getAnswer());
                knowledgeList.get(currentIndex-1).setResult(currentAnswer.getResult());
            }
            // Each tap appends a new entry, so changing the choice adds another entry rather than
            // replacing one.
            if (!"".equals(paperType)) {
                KnowledageNew knowledageNew = new KnowledageNew();
                    knowledageNew.setStudent_answer(currentAnswer.getAnswer());
                    newKnowledgeList.add(knowledageNew);
            }
        }
    }
    //下一题
    public void onSingleNextClick(View view) {
        isSubmitting = false;
        if (!NetUtil.isNetworking(mContext)) {
            showToast(getResources().getString(R.string.NoInternet));
        } else {
            singleParent = (MySingleParent) container.findViewWithTag("mysingleparent");
            String my_s = singleParent.selectedAnswer;
            // selectedAnswer must not be null here, because equals is called on it before the null
            // test.
            if (!my_s.equals("") && my_s != null) {
                recordTime();
                isViewEnable();
                if (!"12".equals(paperType) && !"17".equals(paperType)) {
                    answeredList.add(currentKnowledge);
                    knowledgeList.get(currentIndex - 1).setStudent_answer(my_s);
                }
                currentIndex++;
                // Past the last question, the submit dialog opens instead of a new question.
                if (currentIndex > totalCount) {
                    showSubmitAnswerDialog();
                } else {
                    showQuestion(currentIndex);
                    dispatchQuestionAction();
                }
            } else {
                showNoticeDialog(3);
            }
            // Cleared on every attempt, including when nothing was selected.
            currentAnswer = null;
        }
    }

}
