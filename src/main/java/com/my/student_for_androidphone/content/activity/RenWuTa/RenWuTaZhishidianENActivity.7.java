package com.my.student_for_androidphone.content.activity.RenWuTa;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.callback.PermissionCallback;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.RenWuTaPaperDto;
import com.my.student_for_androidphone.content.util.NetUtil;
import com.my.student_for_androidphone.content.util.SharedPrefsUtil;
import com.my.student_for_androidphone.content.util.Utils;
import com.my.student_for_androidphone.content.view.MyDoubleParent;
import com.my.student_for_androidphone.content.view.MySingleParent;
import com.my.student_for_androidphone.content.view.XListView;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer screen for a task paper; questions are shown one at a time and the answers are submitted
 * together at the end. Paper types "12" and "17" keep their answers in paperItems, every other
 * type in knowledgeList.
 */
public class RenWuTaZhishidianENActivity extends BaseActivity implements View.OnClickListener, PermissionCallback, XListView.XListViewListener {


    private int totalCount = 0;
    /**
     * 1-based position of the shown question. Lists are read at currentIndex - 1, and once it
     * passes totalCount the submit dialog is shown instead of another question.
     */
    private int currentIndex = 0;
    private int currentType = 0;
    MySingleParent singleParent;
    private boolean autoAdvance = true;
    private RelativeLayout container;
    private RelativeLayout contentLayout;

    private Button submitButton;
    private RenWuTaPaperDto.ListBean currentBean;
    private List<EnglishAnswer> answerList;
    private List<Integer> answerTimes;
    private List<RenWuTaPaperDto.ListBean> paperItems;
    private KnowledgeDto currentKnowledge;
    private List<KnowledgeDto> knowledgeList;
    List<Serializable> imagePaths2;
    private long startTime;
    private List<KnowledgeDto> answeredList;
    private EnglishAnswer currentAnswer;
    private Bundle extras = new Bundle();

    private String paperType;
    private String taskId;
    private String bookId;
    private String diagnosisType;
    private String contentType;

    private JSONArray subListArray = new JSONArray();

    private String currentChoice = "";

    int completedCount = 0;
    int subCount = 0;

    private Boolean canSubmit;
    private Boolean isSubmitting;
    private String lastImageAnswer;
    private Boolean isExitPending;


    public void onPictureSubmitClickNO(View v) {
        if (!NetUtil.isNetworking(mContext)) {
            showToast(getResources().getString(R.string.NoInternet));
            return;
        }

        // Questions skipped with "我不会" are recorded in answeredList only for paper types other
        // than "12" and "17".
        if (!"12".equals(paperType) && !"17".equals(paperType)) {
            answeredList.add(currentKnowledge);
        }

        // Answers are cached per question under userID + taskId + question index + suffix. The
        // attachment keys are blanked so an earlier picture, file or recording is not reused for
        // this question.
        SharedPrefsUtil.putValue(mContext, userID + taskId + currentIndex +
                "my_answer", "我不会");
        SharedPrefsUtil.putValue(mContext, userID + taskId + currentIndex +
                "pictureString", "");
        SharedPrefsUtil.putValue(mContext, userID + taskId + currentIndex +
                "my_file", "");
        SharedPrefsUtil.putValue(mContext, userID + taskId + currentIndex +
                "my_uri", "");
        SharedPrefsUtil.clearListNull(mContext, userID + taskId + currentIndex +
                "imagePath", "");
        currentChoice = "";
        fileUri = "";
        filePath = "";
        recordTime();
        if (!"12".equals(paperType) && !"17".equals(paperType)) {
            knowledgeList.get(currentIndex - 1).setImg("");
            knowledgeList.get(currentIndex - 1).setStudent_answer("我不会");
            knowledgeList.get(currentIndex - 1).setResult("");
        } else {
            paperItems.get(currentIndex - 1).setImg("");
            paperItems.get(currentIndex - 1).setStudent_answer("我不会");
            paperItems.get(currentIndex - 1).setResult("");
        }
        currentIndex++;
        if (currentIndex > totalCount) {
            showSubmitAnswerDialog();
            submitButton.setEnabled(false);
        } else {
            showQuestion(currentIndex);
        }
        Log.i("bug", "填空选点击事件1");
        dispatchQuestionAction();
    }

    private String chooseType;
    private String myAnswer;
    private String currentImgs;
    private String audioPath;
    private String fileUri;
    private String filePath;
    private String fileExtension;

    public void onPictureSubmitClick(View v) {
        // Reset on every submit tap, before the network check.
        isSubmitting = false;

        if (!NetUtil.isNetworking(mContext)) {
            showToast(getResources().getString(R.string.NoInternet));
            return;
        }

        chooseType = SharedPrefsUtil.getValue(mContext, userID + taskId + currentIndex + "my_choose", "");
        imagePaths2 = SharedPrefsUtil.getList(mContext, userID + taskId + currentIndex + "imagePath");
        filePath = SharedPrefsUtil.getValue(mContext, userID + taskId + currentIndex + "my_file", "");
        fileUri = SharedPrefsUtil.getValue(mContext, userID + taskId + currentIndex + "my_uri", "");
        myAnswer = SharedPrefsUtil.getValue(mContext, userID + taskId + currentIndex + "my_answer", "");
        if (filePath == null) {
            filePath = "";
        }
        recordTime();

        // With no answer of any kind a toast is shown. There is no return here, so the chooseType
        // branches below still run.
        if (imagePaths2 == null && filePath.equals("") && fileUri.equals("") && myAnswer.equals("")) {
            if (v.getId() == R.id.btn_picture_next) {
                showToast("请完成作答");
            }
            showToast("请完成作答");

        }
        // text answer only
        if (imagePaths2 == null && filePath.equals("") && fileUri.equals("") && !myAnswer.equals("")) {

            if (!"12".equals(paperType) && !"17".equals(paperType)) {
                knowledgeList.get(currentIndex - 1).setStudent_answer(myAnswer);
                knowledgeList.get(currentIndex - 1).setResult("");
            } else {
                paperItems.get(currentIndex - 1).setStudent_answer(myAnswer);
                paperItems.get(currentIndex - 1).setResult("");
            }
            currentIndex++;
            if (currentIndex > totalCount) {
                showSubmitAnswerDialog();
            } else {
                showQuestion(currentIndex);
            }
            dispatchQuestionAction();

            // image answer
        } else if (chooseType.equals("1")) {

            // The fast-click guard covers only the image branch; a quick second tap does nothing
            // here.
            if (!Utils.isFastClick()) {
                currentImgs = "";
                // Paths are joined with no separator: ["a.jpg", "b.jpg"] gives "a.jpgb.jpg".
                // lastImageAnswer is built the same way so the two strings can be compared.
                if (imagePaths2 != null && imagePaths2.size() > 0) {
                    for (int i = 0; i < imagePaths2.size(); i++) {
                        currentImgs = currentImgs + String.valueOf(imagePaths2.get(i));
                    }

                    if (!"12".equals(paperType) && !"17".equals(paperType)) {
                        knowledgeList.get(currentIndex - 1).setStudent_answer(myAnswer);
                    } else {
                        paperItems.get(currentIndex - 1).setStudent_answer(myAnswer);
                    }
                    // While isExitPending is set, the saved "mImg" value for this question is
                    // compared instead of the in-memory last answer.
                    if (isExitPending) {
                        if (SharedPrefsUtil.getValue(this, userID + taskId + currentIndex + "mImg", "").equals(currentImgs)) {
                            currentIndex++;
                            if (currentIndex > totalCount) {
                                showSubmitAnswerDialog();
                                return;
                            }
                            showQuestion(currentIndex);
                        } else {
                            //待上传：每次点击下一道,当前交卷的图片
                            // 应该与上一道图片比较,上一道为null
                            if (!lastImageAnswer.equals(currentImgs.substring(0, currentImgs.length() - 1))) {
                                currentIndex++;
                                uploadImages();
                            } else {
                                //两次填写的文件答案一样，直接跳过上传过程
                                currentIndex++;
                                if (currentIndex > totalCount) {
                                    showSubmitAnswerDialog();
                                    return;
                                }
                                showQuestion(currentIndex);
                            }

                        }

                    } else {
                        //待上传：每次点击下一道,当前交卷的图片
                        // 应该与上一道图片比较,上一道为null
                        if (!lastImageAnswer.equals(currentImgs)) {
                            currentIndex++;
                            if (currentIndex > totalCount) {
                                showSubmitAnswerDialog();
                            } else {
                                uploadImages();
                            }
                        } else {
                            //两次填写的文件答案一样，直接跳过上传过程
                            currentIndex++;
                            if (currentIndex > totalCount) {
                                showSubmitAnswerDialog();
                                return;
                            }
                            showQuestion(currentIndex);
                        }

                    }
                    lastImageAnswer = "";
                    for (int i = 0; i < imagePaths2.size(); i++) {
                        lastImageAnswer = lastImageAnswer + String.valueOf(imagePaths2.get(i));
                    }

                    // 拼接图片地址完成
                    SharedPrefsUtil.putValue(this, userID + taskId + (currentIndex - 1) + "mImg", lastImageAnswer);
                }
            }
            // file answer
        } else if (chooseType.equals("2")) {

            if (!"12".equals(paperType) && !"17".equals(paperType)) {
                knowledgeList.get(currentIndex - 1).setStudent_answer(myAnswer);
            } else {
                paperItems.get(currentIndex - 1).setStudent_answer(myAnswer);
            }
            // 获取文件名 ：
            File file = new File(filePath);
            String fileName = file.getName();
            // Text after the last dot: "rec.mp3" gives "mp3". A name without a dot gives the whole
            // name, because lastIndexOf returns -1.
            fileExtension = fileName.substring(fileName.lastIndexOf(".") + 1);
            // Both an empty path and the literal string "null" count as no file; neither uploads
            // nor advances.
            if (!"".equals(filePath) && !filePath.equals("null")) {
                if (isExitPending) {
                    if (SharedPrefsUtil.getValue(this, userID + taskId + currentIndex + "mFile",
                            "").equals(fileName)) {
                        currentIndex++;
                        if (currentIndex > totalCount) {
                            showSubmitAnswerDialog();
                            return;
                        }
                        showQuestion(currentIndex);
                    } else {
                        currentIndex++;
                        uploadFile();
                    }
                } else {
                    // file
                    // 如果当前的文件与上一个文件一致：不用再次上传
                    if (!audioPath.equals(fileName)) {
                        currentIndex++;
                        if (currentIndex > totalCount) {
                            showSubmitAnswerDialog();
                        } else {
                            uploadFile();
                        }
                    } else {
                        currentIndex++;
                        if (currentIndex > totalCount) {
                            showSubmitAnswerDialog();
                            return;
                        }
                        showQuestion(currentIndex);
                    }
                }
                // Remembered so the same file name on the next submit skips the upload.
                audioPath = fileName;
                // Keyed to the question just answered, because currentIndex was already
                // incremented.
                SharedPrefsUtil.putValue(this, userID + taskId + (currentIndex - 1) + "mFile", audioPath);
            }

            // voice answer
        } else if (chooseType.equals("3")) {
            if (!"12".equals(paperType) && !"17".equals(paperType)) {
                knowledgeList.get(currentIndex - 1).setStudent_answer(myAnswer);
            } else {
                paperItems.get(currentIndex - 1).setStudent_answer(myAnswer);
            }
            File file = new File(fileUri);
            String fileName = file.getName();
            fileExtension = fileName.substring(fileName.lastIndexOf(".") + 1);

            if (!"".equals(fileUri) && !fileUri.equals("null")) {
                if (isExitPending) {
                    if (SharedPrefsUtil.getValue(this, userID + taskId + currentIndex + "voice",
                            "").equals(fileName)) {
                        currentIndex++;
                        if (currentIndex > totalCount) {
                            showSubmitAnswerDialog();
                            return;
                        }
                        showQuestion(currentIndex);
                    } else {
                        currentIndex++;
                        uploadVoice();
                    }
                } else {

                    // voice
                    // 如果当前的文件与上一个文件一致：不用再次上传
                    if (!lastVoiceName.equals(fileName)) {
                        currentIndex++;
                        if (currentIndex > totalCount) {
                            showSubmitAnswerDialog();
                        } else {
                            uploadVoice();
                        }
                    } else {
                        currentIndex++;
                        if (currentIndex > totalCount) {
                            showSubmitAnswerDialog();
                            return;
                        }
                        showQuestion(currentIndex);
                    }
                }
                // Remembered so the same recording name on the next submit skips the upload.
                lastVoiceName = fileName;
                SharedPrefsUtil.putValue(this, userID + taskId + (currentIndex - 1) + "voice", lastVoiceName);
            }
        }

    }

    private String lastVoiceName;


    /**
     * Uploads the selected images as base64 strings.
     */
    private void uploadImages() {
        showToast("图片上传中。。。");
        HashMap<String, Object> params = new HashMap<>();
        JSONArray array = new JSONArray();


        // Each image becomes one object holding its base64 content, with ext always "jpg". A JSON
        // error leaves that object empty, but it is still added.
        for (int i = 0; i < imagePaths2.size(); i++) {
            JSONObject jsonObject = new JSONObject();

            try {
                String photo = changeImgToBase((String) imagePaths2.get(i));
                jsonObject.put("file", photo);
                jsonObject.put("ext", "jpg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(jsonObject);
        }

        params.put("userID", userID);
        params.put("data", array);

        getData_new(params, 403);
    }


    /**
     * Uploads the selected answer file.
     */
    private void uploadFile() {

        showToast("文件上传中。。。");

        HashMap<String, Object> params = new HashMap<>();

        params.put("userID", userID);
        String voice = changewenjianToBase(filePath);

        params.put("file", voice);
        // Extension taken from the full path, as in onPictureSubmitClick: text after the last dot.
        params.put("ext", filePath.substring(filePath.lastIndexOf(".") + 1));

        // File and voice uploads use the same request code.
        getData_new(params, 395);
    }

    /**
     * Uploads the recorded voice answer.
     */
    private void uploadVoice() {

        showToast("录音上传中。。。");

        HashMap<String, Object> params = new HashMap<>();

        params.put("userID", userID);
        String voice = changewenjianToBase(fileUri);

        params.put("file", voice);
        params.put("ext", fileUri.substring(fileUri.lastIndexOf(".") + 1));

        getData_new(params, 395);
    }

    public void onDoubleSubmitClick(View view) {
        // Repeated taps are dropped before the network check.
        if (Utils.isFastClick()) {
            return;
        }
        if (!NetUtil.isNetworking(mContext)) {
            showToast(getResources().getString(R.string.NoInternet));
            return;
        }

        // Sub-answers come from the double-parent view found by its tag. They are always written
        // into knowledgeList, whatever the paper type.
        MyDoubleParent doubleParent = (MyDoubleParent) container.findViewWithTag("myDoubleParent");
        answerList = doubleParent.getmEnglishAnswers();

        recordTime();

        knowledgeList.get(currentIndex - 1).setEnglishAnswerList(answerList);
        knowledgeList.get(currentIndex - 1).setResult(doubleParent.getResult());
        currentIndex++;
        if (currentIndex > totalCount) {
            showSubmitAnswerDialog();
        } else {
            showQuestion(currentIndex);
        }
        dispatchQuestionAction();
    }

    @Override
    public void getRequestReport() {
        super.getRequestReport();
        dispatchSubmit();
    }

    private void dispatchSubmit() {
        // Each group of paper types has its own submit routine. Any other type only shows notice
        // 2.
        if (paperType.equals("3"))
            submitResult();
        else if (paperType.equals("4") || paperType.equals("13") ||
                paperType.equals("5") || paperType.equals("9") ||
                paperType.equals("10") || paperType.equals("11"))
            submitAnswers2();
        else if (paperType.equals("12") || paperType.equals("17"))
            submitAnswers();
        else
            showNoticeDialog(2);
        // Cleared after every dispatch, including the notice-dialog branch for unknown types.
        canSubmit = false;
    }

    /**
     * Submits the answers of a paper, including the sub-question lists.
     */
    private void submitAnswers() {
        // Must run first. It fills subListArray by paper index, which the sub-question case below
        // reads at the same index, and a false result stops the submission before anything is
        // sent.
        if (!saveAnswersLocally()) return;
        HashMap<String, Object> params = new HashMap<>();
        params.put("renwuID", taskId);
        params.put("userID", userID);
        params.put("renwuType", paperType);
        params.put("zhenduanType", diagnosisType);

        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < paperItems.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", paperItems.get(i).getId());
                jsonObject.put("fenlei", paperItems.get(i).getFenlei());
                if (paperItems.get(i).getFenlei() != null && "1".equals(paperItems.get(i).getFenlei())) {
                    switch (Integer.parseInt(paperItems.get(i).getQuestion_type())) {
                        // question types with sub-questions
                        case 13:
                        case 14:
                        case 20:
                        case 21:
                        case 28:
                        case 29:
                        case 32:
                            jsonObject.put("answer", "");
                            boolean isTrue = true;
                            for (int j = 0; j < paperItems.get(i).getEnglishAnswerList().size(); j++) {
                                if (!"1".equals(paperItems.get(i).getEnglishAnswerList().get(j).getResult())) {
                                    isTrue = false;
                                    break;
                                }
                            }
                            jsonObject.put("result", "0");
                            jsonObject.put("subList", subListArray.get(i));
                            break;
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 24:
                        case 25:
                        case 26:
                        case 27:
                            // An empty check result from Utils.isTrueAnswer aborts the whole
                            // submission with notice 8, and nothing is sent.
                            if ("".equals(Utils.isTrueAnswer(paperItems.get(i).getQuestion_type(), paperItems.get(i).getStudent_answer()))) {
                                showNoticeDialog(8);
                                return;
                            }
                            // Multiple answers are stored joined by "#" and sent comma-separated:
                            // "A#C" becomes "A,C".
                            if (!paperItems.get(i).getStudent_answer().contains("#")) {
                                jsonObject.put("answer", paperItems.get(i).getStudent_answer());
                            } else {
                                jsonObject.put("answer", paperItems.get(i).getStudent_answer().replace("#", ","));
                            }
                            jsonObject.put("true_answer", paperItems.get(i).getAnswer());
                            jsonObject.put("result", "1".equals(paperItems.get(i).getResult()) ? "1" : "0");
                            break;
                    }
                }
                // These puts apply to every item and replace any answer, true_answer or result set
                // in the switch above, since JSONObject.put overwrites an existing key.
                if (!paperItems.get(i).getStudent_answer().contains("#")) {
                    jsonObject.put("answer", paperItems.get(i).getStudent_answer());
                } else {
                    jsonObject.put("answer", paperItems.get(i).getStudent_answer().replace("#", ","));
                }
                // A stored literal "null" is sent as an empty true_answer.
                if (paperItems.get(i).getAnswer().equals("null"))
                    paperItems.get(i).setAnswer("");
                jsonObject.put("true_answer", paperItems.get(i).getAnswer());
                jsonObject.put("result", paperItems.get(i).getResult());
                jsonObject.put("score", "10");
                // An img of "10000" is sent as an empty string.
                jsonObject.put("img", "10000".equals(paperItems.get(i).getImg()) ? "" : paperItems.get(i).getImg());
                // Times are sent only when every item has one. Otherwise each item gets "".
                jsonObject.put("time", answerTimes.size() >= paperItems.size() ? answerTimes.get(i) : "");
                array.put(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.put("list", array);
        getData_new(params, 326);

        httpTimerWork();
    }

    /**
     * Stores the answers locally; returns false if an answer is invalid or saving fails.
     */
    public boolean saveAnswersLocally() {
        try {
            JSONArray dataarray = new JSONArray();
            for (int i = 0; i < paperItems.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", 4);
                jsonObject.put("userID", userID);
                jsonObject.put("exerciseId", paperItems.get(i).getId());
                jsonObject.put("bookid", bookId);
                jsonObject.put("answer", paperItems.get(i).getStudent_answer());
                // Only "1" stays "1"; any other result is stored as "2".
                jsonObject.put("result", !paperItems.get(i).getResult().equals("1") ? "2" : "1");

                jsonObject.put("zhangid", extras.getString("zhang_id"));
                jsonObject.put("jieid", extras.getString("jie_id"));
                jsonObject.put("course_id", extras.getString("course_no"));
                jsonObject.put("kids", "");
                jsonObject.put("df", "");
                jsonObject.put("fenlei", paperItems.get(i).getFenlei());
                switch (Integer.parseInt(paperItems.get(i).getQuestion_type())) {
                    // question types with sub-questions
                    case 13:
                    case 14:
                    case 20:
                    case 21:
                    case 28:
                    case 29:
                    case 32:
                        // For these types the parent result is "0" when every sub-answer's result
                        // is "1", otherwise "2". An empty sub list also gives "0".
                        String result = "0";
                        for (int j = 0; j < paperItems.get(i).getEnglishAnswerList().size(); j++) {
                            if (!"1".equals(paperItems.get(i).getEnglishAnswerList().get(j).getResult())) {
                                result = "2";
                                break;
                            }
                        }
                        jsonObject.put("result", result);
                        jsonObject.put("answer", "");
                        JSONArray array = new JSONArray();
                        List<EnglishAnswer> subList = paperItems.get(i).getEnglishAnswerList();
                        for (int j = 0; j < subList.size(); j++) {
                            JSONObject object = new JSONObject();
                            if ("".equals(Utils.isTrueAnswer(paperItems.get(i).getQuestion_type(), subList.get(j).getAnswer()))) {
                                showNoticeDialog(8);
                                return false;
                            }
                            object.put("answer", subList.get(j).getAnswer());
                            object.put("df", "");
                            if (knowledgeList.get(i).getFenlei().equals("2")) {
                                String answer_pic_url = subList.get(j).getImg();
                                if (answer_pic_url != null && !TextUtils.isEmpty(answer_pic_url) && !"null".equalsIgnoreCase(answer_pic_url)) {
                                    object.put("answer_pic_url", answer_pic_url);
                                }
                            }
                            object.put("true_answer", paperItems.get(i).getAnswer());
                            object.put("parentID", paperItems.get(i).getId());
                            object.put("id", subList.get(j).getExerciseId());
                            object.put("kids", "");
                            object.put("kid", "");
                            object.put("getscore", "0");
                            object.put("score","0");
                            object.put("fenlei", paperItems.get(i).getFenlei());
                            object.put("AsScore", "0");
                            object.put("exerciseId", subList.get(j).getExerciseId());
                            object.put("pid", "");
                            object.put("result", "1".equals(subList.get(j).getResult()) ? "1" : "0");
                            array.put(j, object);
                            // Stored at the same index as the paper item, so submitAnswers can
                            // find it. JSONArray.put(index, ...) pads any gaps with null.
                            subListArray.put(i, array);
                        }
                        jsonObject.put("sub_list", array);


                        break;
                    default:
                        break;
                }
                dataarray.put(i, jsonObject);
            }

            HashMap<String, Object> params = new HashMap<>();
            params.put("userID", userID);
            params.put("list", dataarray);
            JSONArray imgArray = new JSONArray();
            // Items whose img is "10000" are left out of the image list.
            for (RenWuTaPaperDto.ListBean b : paperItems) {
                if (!"10000".equals(b.getImg())) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("qid", b.getId());
                    jsonObject.put("imgPath", b.getImg());
                    imgArray.put(jsonObject);
                }
            }
            params.put("imgArray", imgArray);
            Utils.writeInfo(this, "answer_map", params, true);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            showNoticeDialog(2);
            return false;
        }
    }
}
