package com.my.student_for_androidphone.content.activity.RenWuTa;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.callback.PermissionCallback;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.RenWuTaPaperDto;
import com.my.student_for_androidphone.content.dto.Subject;
import com.my.student_for_androidphone.content.dto.VideosYuXi;
import com.my.student_for_androidphone.content.greenDao.SubjectManager;
import com.my.student_for_androidphone.content.util.PermissionHelper;
import com.my.student_for_androidphone.content.util.SharedPrefsUtil;
import com.my.student_for_androidphone.content.view.AudioPlayer2;
import com.my.student_for_androidphone.content.view.Audio;
import com.my.student_for_androidphone.content.view.MessageDialog;
import com.my.student_for_androidphone.content.view.MySingleParent;
import com.my.student_for_androidphone.content.view.TextDialog;
import com.my.student_for_androidphone.content.view.XListView;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RenWuTaZhishidianENActivity extends BaseActivity implements View.OnClickListener, PermissionCallback,XListView.XListViewListener {

    private RelativeLayout container;
    private List<KnowledgeDto> knowledgeList;

    private int totalCount = 0;
    private int currentIndex = 0;
    private int lastElapsedTime = 0;
    private int currentType = 0; //当前题型
    private Bundle extras = new Bundle();
    private boolean isLoading;
    private boolean answered = true;
    List<Serializable> imagePaths2;

    private String remark;

    private String bookId;
    private String taskId;
    private String pointId;
    private int currentTime;

    private String paperType;
    private String diagnosisType;


    private XListView listView;

    private Boolean isSubmitting;
    private Boolean isExitPending;
    private List<RenWuTaPaperDto.ListBean> paperItems;
    private List<Integer> answerTimes;

    MySingleParent singleParent;
    private TextDialog permissionDialog;
    private VideosYuXi currentVideo;
    private int permissionsRequestCode;
    private PermissionHelper permissionHelper;
    private ArrayList<VideosYuXi> videoList;
    private ArrayList<VideosYuXi> parsedVideos;

    private String contentType;

    private String htmlUrl;


    int answerIndex = 0;

    /**
     * Saves the answer to the question the student just left as a local record for this task.
     * Sub-question types also get one child record per English sub-answer.
     */
    private void saveCurrentAnswer() {
        // Which question was just left depends on whether a submit is in progress. For example,
        // currentIndex 3 gives index 2 while submitting and 1 otherwise. isSubmitting must be set
        // before this runs, because unboxing a null Boolean throws.
        int questionIndex = isSubmitting ? currentIndex - 1 : currentIndex - 2;
        // Clamped so that currentIndex 1 (index -1) still reads the first question.
        questionIndex = questionIndex < 0 ? 0 : questionIndex;
        String questionType = knowledgeList.get(questionIndex).getQuestion_type();
        // The question type must be a numeric string, or parseInt throws before anything is saved.
        int type = Integer.parseInt(questionType);
        // Only these types write per-sub-answer child records below. Every other type stores just
        // the top-level record.
        if (type == 13 || type == 14 || type == 20 || type == 21 || type == 28 || type == 29 || type == 32) {
            Subject subject = new Subject.Builder()
                    .rId(taskId)
                    .pId(knowledgeList.get(questionIndex).getExerciseId())
                    .result(knowledgeList.get(questionIndex).getResult())
                    .time(knowledgeList.get(questionIndex).getTime())
                    .fenlei(knowledgeList.get(questionIndex).getFenlei())
                    .parentId("0")
                    .df(knowledgeList.get(questionIndex).getDefficulty_level())
                    .img("10000".equals(knowledgeList.get(questionIndex).getImg()) ? "" : knowledgeList.get(questionIndex).getImg())
                    .answer(knowledgeList.get(questionIndex).getStudent_answer())
                    .kId(knowledgeList.get(questionIndex).getKnowledge_id())
                    .questiontype(knowledgeList.get(questionIndex).getQuestion_type())
                    .catalogId(knowledgeList.get(questionIndex).getCatalog_id())
                    .topicHtml(knowledgeList.get(questionIndex).getTopic_html())
                    .build();

            // Each stored top-level record whose pId matches this exercise triggers a save. If two
            // records share a pId, the save runs twice.
            List<Subject> topSubjects = SubjectManager.getInstance(mContext).getTopLevelSubjects(taskId);
            if (topSubjects != null && topSubjects.size() != 0) {
                for (Subject subjectData : topSubjects) {
                    if (subjectData.getPId().equals(knowledgeList.get(questionIndex).getExerciseId())) {
                        // Argument 2 marks the sub-question path. The plain path passes 1.
                        saveAnswerRecord(2);
                    }
                }
                // Called when fewer records are stored than questionIndex + 1, i.e. nothing is
                // stored yet at this position.
                if (topSubjects.size() <= questionIndex) {
                    SubjectManager.getInstance(mContext).deleteSubject(subject);
                }
            } else {
                SubjectManager.getInstance(mContext).deleteSubject(subject);
            }
            if (knowledgeList.get(questionIndex).getEnglishSubList() != null && knowledgeList.get(questionIndex).getEnglishSubList().size() > 0) {
                List<EnglishAnswer> englishAnswerList = knowledgeList.get(questionIndex).getEnglishAnswerList();
                // Indexes getEnglishSubList() with the same i, so the answer list must not be
                // longer than the sub-question list.
                for (int i = 0; i < englishAnswerList.size(); i++) {

                    englishAnswerList.get(i).getAnswer();


                    Subject englishSubject = new Subject.Builder()
                            .rId(taskId)
                            .pId(englishAnswerList.get(i).getExerciseId())
                            .result("1".equals(englishAnswerList.get(i).getResult()) ? "1" : "0")
                            .time(knowledgeList.get(questionIndex).getTime())
                            .fenlei(TextUtils.isEmpty(knowledgeList.get(questionIndex).getEnglishSubList().get(i).getFenlei()) ? "" : knowledgeList.get(questionIndex).getEnglishSubList().get(i).getFenlei())
                            .parentId(knowledgeList.get(questionIndex).getExerciseId())
                            .df(knowledgeList.get(questionIndex).getDefficulty_level())
                            .img(englishAnswerList.get(i).getImgURL())
                            .answer(englishAnswerList.get(i).getAnswer())

                            .topicHtml(knowledgeList.get(questionIndex).getEnglishSubList().get(i).getHtml())
                            .kId("")
                            .questiontype(knowledgeList.get(questionIndex).getQuestion_type())
                            .build();
                    // Children of this exercise are read again on every pass and matched to
                    // sub-answers by position.
                    List<Subject> englishSubjects = SubjectManager.getInstance(mContext).findSubjects(taskId, knowledgeList.get(questionIndex).getExerciseId());
                    if (englishSubjects != null && englishSubjects.size() != 0) {
                        if(englishSubjects.size()>i) {
                            // Saved only when the stored child at position i has the same exercise
                            // id as sub-answer i.
                            if (englishSubjects.get(i).getPId().equals(englishAnswerList.get(i).getExerciseId())) {
                                saveEnglishSubAnswer(3, englishAnswerList, i);
                            }
                        }
                        // No stored child exists at position i yet.
                        if (englishSubjects.size() <= i) {
                            SubjectManager.getInstance(mContext).deleteSubject(englishSubject);
                        }
                    } else {
                        SubjectManager.getInstance(mContext).deleteSubject(englishSubject);
                    }
                }
            }
        } else {
            Subject subject = new Subject.Builder()
                    .rId(taskId)
                    .pId(knowledgeList.get(questionIndex).getExerciseId())
                    .result(knowledgeList.get(questionIndex).getResult())
                    .time(knowledgeList.get(questionIndex).getTime())
                    .fenlei(knowledgeList.get(questionIndex).getFenlei())
                    .parentId("0")
                    .df(knowledgeList.get(questionIndex).getDefficulty_level())
                    .img("10000".equals(knowledgeList.get(questionIndex).getImg()) ? "" : knowledgeList.get(questionIndex).getImg())
                    .answer(knowledgeList.get(questionIndex).getStudent_answer())
                    .kId(knowledgeList.get(questionIndex).getKnowledge_id())
                    .questiontype(knowledgeList.get(questionIndex).getQuestion_type())
                    .catalogId(knowledgeList.get(questionIndex).getCatalog_id())
                    .topicHtml(knowledgeList.get(questionIndex).getTopic_html())
                    .build();

            List<Subject> topSubjects = SubjectManager.getInstance(mContext).getTopLevelSubjects(taskId);
            if (topSubjects != null && topSubjects.size() != 0) {
                for (Subject subjectData : topSubjects) {
                    if (subjectData.getPId().equals(knowledgeList.get(questionIndex).getExerciseId())) {
                        saveAnswerRecord(1);
                    }
                }
                if (topSubjects.size() <= questionIndex) {
                    SubjectManager.getInstance(mContext).deleteSubject(subject);
                }
            } else {
                SubjectManager.getInstance(mContext).deleteSubject(subject);
            }
        }
    }

    private void saveLastAnswer() {
        // This index is not clamped, so currentIndex must be at least 2. answerTimes must line up
        // with paperItems by index.
        int questionIndex = currentIndex - 2;
        Integer.parseInt(paperItems.get(questionIndex).getQuestion_type());

        Subject subject = new Subject.Builder()
                .rId(taskId)
                .pId(paperItems.get(questionIndex).getId())
                .result(paperItems.get(questionIndex).getResult())
                .time(String.valueOf(answerTimes.get(questionIndex)))
                .fenlei(paperItems.get(questionIndex).getFenlei())
                .parentId("0")
                .df("")
                .img("10000".equals(paperItems.get(questionIndex).getImg()) ? "" : paperItems.get(questionIndex).getImg())
                .answer(paperItems.get(questionIndex).getStudent_answer())
                .kId("")
                .questiontype(paperItems.get(questionIndex).getQuestion_type())
                .build();

        SubjectManager.getInstance(mContext).deleteSubject(subject);


    }

    /**
     * 弹出是否去保存退出界面的对话框
     */
    public void showExitDialog() {
        // Asks whether to keep the task's local progress on exit. Confirm keeps the records.
        // Cancel wipes the cached answers and all records for the task.
        try {
            final MessageDialog dialog = new MessageDialog(this);
            dialog.setTitle(getResources().getString(R.string.notice));
            dialog.setCloseVisible(true);
            dialog.setMessage(getResources().getString(R.string.whetherto_save_task_exit));

            dialog.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // For type 21, the audio view tagged "audio" must exist. Its timer and player
                    // are stopped so playback does not outlive the activity.
                    if (currentType == 21) {
                        Audio audio = (Audio) container.findViewWithTag("audio");
                        AudioPlayer2 player = audio.getPlayer();
                        audio.timer.cancel();
                        player.stop();
                    }
                    finish();
                    // finish() does not end this callback, so the flag is still set after it.
                    isExitPending = true;
                }
            });

            dialog.setCancelButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface turnOffInterface, int i) {
                    //清空的是正在答题做的答案
                    clearSavedAnswers();

                    String taskIds = taskId;
                    SubjectManager.getInstance(mContext).deleteSubjects(taskIds);
                    isExitPending = false;
                    finish();

                }
            });

            dialog.setMessageTextSize(18f);
            // Not cancelable, so one of the two buttons must be chosen.
            dialog.setCancelable(false);
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 弹出是否继续上次答题进度的对话框
     */
    private void showContinueDialog() {

        // With no stored top-level records, the current question is shown without asking.
        final List<Subject> topSubjects = SubjectManager.getInstance(mContext).getTopLevelSubjects(taskId);
        if (topSubjects == null || topSubjects.size() == 0) {
            //本地没有存储
            showQuestion(currentIndex);
        } else {
            //本地存储了是否继续
            try {
                final MessageDialog dialog = new MessageDialog(this);
                dialog.setTitle(getResources().getString(R.string.notice));
                dialog.setCloseVisible(false);
                dialog.setMessage(getResources().getString(R.string.do_you_continue_the_last_answer));

                dialog.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Restores the time already spent so the timer continues from it.
                        currentTime = SubjectManager.getInstance(mContext).getTotalTime(taskId);
                        lastElapsedTime = currentTime;
                        // Question indices start at 1. With totalCount 10: 10 stored records
                        // reopen question 10, and 4 stored records open question 5, the first
                        // unanswered one.
                        if (topSubjects.size() == totalCount) {
                            currentIndex = topSubjects.size();

                        } else {

                            currentIndex = topSubjects.size() + 1; //第一题下标是1 显示题目的下标
                        }
                        //单题目回显获取图片
                        if (paperType.equals("12") || paperType.equals("17")) {

                            // Copies stored images back by position, so paperItems must hold at
                            // least as many items as there are stored records.
                            for (int i1 = 0; i1 < topSubjects.size(); i1++) {
                                paperItems.get(i1).setImg(topSubjects.get(i1).getImg());

                            }

                        }
                        showQuestion(currentIndex);

                        isExitPending = true;
                    }
                });
                dialog.setCancelButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface turnOffInterface, int i) {
                        // Cached answers are cleared before the records are deleted, and the same
                        // currentIndex is shown again.
                        clearSavedAnswers();
                        SubjectManager.getInstance(mContext).deleteSubjects(taskId);
                        showQuestion(currentIndex);
                        isExitPending = false;
                    }
                });
                dialog.setMessageTextSize(18f);
                dialog.setCancelable(false);
                dialog.show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPlayStart() {

    }

    @Override
    public void onPlayStop() {

    }

    /**
     * 根据显示的内容来等待用户进行确认提交
     */
    private void showConfirmDialog(String message, final View submitService, final int submitLevel) {
        // Confirm runs the save. The dialog is dismissed only by the cancel handler.
        try {
            final MessageDialog dialog = new MessageDialog(this);
            dialog.setTitle(getResources().getString(R.string.notice));
            dialog.setMessageTextSize(18f);
            dialog.setCancelable(false);
            dialog.hideCancelButton();
            dialog.setMessage(message);
            dialog.setCancelButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogService, int i) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                }
            });
            dialog.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    saveAnswerAt(submitService, submitLevel);

                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 将interaction中的json解析成集合
     */
    private void parseVideos(String interaction, String playtag) {

        // Each element needs "cdn_url", "name" and "id" strings. A missing key throws, and the
        // catch ends the loop, so videos parsed before the bad element stay in parsedVideos.
        try {

            JSONArray videoArray = new JSONArray(interaction);

            for (int i = 0; i < videoArray.length(); i++) {

                JSONObject videoObj = videoArray.getJSONObject(i);


                VideosYuXi mp = new VideosYuXi();
                mp.setCdn_url(videoObj.getString("cdn_url"));
                String name = videoObj.getString("name");
                String id = videoObj.getString("id");

                mp.setName(name);
                mp.setId(id);
                // Every video from this call is tagged with the same playtag.
                mp.setFlag(playtag);

                parsedVideos.add(mp);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将解析出的视频集合添加到videoList中
     */
    private void addParsedVideos() {
        // Appends rather than replaces. parsedVideos is not cleared here, so a second call adds
        // the same videos again.
        if (parsedVideos != null && parsedVideos.size() > 0) {
            videoList.addAll(parsedVideos);
        } else {
            // An empty result turns off pull-to-load more.
            listView.setPullLoadEnable(false);
        }
    }


    /**
     * 清除之前保存过的答案
     */
    private void clearSavedAnswers() {
        // Keys are userID + taskId + index + suffix. Paper types 12 and 17 use the 0-based index
        // n. Otherwise some keys use m + 1 and others use m. For example, with m 0, "my_choose"
        // uses index 1 while "voice" uses index 0.
        if (paperType != null && (paperType.equals("12") || paperType.equals("17"))) {
            if (paperItems != null && paperItems.size() > 0) {
                for (int n = 0; n < paperItems.size(); n++) {

                    // Values are overwritten with "" rather than removed.
                    SharedPrefsUtil.clearListNull(mContext, userID + taskId + n + "imagePath", "");
                    SharedPrefsUtil.putValue(mContext, userID + taskId + n + "pictureString", "");
                    SharedPrefsUtil.putValue(mContext, userID + taskId + n + "my_file", "");
                    SharedPrefsUtil.putValue(mContext, userID + taskId + n + "my_uri", "");
                    SharedPrefsUtil.putValue(mContext, userID + taskId + n + "my_choose", "");
                    SharedPrefsUtil.putValue(mContext, userID + taskId + n + "my_answer", "");

                    if (!TextUtils.isEmpty(paperItems.get(n).getStudent_answer())) {
                        paperItems.get(n).setStudent_answer("");
                    }
                }
            }
        } else {
            if (knowledgeList != null && knowledgeList.size() > 0) {
                for (int m = 0; m < knowledgeList.size(); m++) {
                    SharedPrefsUtil.putValue(mContext, userID + taskId + (m + 1) + "my_filepath", "");
                    SharedPrefsUtil.putValue(mContext, userID + taskId + (m + 1) + "my_choose", "");
                    SharedPrefsUtil.putValue(mContext, userID + taskId + (m + 1) + "pictureString", "");
                    SharedPrefsUtil.putValue(mContext, userID + taskId + (m + 1) + "my_urirecorder", "");
                    SharedPrefsUtil.putValue(mContext, userID + taskId + (m + 1) + "my_file", "");
                    SharedPrefsUtil.putValue(mContext, userID + taskId + (m + 1) + "my_uri", "");
                    SharedPrefsUtil.clearListNull(mContext, userID + taskId + (m + 1) + "imagePath", "");
                    SharedPrefsUtil.putValue(mContext, userID + taskId + (m + 1) + "my_answer", "");
                    SharedPrefsUtil.putValue(mContext, userID + taskId + (m + 1), "");
                    SharedPrefsUtil.putValue(mContext, userID + taskId + m + "voice", "");
                    SharedPrefsUtil.putValue(mContext, userID + taskId + m + "mFile", "");
                    SharedPrefsUtil.putValue(mContext, userID + taskId + m + "mImg", "");
                    SharedPrefsUtil.putValue(mContext, userID + taskId + m + "allImg", "");
                    SharedPrefsUtil.putValue(mContext, userID + taskId + m + "myBigBlankAnswer", "");

                    SharedPrefsUtil.putValue(mContext, userID + taskId + m + "judgeMyBlankAnswer", "");
                    if (knowledgeList.get(m).getEnglishSubList() != null && knowledgeList.get(m).getEnglishSubList().size() > 0) {
                        for(int i = 0;i<knowledgeList.get(m).getEnglishSubList().size();i++){
                            // m + 1 is added as a number first, then i is appended as text. For
                            // example, m 0 and i 2 give index text "12".
                            SharedPrefsUtil.putValue(mContext, userID + taskId + (m + 1)+i + "pictureString", "");
                            SharedPrefsUtil.putValue(mContext, userID + taskId + (m + 1)+i + "my_file", "");
                            SharedPrefsUtil.putValue(mContext, userID + taskId + (m + 1)+i + "my_uri", "");
                            SharedPrefsUtil.putValue(mContext, userID + taskId + (m + 1)+i + "my_choose", "");
                            SharedPrefsUtil.putValue(mContext, userID + taskId + (m + 1)+i + "mypictureString", "");
                            SharedPrefsUtil.putValue(mContext, userID + taskId + (m + 1)+i + "my_uripath", "");
                            SharedPrefsUtil.putValue(mContext, userID + taskId + (m + 1)+i + "my_filepath", "");
                            SharedPrefsUtil.putValue(mContext, userID + taskId + (m + 1)+i + "my_answer", "");
                            SharedPrefsUtil.putValue(mContext, userID + taskId + (m + 1)+i, "");
                        }
                    }
                    if (knowledgeList.get(m).getEnglishAnswerList() != null && knowledgeList.get(m).getEnglishAnswerList().size() > 0) {
                        // Empties the list in place, so saveCurrentAnswer finds no sub-answers for
                        // this question afterwards.
                        knowledgeList.get(m).getEnglishAnswerList().clear();

                    }
                    // Null answers stay null. Only non-empty ones are reset to "".
                    if (knowledgeList.get(m).getStudent_answer() != null) {
                        if (!knowledgeList.get(m).getStudent_answer().equals("")) {

                            knowledgeList.get(m).setStudent_answer("");

                        }

                    }
                    if (knowledgeList.get(m).getStudentLocalAnswer() != null) {
                        if (!knowledgeList.get(m).getStudentLocalAnswer().equals("")) {

                            knowledgeList.get(m).setStudentLocalAnswer("");

                        }

                    }
                }
            }
        }
    }

    //******************************************权限请求******************************************

    @Override
    public int getPermissionsRequestCode() {
        return permissionsRequestCode;
    }

    @Override
    public void requestPermissionsSuccess() {
        // Only request code 0 starts a download.
        if (permissionsRequestCode != 10000 && permissionsRequestCode == 0) {
            // This local taskId shadows the field. It is the download's key, built from the video
            // id followed by its name.
            String taskId = currentVideo.getId() + currentVideo.getName();
            String cdn_url = currentVideo.getCdn_url();
            FileDownloadTask fileDownloadTask = new FileDownloadTask(this, taskId, cdn_url);
            fileDownloadTask.start();

        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissionsFail() {
        permissionDialog = new TextDialog(this);
        permissionDialog.setTitle(getResources().getString(R.string.notice));

        // Only request code 0 gets a message. Other codes show the dialog with a title only.
        if (permissionsRequestCode != 10000 && permissionsRequestCode == 0) {
            permissionDialog.messageView.setText("存储权限不可用，请在设置-应用管理-权限中开启");
        }
        permissionDialog.setOkButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings();
            }
        });
        permissionDialog.setCancelButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                permissionDialog.dismiss();
            }
        });

        permissionDialog.setCancelable(false);
        permissionDialog.show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissionHelper handles its own request codes. Any other code goes to the superclass.
        if (!permissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 打开权限设置
     */
    private void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Opens this app's details page in system settings, where the user can turn the permission
        // on.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 123);
    }

}
