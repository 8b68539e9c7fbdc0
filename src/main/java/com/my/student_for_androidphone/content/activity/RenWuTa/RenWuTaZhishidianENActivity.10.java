package com.my.student_for_androidphone.content.activity.RenWuTa;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.callback.PermissionCallback;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.RenWuTaPaperDto;
import com.my.student_for_androidphone.content.dto.Subject;
import com.my.student_for_androidphone.content.dto.VideosYuXi;
import com.my.student_for_androidphone.content.greenDao.SubjectManager;
import com.my.student_for_androidphone.content.util.MyCountDownTimer;
import com.my.student_for_androidphone.content.util.PermissionHelper;
import com.my.student_for_androidphone.content.view.Audio;
import com.my.student_for_androidphone.content.view.AudioPlayer2;
import com.my.student_for_androidphone.content.view.MySingleParent;
import com.my.student_for_androidphone.content.view.MessageDialog;
import com.my.student_for_androidphone.content.view.Video;
import com.my.student_for_androidphone.content.view.XListView;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RenWuTaZhishidianENActivity extends BaseActivity implements View.OnClickListener, PermissionCallback,
        XListView.XListViewListener {

    /**
     * These timers are static, so every instance of this screen shares them. onDestroy hands both
     * back through autoHandleWhenActivityDestroy.
     */
    private static MyCountDownTimer nextCountDown = new MyCountDownTimer(4, "%sS", "",
            R.drawable.ic_next_question_normal, R.drawable.ic_yellow_bg);
    private static MyCountDownTimer cannotTimer = new MyCountDownTimer(4, "%sS", "",
            R.drawable.ic_can_not_normal, R.drawable.ic_yellow_bg);
    private ArrayList<VideosYuXi> videoList;
    private String paperType;
    private String paperName;
    private String htmlUrl;
    private String bookId;
    private String contentType;
    private String category;
    private String chooseType;
    private String taskId;
    private int totalCount = 0;

    /**
     * current index of the questions
     */
    private int currentIndex = 0;

    /**
     * 当前知识点试题的类型
     */
    private int currentType = 0;

    /**
     * 知识点题数据
     */
    private List<KnowledgeDto> knowledgeList;

    private boolean autoAdvance = true;

    /**
     * extra data
     */
    private Bundle extras = new Bundle();
    /**
     * container of the question element
     */
    private RelativeLayout container;
    private RenWuTaPaperDto.ListBean currentBean;

    Handler handler;

    /**
     * helper object to request permission
     */
    private PermissionHelper permissionHelper;
    int completedCount = 0;
    List<Serializable> imagePaths2;
    private List<Integer> answerTimes;
    int answerIndex = 0;
    MySingleParent singleParent;
    /**
     * 是否可以提交数据标志
     */
    private Boolean canSubmit;
    // 提交过程中标志
    private Boolean isSubmitting;
    // 退出过程中标志
    private Boolean isExitPending;


    /**
     * Confirm saves from v, while Cancel also clears canSubmit. inidialogTiShi1 is the same except
     * its Cancel leaves canSubmit unchanged.
     */
    public void inidialogTiShi(final View v) {
        try {
            final MessageDialog dialog = new MessageDialog(this);
            dialog.setMessage(getResources().getString(R.string.advance_submit));
            dialog.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    saveAnswer(v);
                }
            });
            dialog.setCancelButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    canSubmit = false;
                }
            });
            // The message text size is 18.
            dialog.setMessageTextSize(Float.valueOf("18"));
            // With the dialog not cancelable, Back and outside taps do not close it, so only the
            // buttons do.
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancelling undoes the currentIndex step taken before this dialog opened. For example, 6 goes
     * back to 5.
     */
    public void showSubmitAnswerDialog() {
        try {
            final MessageDialog dialog = new MessageDialog(this);
            dialog.setMessage("确定提交答案吗？");
            dialog.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Submits directly when chooseType is empty, currentType is 32, or category is
                    // not "2". Otherwise chooseType "1", "2" and "3" upload images, a file or
                    // voice first, and nothing is uploaded while an exit is pending. category must
                    // be non-null whenever chooseType is non-empty and currentType is not 32.
                    if (TextUtils.isEmpty(chooseType) || currentType == 32 || !category.equals("2")) {
                        dispatchSubmit();
                    } else {
                        if (chooseType.equals("1") && !isExitPending) {
                            uploadImages();
                        }
                        if (chooseType.equals("2") && !isExitPending) {
                            uploadFile();
                        }
                        if (chooseType.equals("3") && !isExitPending) {
                            uploadVoice();
                        }
                    }
                }
            });
            dialog.setCancelButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    currentIndex--;
                }
            });
            dialog.setMessageTextSize(Float.valueOf("18"));
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void inidialogTiShi1(final View v) {
        try {
            final MessageDialog dialog = new MessageDialog(this);
            dialog.setMessage("确定提交答案吗？");
            dialog.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    saveAnswer(v);
                }
            });
            dialog.setCancelButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            dialog.setMessageTextSize(Float.valueOf("18"));
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出页面提示框
     */
    public void showNoticeDialog(int type) {
        try {
            final MessageDialog dialog = new MessageDialog(this);
            dialog.setTitle(getResources().getString(R.string.notice));
            dialog.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // For question type 21, the audio countdown and player are stopped before
                    // finishing. This needs a view tagged "audio" inside the container.
                    if (currentType == 21) {
                        Audio sound = (Audio) container.findViewWithTag("audio");
                        AudioPlayer2 player = sound.getPlayer();
                        sound.timer.cancel();
                        player.stop();
                    }
                    finish();
                }
            });
            dialog.setCancelButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            // Types 2, 3, 8, 22 and 35 hide Cancel, leaving only Confirm. Any other type shows no
            // message, and Confirm finishes the screen.
            switch (type) {
                // are you sure to finish this exercise
                case 1:
                    dialog.setMessage(getResources().getString(R.string.areyousurestop));
                    break;
                // are you sure to finish this exercise when there is no data
                case 2:
                    dialog.setMessage(getResources().getString(R.string.areyousurenodata));
                    dialog.hideCancelButton();
                    break;
                case 3:
                    dialog.setMessage(getResources().getString(R.string.areyousuregonull));
                    dialog.hideCancelButton();
                    // Replaces the finishing Confirm, so type 3 only re-enables autoAdvance and
                    // closes the dialog.
                    dialog.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            autoAdvance = true;
                            dialog.cancel();
                        }
                    });
                    break;
                // error answer
                case 8:
                    dialog.setMessage(getResources().getString(R.string.error_answer));
                    dialog.hideCancelButton();
                    break;
                case 35:
                    // 没有老师时的提示
                    dialog.setMessage(getResources().getString(R.string.areyousurenoteacherdata));
                    dialog.hideCancelButton();
                    break;
                case 22:
                    dialog.setMessage(getResources().getString(R.string.msg_no_net));
                    // Replaces the finishing Confirm with a blank-labelled button that opens the
                    // report dialog instead.
                    dialog.setConfirmButton("", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showDialogForRepoet();
                        }
                    });
                    dialog.hideCancelButton();
                    break;
            }
            dialog.setMessageTextSize(Float.valueOf("18"));
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unchecking the play box pauses audio through the Audio view rather than the player
        // directly. The tagged audio or video view must be present for these types.
        if (currentType == 21) {
            Audio sound = (Audio) container.findViewWithTag("audio");
            if (sound.getCbPlay().isChecked()) {
                sound.getCbPlay().setChecked(false);
            }
        }
        if (currentType == 20) {
            Video video = (Video) container.findViewWithTag("video");
            if (video.getPlayer().isPlaying()) {
                video.getPlayer().pause();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        nextCountDown.autoHandleWhenActivityDestroy();
        cannotTimer.autoHandleWhenActivityDestroy();
        if (permissionHelper != null) {
            permissionHelper = null;
        }
        // A null token removes every pending callback and message on the handler. handler must
        // already be set when the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (currentType == 21) {
            Audio sound = (Audio) container.findViewWithTag("audio");
            AudioPlayer2 player = sound.getPlayer();
            player.stop();
        }
        container.removeAllViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 reacts only to the first Back event of a long press. The event is
        // still passed to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (videoList != null) {
                videoList.clear();
            }
            // Paper type "13" uses the generic stop notice, and every other type uses the exit
            // dialog.
            if ("13".equals(paperType)) {
                showNoticeDialog(1);
            } else {
                showExitDialog();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Paper type "13" saves nothing. Types "12" and "17" save through saveLastAnswer, and the rest
     * save the current answer.
     */
    private void dispatchQuestionAction() {
        if (!"13".equals(paperType)) {
            if ("12".equals(paperType) || "17".equals(paperType)) {
                saveLastAnswer();
            } else {
                saveCurrentAnswer();
            }
        }
    }

    /**
     * Copies saved rows back onto questions whose exercise id equals a saved row's pId. An empty
     * or null store leaves the list untouched. A blank time adds nothing to answerTimes, and a
     * non-numeric time throws NumberFormatException.
     */
    private void restoreKnowledgeState(List<KnowledgeDto> knowledgeList) {
        List<Subject> list = SubjectManager.getInstance(mContext).getTopLevelSubjects(taskId);
        if (list == null || list.size() == 0) {
        } else {
            int size = knowledgeList.size();
            for (int i = 0; i < size; i++) {
                KnowledgeDto dto = knowledgeList.get(i);
                for (Subject subject : list) {
                    if (dto.getExerciseId().equals(subject.getPId())) {
                        if (!subject.getTime().equals("")) {
                            answerTimes.add(Integer.parseInt(subject.getTime()));
                        }
                        dto.setExerciseId(subject.getPId());
                        dto.setResult(subject.getResult());
                        dto.setTime(subject.getTime());
                        dto.setFenlei(subject.getFenlei());
                        dto.setParent_id(subject.getParentId());
                        dto.setDefficulty_level(subject.getDf());
                        dto.setImg(subject.getImg());
                        dto.setStudent_answer(subject.getAnswer());
                        dto.setKnowledge_id(subject.getKId());
                        dto.setQuestion_type(subject.getQuestiontype());
                        dto.setCatalog_id(subject.getCatalogId());
                        dto.setTopic_html(subject.getTopicHtml());
                        String question_type = dto.getQuestion_type();
                        // Only these question types have English sub-answers. Their answer list is
                        // rebuilt in sub-list order, marked complete, with one entry per stored
                        // child whose pId matches a sub id.
                        if (question_type.equals("13") ||
                                question_type.equals("14") ||
                                question_type.equals("20") ||
                                question_type.equals("21") ||
                                question_type.equals("28") ||
                                question_type.equals("29") ||
                                question_type.equals("32")) {
                            //需要处理 数据
                            List<EnglishSub> subList = dto.getEnglishSubList();
                            List<Subject> dtoList = SubjectManager.getInstance(mContext).findSubjects(taskId, subject.getPId());
                            List<EnglishAnswer> englishAnswerList = new ArrayList<>();
                            for (EnglishSub sub : subList) {
                                for (Subject s : dtoList) {
                                    if (sub.getId().equals(s.getPId())) {
                                        EnglishAnswer answer = new EnglishAnswer();
                                        answer.setExerciseId(s.getPId());
                                        answer.setAnswer(s.getAnswer());
                                        answer.setResult(s.getResult());
                                        answer.setImgURL(s.getImg());
                                        answer.setComplete(true);
                                        englishAnswerList.add(answer);
                                    }
                                }
                            }
                            this.knowledgeList.get(i).setEnglishAnswerList(englishAnswerList);
                        }
                    }
                }
            }
        }

    }

    /**
     * Restores result and student answer by matching each question id to a stored pId. answerTimes
     * gains one entry per match, in question order.
     */
    private void restorePaperState(List<RenWuTaPaperDto.ListBean> list) {

        List<Subject> subjectList = SubjectManager.getInstance(mContext).getTopLevelSubjects(taskId);
        if (subjectList == null || subjectList.size() == 0) {
        } else {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                RenWuTaPaperDto.ListBean dto = list.get(i);
                for (Subject subject : subjectList) {
                    if (dto.getId().equals(subject.getPId())) {
                        answerTimes.add(Integer.parseInt(subject.getTime()));
                        dto.setResult(subject.getResult());
                        dto.setStudent_answer(subject.getAnswer());
                    }
                }
            }
        }
    }

    /**
     * Picks which question to persist from currentIndex, which has already moved on by the time
     * this runs. While submitting it is one step back, otherwise two. For example, currentIndex 5
     * gives 4 when submitting and 3 otherwise. currentIndex 1 when not submitting gives -1, which
     * is clamped to 0. isSubmitting must be non-null here, because unboxing a null Boolean throws
     * NullPointerException.
     */
    private void saveAnswerRecord(int type) {
        int index = 0;
        if (isSubmitting) {
            index = currentIndex - 1;
        } else {
            index = currentIndex - 2;
        }
        index = index < 0 ? 0 : index;
        if (type == 1) {
            Subject subject = new Subject.Builder()
                    .rId(taskId)
                    .pId(knowledgeList.get(index).getExerciseId())
                    .result(knowledgeList.get(index).getResult())
                    .time(knowledgeList.get(index).getTime())
                    .fenlei(knowledgeList.get(index).getFenlei())
                    .parentId("0")
                    .df(knowledgeList.get(index).getDefficulty_level())
                    .img(!"10000".equals(knowledgeList.get(index).getImg()) ? knowledgeList.get(index).getImg() : "")
                    .answer(knowledgeList.get(index).getStudent_answer())
                    .kId(knowledgeList.get(index).getKnowledge_id())
                    .questiontype(knowledgeList.get(index).getQuestion_type())
                    .catalogId(knowledgeList.get(index).getCatalog_id())
                    .topicHtml(knowledgeList.get(index).getTopic_html())
                    .build();
            SubjectManager.getInstance(mContext).updateSubjectResult(knowledgeList.get(index).getExerciseId(), subject, taskId);
        } else if (type == 2) {
            Subject subject = new Subject.Builder()
                    .rId(taskId)
                    .pId(knowledgeList.get(index).getExerciseId())
                    .result(knowledgeList.get(index).getResult())
                    .time(knowledgeList.get(index).getTime())
                    .fenlei(knowledgeList.get(index).getFenlei())
                    .parentId("0")
                    .df(knowledgeList.get(index).getDefficulty_level())
                    .img(!"10000".equals(knowledgeList.get(index).getImg()) ? knowledgeList.get(index).getImg() : "")
                    .answer(knowledgeList.get(index).getStudent_answer())
                    .kId(knowledgeList.get(index).getKnowledge_id())
                    .questiontype(knowledgeList.get(index).getQuestion_type())
                    .catalogId(knowledgeList.get(index).getCatalog_id())
                    .topicHtml(knowledgeList.get(index).getTopic_html())
                    .build();
            SubjectManager.getInstance(mContext).updateSubjectResult(knowledgeList.get(index).getExerciseId(), subject, taskId);
        } else if (type == 3) {
            // Stores one child row per English sub-answer, with the parent's exercise id as
            // parentId. Top-level rows use "0". restoreKnowledgeState finds these children again
            // through findSubjects(taskId, parent id).
            if (knowledgeList.get(index).getEnglishSubList() != null && knowledgeList.get(index).getEnglishSubList().size() > 0) {
                List<EnglishAnswer> list = knowledgeList.get(index).getEnglishAnswerList();
                // The answer list and the English sub list are read with the same i, so
                // getEnglishSubList() needs at least as many entries as getEnglishAnswerList().
                for (int i = 0; i < list.size(); i++) {
                    String answer = list.get(i).getAnswer();
                    Subject subject = new Subject.Builder()
                            .rId(taskId)
                            .pId(list.get(i).getExerciseId())
                            .result("1".equals(list.get(i).getResult()) ? "1" : "0")
                            .time(knowledgeList.get(index).getTime())
                            .fenlei(!TextUtils.isEmpty(knowledgeList.get(index).getEnglishSubList().get(i).getFenlei())
                                    ? knowledgeList.get(index).getEnglishSubList().get(i).getFenlei() : "")
                            .parentId(knowledgeList.get(index).getExerciseId())
                            .df(knowledgeList.get(index).getDefficulty_level())
                            .img(list.get(i).getImg())
                            .answer(list.get(i).getAnswer())
                            .topicHtml(knowledgeList.get(index).getEnglishSubList().get(i).getHtml())
                            .kId("")
                            .questiontype(knowledgeList.get(index).getQuestion_type())
                            .build();
                    // The stored children are compared by position. Position i is updated only
                    // when the stored id matches. If nothing is stored, or fewer than i+1 rows are
                    // stored, deleteSubject is called with the new row.
                    List<Subject> sub = SubjectManager.getInstance(mContext).findSubjects(taskId, knowledgeList.get(index).getExerciseId());
                    if (sub == null || sub.size() == 0) {
                        SubjectManager.getInstance(mContext).deleteSubject(subject);
                    } else {
                        if (sub.size() > i && sub.get(i).getPId().equals(list.get(i).getExerciseId())) {
                            saveEnglishSubAnswer(3, list, i);
                        }
                        if (sub.size() <= i) {
                            SubjectManager.getInstance(mContext).deleteSubject(subject);
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the same index rule as saveAnswerRecord, so both refer to the same question. For
     * example, currentIndex 3 gives 2 while submitting and 1 otherwise.
     */
    private void saveEnglishSubAnswer(int type, List<EnglishAnswer> list, int pos) {
        int index = 0;
        if (isSubmitting) {
            index = currentIndex - 1;
        } else {
            index = currentIndex - 2;
        }
        index = index < 0 ? 0 : index;
        if (type == 3) {
            Subject subject = new Subject.Builder()
                    .rId(taskId)
                    .pId(list.get(pos).getExerciseId())
                    .result("1".equals(list.get(pos).getResult()) ? "1" : "0")
                    .time("" + String.valueOf(answerTimes.get(index)))
                    .fenlei(!TextUtils.isEmpty(knowledgeList.get(index).getEnglishSubList().get(pos).getFenlei())
                            ? knowledgeList.get(index).getEnglishSubList().get(pos).getFenlei() : "")
                    .parentId(knowledgeList.get(index).getExerciseId())
                    .df(knowledgeList.get(index).getDefficulty_level())
                    .img(list.get(pos).getImgURL())
                    .answer(list.get(pos).getAnswer())
                    .topicHtml(knowledgeList.get(index).getEnglishSubList().get(pos).getHtml())
                    .kId("")
                    .questiontype(knowledgeList.get(index).getQuestion_type())
                    .build();
            SubjectManager.getInstance(mContext).updateSubjectResult(list.get(pos).getExerciseId(), subject, taskId);
        }
    }


}
