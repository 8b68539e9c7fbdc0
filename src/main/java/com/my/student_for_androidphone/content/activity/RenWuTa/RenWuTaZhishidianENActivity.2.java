package com.my.student_for_androidphone.content.activity.RenWuTa;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.ZhenduanReportEnglishActivity;
import com.my.student_for_androidphone.content.callback.PermissionCallback;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.ImgPaths;
import com.my.student_for_androidphone.content.dto.KnowledageNew;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.RenWuTaPaperDto;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.dto.Subject;
import com.my.student_for_androidphone.content.dto.WenjianPath;
import com.my.student_for_androidphone.content.greenDao.SubjectManager;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.SharedPrefsUtil;
import com.my.student_for_androidphone.content.util.Utils;
import com.my.student_for_androidphone.content.view.MySingleParent;
import com.my.student_for_androidphone.content.view.XListView;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for English task-tower exercises. Network results arrive in refresh() keyed by an action
 * code.
 */
public class RenWuTaZhishidianENActivity extends BaseActivity implements View.OnClickListener, PermissionCallback, XListView.XListViewListener {
    private List<KnowledageNew> newKnowledgeList;  //泛化记录
    private List<KnowledgeDto> knowledgeList;//能力点 记录
    private String knowledgeId;
    private String htmlUrl;
    MySingleParent singleParent;
    private String taskId;
    private String bookId;
    private String diagnosisType;
    private String paperId;//试卷id
    private String contentType;
    private int totalCount = 0;
    /**
     * 1-based number of the shown question; it is 0 before a list is loaded.
     */
    private int currentIndex = 0;
    private int currentType = 0;
    private boolean autoAdvance = true;
    private List<KnowledgeDto> answeredList;
    private Bundle extras = new Bundle();
    private boolean answered = true;
    private String currentChoice = "";
    /**
     * Counts image callbacks, successful or failed, for the current question.
     */
    int completedCount = 0;
    /**
     * Position in answerList of the next image to upload.
     */
    int answerIndex = 0;
    private List<EnglishAnswer> answerList;
    private String imagePath = "";
    List<Serializable> imagePaths2;
    private List<Integer> answerTimes;  //答题时间
    private String myAnswer;
    private String paperType;//试卷类型
    private List<RenWuTaPaperDto.ListBean> paperItems;
    private RenWuTaPaperDto.ListBean currentBean;
    private ProgressBar progressBar;
    /**
     * Boxed flags are unboxed in if tests, so they must be set before an upload callback arrives.
     */
    private Boolean canSubmit;
    private Timer elapsedTimer ;
    private Boolean isSubmitting;
    private String lastAllImgs;
    private String batchImgs;
    @Override
    public void refresh(Object... param) {
        try {
            // param[0] is the action code and param[1] its result object. A wrong type throws here
            // and is absorbed by the outer catch.
            int action = (Integer) param[0];
            switch (action) {
                case 326:
                    //上传试卷诊断结果返回值：提交结果，关闭倒计时
                    ReportDto reportDto= (ReportDto) param[1];
                    // elapsedTimer is cancelled for these paper types before success is checked,
                    // so any report result stops it. httpTimer is cancelled only on success.
                    if ("4".equals(paperType) || "13".equals(paperType) || "5".equals(paperType) || "9".equals(paperType) || "10".equals(paperType) || "11".equals(paperType)) {
                        elapsedTimer.cancel();
                    }
                    if("1".equals(reportDto.success)){
                        httpTimer.cancel();
                        clearSavedAnswers();
                        htmlUrl = reportDto.getHtmlurl();
                        HashMap<String, Object> map = null;
                        try {
                            map = Utils.readInfo(this, "answer_map");
                            // The map is written back right after reading. The did is added to the
                            // in-memory map after that write.
                            Utils.writeInfo(this, "answer_map", map, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        map.put("did", reportDto.getDid());
                        // Paper type 9 skips sendResultToDangAnGuan but still logs the finish and
                        // opens the report.
                        if (!"9".equals(paperType)) {
                            sendResultToDangAnGuan();
                        }
                        try {
                            JSONObject mJsonObject = new JSONObject();
                            mJsonObject.put("bookID", bookId);
                            mJsonObject.put("zhangID",  extras.getString("zhang_id"));
                            mJsonObject.put("did",  reportDto.getDid());
                            mJsonObject.put("jieID", extras.getString("jie_id"));
                            mJsonObject.put("courseID", extras.getString("course_no"));
                            mJsonObject.put("tType",diagnosisType);
                            mJsonObject.put("renwuID",taskId);
                            SendXingWei(Const.XINGWEI_FINISH_TASK, "", mJsonObject);
                            Intent intent = new Intent(this, ZhenduanReportEnglishActivity.class);
                            intent.putExtra("html", htmlUrl);
                            // The did extra is the fixed text "200++", not the did from the
                            // report; the real did goes only into the behaviour record above.
                            intent.putExtra("did", "200" + "++");
                            intent.putExtra("id", paperId);
                            intent.putExtra("kcId", knowledgeId);
                            intent.putExtra("renwuType", paperType);
                            String paperimg = extras.getString("paperimg");
                            // paperimg is a comma-joined string. For example, "a.jpg,b.jpg" is
                            // passed as a two-element array.
                            String[] strings = paperimg.split(",");
                            intent.putExtra("paperimgs", strings);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            // Finishing after starting the report removes this screen from the
                            // back stack.
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else if("3".equals(reportDto.success)){
                        showNoticeDialog(8);
                    }else {
                        if (request_time > 55) {
                            showNoticeDialog(22);
                        } else {
                            showDialogForRepoet();
                        }
                    }

                    break;
                case 403:
                    //图片批量上传：记录结果和图片地址
                        ImgPaths imgPath = (ImgPaths) param[1];
                        // Both image callbacks step currentIndex back before recording, so the
                        // answer lands one slot behind it. If currentIndex is 4 when the callback
                        // arrives, it becomes 3 and element 2 (question 3) gets the image. On a
                        // failed upload the case breaks here with currentIndex still lowered.
                        currentIndex--; //先减一，再按 currentIndex - 1 记录图片

                        if (imgPath != null && !"0".equals(imgPath.getState())) {
                            showToast("上传成功");
                            List<String>  imgpaths=imgPath.getData();
                            for(int i=0;i<imgpaths.size();i++){
                                imagePath=imagePath+imgpaths.get(i)+",";
                            }
                            // Drops the trailing comma, so ["a","b"] gives "a,b". With an empty
                            // data list, substring gets -1 and throws, and the outer catch ends
                            // the case.
                            imagePath=imagePath.substring(0,imagePath.length()-1);
                            // Paper types 12 and 17 keep answers in paperItems; every other type
                            // uses knowledgeList.
                            if("12".equals(paperType)||"17".equals(paperType)){
                                paperItems.get(currentIndex - 1).setImg(imagePath);
                                paperItems.get(currentIndex - 1).setStudent_answer(myAnswer);
                                paperItems.get(currentIndex - 1).setResult("");
                            }else{
                                knowledgeList.get(currentIndex - 1).setImg(imagePath);
                                knowledgeList.get(currentIndex - 1).setStudent_answer(myAnswer);
                                knowledgeList.get(currentIndex - 1).setResult("");
                            }
                            imagePath="";
                        } else {
                            showToast("上传失败，请再次提交");
                            break;
                        }
                    // canSubmit means a single question is being submitted. isSubmitting means a
                    // batch is stepping back through questions. Otherwise the screen moves on to
                    // the next question.
                    if (canSubmit) {
                        /*单独提交的情况，提交答案*/
                        dispatchSubmit();
                    }else {
                        if (isSubmitting) {
                            /*批量提交的情况*/
                            dispatchQuestionAction();

                            gotoPreviousQuestion();
                        }else {
                            currentIndex++;

                            // currentIndex is 1-based, so it passes totalCount only after the last
                            // question.
                            if (currentIndex > totalCount) {
//                            所有题目做完，提交答案
                                dispatchSubmit();
                            } else {
                                showQuestion(currentIndex);
                                dispatchQuestionAction();
                            }
                        }
                    }

                    break;
                case 395:
                    WenjianPath wenjianPath1 = (WenjianPath) param[1];
                    // Same step-back as the batch image callback: currentIndex 4 becomes 3 and
                    // element 2 is written. A failed upload breaks out with currentIndex left
                    // lowered.
                    currentIndex--; //先减一，再按 currentIndex - 1 记录图片
                    //图片上传
                    if (wenjianPath1 == null || "0".equals(wenjianPath1.getState())) {
                        showToast("上传的文件过大，请重新上传");
                        break;
                    }
                    showToast("上传成功");
                    currentChoice = "";
                    if("12".equals(paperType)||"17".equals(paperType)){
                        paperItems.get(currentIndex - 1).setImg(wenjianPath1.getData());
                        paperItems.get(currentIndex - 1).setStudent_answer(myAnswer);
                        paperItems.get(currentIndex - 1).setResult("");
                    }else{
                        knowledgeList.get(currentIndex - 1).setImg(wenjianPath1.getData());
                        knowledgeList.get(currentIndex - 1).setStudent_answer(myAnswer);
                        knowledgeList.get(currentIndex - 1).setResult("");
                    }
                    if (canSubmit) {
                        // 单独提交的情况，提交答案
                        dispatchSubmit();
                    } else if (isSubmitting) {
                        // 批量提交的情况
                        dispatchQuestionAction();
                        gotoPreviousQuestion();
                    } else {
                        currentIndex++;
                        if (currentIndex > totalCount) {
//                        所有题目做完，提交答案
                            dispatchSubmit();
                        } else {
                            showQuestion(currentIndex);
                            dispatchQuestionAction();
                        }
                    }
                    Log.i("bug", "填空选点击事件1");
                    break;
                case 401:  //填空题图片逐张上传的返回值
                    WenjianPath wenjianPath = (WenjianPath) param[1];
                    if (wenjianPath == null || "0".equals(wenjianPath.getState())) {   //图片上传失败后的操作
                        if (answerList != null) {
                            // completedCount can run past answerList when callbacks outnumber
                            // entries. The guard only skips writing the URL; the counters still
                            // advance below.
                            if (completedCount < answerList.size()) {     //要上传的张数少于答案的张数，即 answerList 中还有未上传的项
                                answerList.get(completedCount).setImgURL("");
                            }
                            // A failed image still counts. Its slot gets an empty URL, and
                            // answerIndex and completedCount both advance, so the chain of uploads
                            // continues and can reach completion.
                            answerIndex++;
                            completedCount++;   //张数增加
                            //如果当前要上传的张数 与 总张数 不同
                            if (answerIndex < answerList.size()) {
                                //调用上传图片answerList.get(answerIndex)
                                if (isSubmitting) {
                                    // Each callback starts the next upload until answerIndex
                                    // reaches the list size. Batch mode uses uploadExpectedImage,
                                    // otherwise uploadAnswerImage.
                                    uploadExpectedImage(answerIndex, answerList);
                                } else {
                                    uploadAnswerImage(answerIndex, answerList);
                                }
                            }
                            if (canSubmit) {
                                //图片全部上传完成，提交答案
                                if (completedCount >= answerList.size()) {
                                    //调用提交
                                    dispatchSubmit();
                                }
                            } else {
                                if (isSubmitting) {
                                    // The batch path tests for equality while the other paths use
                                    // >=. It resets both counters and saves batchImgs after
                                    // gotoPreviousQuestion, so the key uses currentIndex as that
                                    // call leaves it. For example, userID "u1", taskId "t9" and
                                    // index 3 give "u1t93allImg".
                                    if (completedCount == answerList.size()) {
                                        gotoPreviousQuestion();
                                        completedCount = 0;
                                        answerIndex = 0;
                                        SharedPrefsUtil.putValue(this, userID + taskId + currentIndex + "allImg", batchImgs);
                                    }
                                } else {
                                    if (completedCount >= answerList.size()) {
                                        // Saved before the increment, so the key holds the number
                                        // of the question just answered.
                                        SharedPrefsUtil.putValue(this, userID + taskId + currentIndex + "allImg", lastAllImgs);
                                        currentIndex++;

                                        if (currentIndex > totalCount) {
//                            所有题目做完，自动交卷
                                            showSubmitAnswerDialog();
                                        } else {
                                            showQuestion(currentIndex);

                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        if (!canSubmit) {//图片上传成功
                            showToast("上传成功");
                        }
                        if (answerList != null) {
                            //填空题图片 URL
                            String imgUrl = wenjianPath.getData();
                            if (completedCount < answerList.size()) {//要上传的张数少于答案的张数，即 answerList 中还有未上传的项
                                answerList.get(completedCount).setImgURL(imgUrl);
                            }
                        }
                        completedCount++;
                        answerIndex++;
                        //如果当前要上传的张数 与 总张数 不同
                        if (answerIndex < answerList.size()) {
                            //调用上传图片answerList.get(answerIndex)
                            if (isSubmitting) {
                                uploadExpectedImage(answerIndex, answerList);
                            } else {
                                uploadAnswerImage(answerIndex, answerList);
                            }
                        }
                        if (canSubmit) {
                            //图片全部上传完成，提交答案
                            if (completedCount >= answerList.size()) {
                                //调用提交
                                dispatchSubmit();
                            }
                        } else {
                            if (isSubmitting) {
                                if (completedCount == answerList.size()) {

                                    gotoPreviousQuestion();
                                    completedCount = 0;
                                    answerIndex = 0;
                                    SharedPrefsUtil.putValue(this, userID + taskId + currentIndex + "allImg", batchImgs);
                                }
                            } else {
                                if (completedCount >= answerList.size()) {
                                    //     将当前题号和图片路径保存在SharedPreferences中
                                    SharedPrefsUtil.putValue(this, userID + taskId + currentIndex + "allImg", lastAllImgs);
                                    currentIndex++;

                                    if (currentIndex > totalCount) {
//                            所有题目做完，自动交卷
                                        showSubmitAnswerDialog();
                                    } else {
                                        showQuestion(currentIndex);
                                    }
                                }
                            }
                        }

                    }
                    // Runs after both the success and failure branches. Once every image has
                    // called back, it sends the question action and clears completedCount again.
                    // answerIndex is reset here only outside batch mode.
                    if (!canSubmit) {
                        if (isSubmitting) {
                            if (completedCount == answerList.size()) {
                                dispatchQuestionAction();
                                completedCount = 0;
                            }
                        } else {
                            if (completedCount == answerList.size()) {
                                // 全部图片上传完成
                                dispatchQuestionAction();
                                completedCount = 0;
                            }
                            if (answerIndex == answerList.size()) {
                                answerIndex = 0;
                            }
                        }
                    }
                    //保存本题的答案列表
                    knowledgeList.get(currentIndex - 1).setEnglishAnswerList(answerList);
                    break;

                /*获取作业返回值*/
				case 376: {
                    paperItems=new ArrayList<>();
                    // paperItems now refers to the list passed in, so clear() below empties that
                    // caller's list as well. The elements survive in the two group lists.
                    paperItems=(List<RenWuTaPaperDto.ListBean>)param[1];

                    answerList = new ArrayList<>();
                    answerTimes = new ArrayList<>();
                    // Saved state is restored before the empty check and before reordering.
                    restorePaperState(paperItems);
                    if (paperItems.size() >= 1) {
                        totalCount = paperItems.size();
                        progressBar.setMax(totalCount);
                        currentIndex = 1;
                        //检测是否做过
                        List<Subject> topLevelSubjects = SubjectManager.getInstance(this).getTopLevelSubjects(taskId);
                        if(topLevelSubjects.size()>0){
                            Boolean isHave= false;
                            List<RenWuTaPaperDto.ListBean> havedAnswerPaper=new ArrayList<>();
                            List<RenWuTaPaperDto.ListBean> noHavedAnswerPaper=new ArrayList<>();
                            // This is a nested scan over items and subjects. An item whose id
                            // matches several subjects is added to the answered group once per
                            // match.
                            for (RenWuTaPaperDto.ListBean obj : paperItems) {
                                isHave=false;
                                for (Subject sub: topLevelSubjects){
                                    if(sub.getPId().equals(obj.getId())){
                                        isHave=true;
                                        havedAnswerPaper.add(obj);
                                    }
                                }
                                if(!isHave){
                                    noHavedAnswerPaper.add(obj);
                                }
                            }
                            //已答记录排在前，未答记录排在后
                            if(noHavedAnswerPaper.size()>0&&havedAnswerPaper.size()>0){
                                paperItems.clear();
                                paperItems=new ArrayList<>();
                                paperItems.addAll(havedAnswerPaper);
                                paperItems.addAll(noHavedAnswerPaper);
                            }
                        }
                        showContinueDialog();
                    } else {
                        showNoticeDialog(2);
                    }
                    break;
                }

				// Handles a second paper result in the same way as 376.
				case 406: {
                    paperItems=new ArrayList<>();
                    paperItems=(List<RenWuTaPaperDto.ListBean>)param[1];
                    answerList = new ArrayList<>();
                    answerTimes = new ArrayList<>();
                    restorePaperState(paperItems);
                    if (paperItems.size() >= 1) {
                        totalCount = paperItems.size();
                        progressBar.setMax(totalCount);
                        currentIndex = 1;
                        //检测是否做过
                        List<Subject> topLevelSubjects = SubjectManager.getInstance(this).getTopLevelSubjects(taskId);
                        if(topLevelSubjects.size()>0){
                            Boolean isHave= false;
                            List<RenWuTaPaperDto.ListBean> havedAnswerPaper=new ArrayList<>();
                            List<RenWuTaPaperDto.ListBean> noHavedAnswerPaper=new ArrayList<>();
                            for (RenWuTaPaperDto.ListBean obj : paperItems) {
                                isHave=false;
                                for (Subject sub: topLevelSubjects){
                                    if(sub.getPId().equals(obj.getId())){
                                        isHave=true;
                                        havedAnswerPaper.add(obj);
                                    }
                                }
                                if(!isHave){
                                    noHavedAnswerPaper.add(obj);
                                }
                            }
                            //已答记录排在前，未答记录排在后
                            if(noHavedAnswerPaper.size()>0&&havedAnswerPaper.size()>0){
                                paperItems.clear();
                                paperItems=new ArrayList<>();
                                paperItems.addAll(havedAnswerPaper);
                                paperItems.addAll(noHavedAnswerPaper);
                            }
                        }
                        showContinueDialog();
                    } else {
                        showNoticeDialog(2);
                    }

                    break;
                }

                /*获取能力点返回值*/
                case 308: {
                    knowledgeList=new ArrayList<>();
                    answeredList=new ArrayList<>();
                    knowledgeList=(List<KnowledgeDto>)param[1];

                    answerList = new ArrayList<>();
                    answerTimes = new ArrayList<>();
                    // The "123" marker shows notice 35, but loading continues below.
                    if (!knowledgeList.isEmpty() && knowledgeList.get(0).getTeacher_renwu() != null &&knowledgeList.get(0).getTeacher_renwu().equals("123")){
                        showNoticeDialog(35);
                    }
                    restoreKnowledgeState(knowledgeList);
                    // An empty list shows notice 2 and leaves totalCount and currentIndex
                    // unchanged.
                    if (knowledgeList.size() >= 1) {
                        totalCount = knowledgeList.size();
                        progressBar.setMax(totalCount);
                        currentIndex = 1;
                        //检测是否做过
                        List<Subject> topLevelSubjects = SubjectManager.getInstance(this).getTopLevelSubjects(taskId);
                        if(topLevelSubjects.size()>0){
                            Boolean isHave= false;
                            List<KnowledgeDto> havedAnswerlist=new ArrayList<>();
                            List<KnowledgeDto> noHavedAnswerList=new ArrayList<>();
                            for (KnowledgeDto obj : knowledgeList) {
                                isHave=false;
                                for (Subject sub: topLevelSubjects){
                                    // Knowledge items are matched to saved subjects by exercise id
                                    // rather than by item id.
                                    if(sub.getPId().equals(obj.getExerciseId())){
                                        isHave=true;
                                        havedAnswerlist.add(obj);
                                    }
                                }
                                if(!isHave){
                                    noHavedAnswerList.add(obj);
                                }
                            }
                            //已答记录排在前，未答记录排在后
                            if(noHavedAnswerList.size()>0&&havedAnswerlist.size()>0){
                                knowledgeList.clear();
                                knowledgeList=new ArrayList<>();
                                knowledgeList.addAll(havedAnswerlist);
                                knowledgeList.addAll(noHavedAnswerList);
                            }
                        }
                        showContinueDialog();
                    } else {
                        showNoticeDialog(2);
                    }

                    break;
                }
            }
        } catch (Exception e) {
            //避免上传是闪退
            e.printStackTrace();
        }
        Log.e("测试","任务塔转圈结束");
        // Runs after every action, including one that threw, because the catch above swallows all
        // exceptions.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


}
